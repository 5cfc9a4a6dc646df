/*
 * Binds the grid fragment layout: an EmptyRecyclerView, a progress bar and an included empty-state
 * view, under a ConstraintLayout root. inflate creates the layout unattached and passes its root
 * to bind. bind finds the empty_view child and binds it through EmptyMessageBinding.bind, then
 * checks the list and progress ids. It throws with the first missing id's resource name.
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

public final class GridFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, not a separate child; bind assigns it by casting rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EmptyMessageBinding emptyView;

  @NonNull
  public final EmptyRecyclerView list;

  @NonNull
  public final ProgressBar listProgress;

  private GridFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static GridFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // An unattached inflate followed by a manual addView keeps root as the layout's top view. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridFragmentBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root of another type fails with a ClassCastException before any
    // missing-id check.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // EmptyMessageBinding.bind throws its own missing-view exception if the included layout
      // lacks its container, title or subtitle, so that error appears before list is checked.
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

      return new GridFragmentBinding((ConstraintLayout) rootView, container, emptyViewBinding, list,
          listProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
