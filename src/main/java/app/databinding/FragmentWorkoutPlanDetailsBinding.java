/*
 * Ties the workout plan details layout, rooted at a CoordinatorLayout, to ten typed fields. These
 * are two extended floating action buttons, an app bar with a collapsing toolbar layout and a
 * toolbar, a header image, a description text, an overlay view, a nested scroll view and a
 * RecyclerView. inflate creates the tree from R.layout.fragment_workout_plan_details and defers to
 * bind. bind searches the ten ids in the order the fields are declared and stops at the first one
 * it cannot find, so the exception names exactly one missing view even when several are absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import sp.repcount.R;

public final class FragmentWorkoutPlanDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton addToMyWorkouts;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final NestedScrollView nestedScroll;

  /**
   * Typed only as View, so bind accepts any view class under R.id.overlay with no cast that could
   * fail.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final ExtendedFloatingActionButton unlockButton;

  @NonNull
  public final MaterialToolbar workoutPlanToolbar;

  private FragmentWorkoutPlanDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton addToMyWorkouts, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView description,
      @NonNull ImageView headerImage, @NonNull RecyclerView list,
      @NonNull NestedScrollView nestedScroll, @NonNull View overlay,
      @NonNull ExtendedFloatingActionButton unlockButton,
      @NonNull MaterialToolbar workoutPlanToolbar) {
    this.rootView = rootView;
    this.addToMyWorkouts = addToMyWorkouts;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.description = description;
    this.headerImage = headerImage;
    this.list = list;
    this.nestedScroll = nestedScroll;
    this.overlay = overlay;
    this.unlockButton = unlockButton;
    this.workoutPlanToolbar = workoutPlanToolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutPlanDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to give the root its layout params here; attaching happens below and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_workout_plan_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutPlanDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example of the order: with both headerImage and overlay absent, the search stops at
    // R.id.headerImage, the fifth id, and overlay is never looked up, so only headerImage is
    // reported.
    missingId: {
      id = R.id.add_to_my_workouts;
      ExtendedFloatingActionButton addToMyWorkouts = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (addToMyWorkouts == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.headerImage;
      ImageView headerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.list;
      // Other layouts also use R.id.list, but this search covers only this root's descendants, so
      // it finds this layout's own list.
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.unlock_button;
      // The second extended button has its own id, so a layout holding only one of the two buttons
      // still fails at whichever id is missing.
      ExtendedFloatingActionButton unlockButton = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      id = R.id.workout_plan_toolbar;
      MaterialToolbar workoutPlanToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (workoutPlanToolbar == null) {
        break missingId;
      }

      // All ten views are non-null here, matching the @NonNull fields; the root is cast only now,
      // after every search has passed.
      return new FragmentWorkoutPlanDetailsBinding((CoordinatorLayout) rootView, addToMyWorkouts,
          appBar, collapsingToolbar, description, headerImage, list, nestedScroll, overlay,
          unlockButton, workoutPlanToolbar);
    }
    // The message uses whatever id held at the break, which is always the id of the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
