/*
 * Binds a data-display layout made of an error view, a loading view and a recycler view, all
 * resolved under one root. inflate() adds the layout to a required parent and binds the parent
 * itself. bind() may also be called directly on any view that already holds those three children.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.internal.presentation.common.widget.BeaconLoadingView;
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView;
import sp.repcount.R;

/**
 * A view binding for the layout {@code hs_beacon_view_data_view.xml}.
 */
public final class DataViewBinding implements ViewBinding {
  private final View rootView;

  public final ErrorView errorView;

  public final BeaconLoadingView loadingView;

  public final RecyclerView recyclerView;

  private DataViewBinding(View rootView, ErrorView errorView,
      BeaconLoadingView loadingView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is both the inflation target and the root handed to bind(), so getRoot() returns
   * the caller's parent rather than a new view. A null parent fails here with a
   * NullPointerException naming "parent".
   */
  public static DataViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.hs_beacon_view_data_view, parent);
    return bind(parent);
  }

  /**
   * Looks up errorView, then loadingView, then recyclerView; if two are absent, only the first in
   * that order is reported.
   */
  public static DataViewBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.errorView;
      ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      BeaconLoadingView loadingView = (BeaconLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new DataViewBinding(rootView, errorView, loadingView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
