/*
 * Exposes the views of the workout layout, rooted at a CoordinatorLayout, as typed final fields.
 * They cover app bar parts, a centered title, navigation and finish controls, a
 * WorkoutRecyclerView, a FragmentContainerView for the timer sheet and a Toolbar. inflate creates
 * the tree from R.layout.fragment_workout and passes it to bind. bind checks nine child ids one
 * after another and builds the instance only when all of them are found; otherwise it throws with
 * the first missing id. No view here is optional, so any layout inflated through this class must
 * contain all nine ids.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import sp.repcount.R;
import sp.repcount.activities.workout.view.WorkoutRecyclerView;

public final class FragmentWorkoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout appBarContainer;

  @NonNull
  public final TextView centeredTitle;

  @NonNull
  public final ConstraintLayout customNavContainer;

  @NonNull
  public final TextView finishButton;

  @NonNull
  public final AppCompatImageButton minimizeButton;

  /**
   * The lookup casts straight to WorkoutRecyclerView, so a plain RecyclerView under this id makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final WorkoutRecyclerView recyclerView;

  @NonNull
  public final FragmentContainerView timerSheet;

  /**
   * Same object as rootView, taken from the cast of the root rather than found by id.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Toolbar workoutToolbar;

  private FragmentWorkoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout appBarContainer,
      @NonNull TextView centeredTitle, @NonNull ConstraintLayout customNavContainer,
      @NonNull TextView finishButton, @NonNull AppCompatImageButton minimizeButton,
      @NonNull WorkoutRecyclerView recyclerView, @NonNull FragmentContainerView timerSheet,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull Toolbar workoutToolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appBarContainer = appBarContainer;
    this.centeredTitle = centeredTitle;
    this.customNavContainer = customNavContainer;
    this.finishButton = finishButton;
    this.minimizeButton = minimizeButton;
    this.recyclerView = recyclerView;
    this.timerSheet = timerSheet;
    this.coordinatorLayout = coordinatorLayout;
    this.workoutToolbar = workoutToolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built against parent so that it gets matching layout params, but it is left
    // detached; attachToParent alone decides whether addView runs.
    View root = inflater.inflate(R.layout.fragment_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example of the order: if only the timer sheet is absent, the first seven lookups pass, id
    // equals R.id.timer_sheet at the break, and the exception names that id.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.appbarlayout_container;
      LinearLayout appBarContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarContainer == null) {
        break missingId;
      }

      id = R.id.centered_title;
      TextView centeredTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (centeredTitle == null) {
        break missingId;
      }

      id = R.id.customNavContainer;
      ConstraintLayout customNavContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (customNavContainer == null) {
        break missingId;
      }

      id = R.id.finishButton;
      TextView finishButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.minimize_button;
      AppCompatImageButton minimizeButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (minimizeButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      WorkoutRecyclerView recyclerView = (WorkoutRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.timer_sheet;
      FragmentContainerView timerSheet = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (timerSheet == null) {
        break missingId;
      }

      // Unlike the lookups around it, this line sets no id, so a root that is not a
      // CoordinatorLayout raises ClassCastException directly instead of the missing-view message.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.workout_toolbar;
      Toolbar workoutToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (workoutToolbar == null) {
        break missingId;
      }

      return new FragmentWorkoutBinding((CoordinatorLayout) rootView, appBarLayout, appBarContainer,
          centeredTitle, customNavContainer, finishButton, minimizeButton, recyclerView, timerSheet,
          coordinatorLayout, workoutToolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
