/*
 * Binds fragment_repeat_targets to typed fields under a CoordinatorLayout root: an app bar layout,
 * a RecyclerView, an extended floating action button, and the toolbar as a nested ToolbarBinding.
 * inflate builds the tree and calls bind. bind checks each child by id and constructs the binding
 * once all of them are found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.repcount.R;

public final class RepeatTargetsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ExtendedFloatingActionButton startButton;

  /**
   * Nested binding over the view with id toolbar, not the raw toolbar view.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private RepeatTargetsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView list,
      @NonNull ExtendedFloatingActionButton startButton, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.list = list;
    this.startButton = startButton;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RepeatTargetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout sizing; attaching is done explicitly below and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_repeat_targets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RepeatTargetsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn and stops at the first one that is missing.
    int id;
    // Checks run in the order appBarLayout, list, start_button, toolbar; if both list and toolbar
    // are missing, the exception names list.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.start_button;
      ExtendedFloatingActionButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is only created after the null check, so ToolbarBinding.bind is never
      // handed a null view.
      ToolbarBinding toolbar_ = ToolbarBinding.bind(toolbar);

      // The root cast happens after all lookups; a root that is not a CoordinatorLayout throws
      // ClassCastException here.
      return new RepeatTargetsBinding((CoordinatorLayout) rootView, appBarLayout, list, startButton,
          toolbar_);
    }
    // id still holds the lookup that failed, which getResourceName turns into the name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
