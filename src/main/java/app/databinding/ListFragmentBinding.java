/*
 * Binds the list fragment layout: an EmptyRecyclerView, a progress bar and an included empty-state
 * view, under a ConstraintLayout root. inflate builds the layout without attaching, optionally
 * adds it to parent, and calls bind. bind binds the empty view through EmptyMessageBinding.bind,
 * then checks list and list_progress, and throws naming the first id it cannot find.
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

public final class ListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set to the root view by cast in bind, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EmptyMessageBinding emptyView;

  @NonNull
  public final EmptyRecyclerView list;

  @NonNull
  public final ProgressBar listProgress;

  private ListFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static ListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return this layout's root rather than parent,
    // which bind needs. addView on parent follows only when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFragmentBinding bind(@NonNull View rootView) {
    // A root that is not a ConstraintLayout throws a ClassCastException here, before any id is
    // looked up.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind performs its own three lookups and throws on a missing one before list is
      // reached, so the message then names an id inside the empty view.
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

      return new ListFragmentBinding((ConstraintLayout) rootView, container, emptyViewBinding, list,
          listProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
