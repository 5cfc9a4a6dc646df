/*
 * Gives typed access to the exercise selection screen: inflate creates the layout under a
 * CoordinatorLayout root, and bind resolves eight child views, one of them an included app bar
 * wrapped in its own AppBarToolbarBinding. Lookups run in a fixed order and stop at the first that
 * fails, so when several views are absent the exception names only the earliest. The nested
 * binding is built before the remaining lookups, so a broken app bar include fails there first.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import sp.repcount.R;

public final class ExerciseSelectBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding for the included app bar; its root and toolbar are reached through it rather
   * than through fields here.
   */
  @NonNull
  public final AppBarToolbarBinding appBarLayout;

  @NonNull
  public final RadioGroup selectionModeGroup;

  @NonNull
  public final AppCompatRadioButton singleExerciseButton;

  @NonNull
  public final FrameLayout subNavigationContainer;

  @NonNull
  public final MaterialButton supersetAddButton;

  @NonNull
  public final RelativeLayout supersetBar;

  @NonNull
  public final FrameLayout supersetBarParent;

  @NonNull
  public final AppCompatRadioButton supersetButton;

  private ExerciseSelectBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarToolbarBinding appBarLayout, @NonNull RadioGroup selectionModeGroup,
      @NonNull AppCompatRadioButton singleExerciseButton,
      @NonNull FrameLayout subNavigationContainer, @NonNull MaterialButton supersetAddButton,
      @NonNull RelativeLayout supersetBar, @NonNull FrameLayout supersetBarParent,
      @NonNull AppCompatRadioButton supersetButton) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.selectionModeGroup = selectionModeGroup;
    this.singleExerciseButton = singleExerciseButton;
    this.subNavigationContainer = subNavigationContainer;
    this.supersetAddButton = supersetAddButton;
    this.supersetBar = supersetBar;
    this.supersetBarParent = supersetBarParent;
    this.supersetButton = supersetButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExerciseSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, so a true value needs a non-null parent; the parent
    // is still passed here so its layout params shape the root.
    View root = inflater.inflate(R.layout.activity_exercise_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExerciseSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // Binding the include here means its toolbar lookup runs before selection_mode_group is
      // checked, and a failure inside it throws from AppBarToolbarBinding.bind rather than from
      // the block below.
      AppBarToolbarBinding binding_appBarLayout = AppBarToolbarBinding.bind(appBarLayout);

      id = R.id.selection_mode_group;
      RadioGroup selectionModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectionModeGroup == null) {
        break missingId;
      }

      id = R.id.single_exercise_button;
      AppCompatRadioButton singleExerciseButton = ViewBindings.findChildViewById(rootView, id);
      if (singleExerciseButton == null) {
        break missingId;
      }

      id = R.id.subNavigationContainer;
      FrameLayout subNavigationContainer = ViewBindings.findChildViewById(rootView, id);
      if (subNavigationContainer == null) {
        break missingId;
      }

      id = R.id.supersetAddButton;
      MaterialButton supersetAddButton = ViewBindings.findChildViewById(rootView, id);
      if (supersetAddButton == null) {
        break missingId;
      }

      id = R.id.supersetBar;
      RelativeLayout supersetBar = ViewBindings.findChildViewById(rootView, id);
      if (supersetBar == null) {
        break missingId;
      }

      id = R.id.supersetBarParent;
      FrameLayout supersetBarParent = ViewBindings.findChildViewById(rootView, id);
      if (supersetBarParent == null) {
        break missingId;
      }

      id = R.id.superset_button;
      AppCompatRadioButton supersetButton = ViewBindings.findChildViewById(rootView, id);
      if (supersetButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException instead of the missing-view error if the layout
      // root is not a CoordinatorLayout.
      return new ExerciseSelectBinding((CoordinatorLayout) rootView, binding_appBarLayout,
          selectionModeGroup, singleExerciseButton, subNavigationContainer, supersetAddButton,
          supersetBar, supersetBarParent, supersetButton);
    }
    // Reached only by a break; getResourceName renders the id in package:type/name form, so a
    // missing superset_button gives a message ending in id/superset_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
