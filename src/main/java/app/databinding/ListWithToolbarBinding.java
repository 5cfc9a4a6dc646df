/*
 * Binds the fragment_list_with_toolbar layout, whose root is a CoordinatorLayout, to typed fields.
 * inflate builds the tree and calls bind, which finds each required child by id. The app bar and
 * empty-state views are wrapped in their own nested bindings, while the container, list and
 * progress bar are stored as found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.repcount.R;
import sp.repcount.views.EmptyRecyclerView;

public final class ListWithToolbarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Built from the view with id appbarLayout, so the field name and the layout id differ.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Nested binding over the view with id empty_view, exposing the children of that included
   * layout.
   */
  @NonNull
  public final EmptyMessageBinding emptyView;

  @NonNull
  public final EmptyRecyclerView list;

  @NonNull
  public final ProgressBar listProgress;

  private ListWithToolbarBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull ConstraintLayout container, @NonNull EmptyMessageBinding emptyView,
      @NonNull EmptyRecyclerView list, @NonNull ProgressBar listProgress) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.container = container;
    this.emptyView = emptyView;
    this.list = list;
    this.listProgress = listProgress;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWithToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false sizes the root for parent without adding it; the
    // explicit addView then attaches it, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_list_with_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWithToolbarBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn and stops at the first one that is missing.
    int id;
    missingId: {
      id = R.id.appbarLayout;
      View appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }
      // The nested binding is made right after its lookup succeeds, so a missing appbarLayout is
      // reported before container is even checked.
      AppBarBinding appBar = AppBarBinding.bind(appbarLayout);

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      EmptyMessageBinding emptyView_ = EmptyMessageBinding.bind(emptyView);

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

      // rootView is cast only here, after all lookups; a root of another type throws
      // ClassCastException instead of the missing-view exception.
      return new ListWithToolbarBinding((CoordinatorLayout) rootView, appBar, container,
          emptyView_, list, listProgress);
    }
    // id holds the lookup that failed, so the message names the first missing child in lookup
    // order: appbarLayout, container, empty_view, list, list_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
