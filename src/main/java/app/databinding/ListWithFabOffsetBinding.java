/*
 * Binds the list layout variant used with a floating button offset: an EmptyRecyclerView, a
 * progress bar and an included empty-state view, under a ConstraintLayout root. inflate creates
 * the layout unattached and delegates to bind. bind resolves empty_view and binds it through
 * EmptyMessageBinding.bind, then checks list and list_progress in that order. The first missing id
 * is named in the thrown exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import sp.repcount.R;
import sp.repcount.views.EmptyRecyclerView;

public final class ListWithFabOffsetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by id; bind fills it by casting rootView, so it and getRoot refer to one object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EmptyMessageBinding emptyView;

  @NonNull
  public final EmptyRecyclerView list;

  @NonNull
  public final ProgressBar listProgress;

  private ListWithFabOffsetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull EmptyMessageBinding emptyView,
      @NonNull EmptyRecyclerView list, @NonNull ProgressBar listProgress) {
    this.rootView = rootView;
    this.container = container;
    this.emptyView = emptyView;
    this.list = list;
    this.listProgress = listProgress;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWithFabOffsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached during inflation so that root is the layout's top view, not parent. When
    // attachToParent is true, parent is used directly and must be non-null.
    View root = inflater.inflate(R.layout.fragment_list_with_fab_offset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWithFabOffsetBinding bind(@NonNull View rootView) {
    // Cast up front, so a root of the wrong type throws a ClassCastException before any lookup
    // runs.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Any view missing inside the empty view makes EmptyMessageBinding.bind throw here, before
      // list and list_progress are checked.
      EmptyMessageBinding emptyViewBinding = EmptyMessageBinding.bind(emptyView);

      id = R.id.list;
      EmptyRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_progress;
      ProgressBar listProgress = ViewBindings.findChildViewById(rootView, id);
      if (listProgress == null) {
        break missingId;
      }

      return new ListWithFabOffsetBinding((ConstraintLayout) rootView, container, emptyViewBinding,
          list, listProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
