/*
 * Holds typed references to the views of the add-or-edit-exercise screen, so callers reach them
 * without repeated id lookups. Callers either call inflate, which builds the layout and hands its
 * root to bind, or call bind on a root view they already have. bind looks up each required child
 * by id in a fixed order and wraps the app bar view in its own nested binding. It constructs the
 * holder only once every lookup has succeeded and throws otherwise. All references are final, so
 * the holder does not change after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import sp.repcount.R;
import sp.repcount.views.SafeTextInputEditText;

public final class AddOrEditExerciseBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the layout's top-level view typed as a
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding rather than a View: bind finds the view with id appBarLayout and passes it to
   * AppBarToolbarBinding.bind, so the app bar's own fields are reached through this object.
   */
  @NonNull
  public final AppBarToolbarBinding appBar;

  @NonNull
  public final ConstraintLayout bodyweightFactorContainer;

  @NonNull
  public final Slider bodyweightFactorSlider;

  @NonNull
  public final TextView bodyweightFactorSliderValue;

  @NonNull
  public final TextView bodyweightMultiplierExplanation;

  @NonNull
  public final TextView bodyweightMultiplierLabel;

  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final MaterialButton buttonMerge;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final AppCompatAutoCompleteTextView exerciseCategory;

  @NonNull
  public final TextInputLayout exerciseCategoryLayout;

  /**
   * Typed as SafeTextInputEditText, so if the exercise_name view has another class, bind fails
   * with a ClassCastException at the assignment rather than later.
   */
  @NonNull
  public final SafeTextInputEditText exerciseName;

  @NonNull
  public final TextInputLayout exerciseNameTextLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView exerciseType;

  @NonNull
  public final TextInputLayout exerciseTypeLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView weightFactor;

  @NonNull
  public final TextInputLayout weightFactorLayout;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check
   * against the same root.
   */
  private AddOrEditExerciseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarToolbarBinding appBar,
      @NonNull ConstraintLayout bodyweightFactorContainer, @NonNull Slider bodyweightFactorSlider,
      @NonNull TextView bodyweightFactorSliderValue,
      @NonNull TextView bodyweightMultiplierExplanation,
      @NonNull TextView bodyweightMultiplierLabel, @NonNull MaterialButton buttonDelete,
      @NonNull MaterialButton buttonMerge, @NonNull NestedScrollView content,
      @NonNull AppCompatAutoCompleteTextView exerciseCategory,
      @NonNull TextInputLayout exerciseCategoryLayout, @NonNull SafeTextInputEditText exerciseName,
      @NonNull TextInputLayout exerciseNameTextLayout,
      @NonNull AppCompatAutoCompleteTextView exerciseType,
      @NonNull TextInputLayout exerciseTypeLayout,
      @NonNull AppCompatAutoCompleteTextView weightFactor,
      @NonNull TextInputLayout weightFactorLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bodyweightFactorContainer = bodyweightFactorContainer;
    this.bodyweightFactorSlider = bodyweightFactorSlider;
    this.bodyweightFactorSliderValue = bodyweightFactorSliderValue;
    this.bodyweightMultiplierExplanation = bodyweightMultiplierExplanation;
    this.bodyweightMultiplierLabel = bodyweightMultiplierLabel;
    this.buttonDelete = buttonDelete;
    this.buttonMerge = buttonMerge;
    this.content = content;
    this.exerciseCategory = exerciseCategory;
    this.exerciseCategoryLayout = exerciseCategoryLayout;
    this.exerciseName = exerciseName;
    this.exerciseNameTextLayout = exerciseNameTextLayout;
    this.exerciseType = exerciseType;
    this.exerciseTypeLayout = exerciseTypeLayout;
    this.weightFactor = weightFactor;
    this.weightFactorLayout = weightFactorLayout;
  }

  /**
   * Returns the same object bind received, so it is the layout root whether or not inflate
   * attached it to a parent.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is always inflated with attach false and then added by hand, because inflating with
   * true would return parent instead of the layout root, and bind would then search and cast the
   * wrong view. Passing parent still lets the inflater build layout params from it. When
   * attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static AddOrEditExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_or_edit_exercsie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any missing id ends in a NullPointerException whose message carries that id's resource name.
   * The root itself must be a CoordinatorLayout; any other type throws a ClassCastException at the
   * final cast, after all lookups have passed.
   */
  @NonNull
  public static AddOrEditExerciseBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still identifies the view that
    // was not found.
    int id;
    // Labelled block used as an early exit: each break skips the return and falls through to the
    // error code below. Lookups run in the listed order and stop at the first failure, so if both
    // content and exercise_name were absent, the message would name content, because it is checked
    // first.
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // Called only after the null check above, and before the remaining ids are checked, so the
      // nested binding always receives a real view.
      AppBarToolbarBinding appBar = AppBarToolbarBinding.bind(appBarLayout);

      id = R.id.bodyweightFactorContainer;
      ConstraintLayout bodyweightFactorContainer = ViewBindings.findChildViewById(rootView, id);
      if (bodyweightFactorContainer == null) {
        break missingId;
      }

      id = R.id.bodyweightFactorSlider;
      Slider bodyweightFactorSlider = ViewBindings.findChildViewById(rootView, id);
      if (bodyweightFactorSlider == null) {
        break missingId;
      }

      id = R.id.bodyweightFactorSliderValue;
      TextView bodyweightFactorSliderValue = ViewBindings.findChildViewById(rootView, id);
      if (bodyweightFactorSliderValue == null) {
        break missingId;
      }

      id = R.id.bodyweightMultiplierExplanation;
      TextView bodyweightMultiplierExplanation = ViewBindings.findChildViewById(rootView, id);
      if (bodyweightMultiplierExplanation == null) {
        break missingId;
      }

      id = R.id.bodyweightMultiplierLabel;
      TextView bodyweightMultiplierLabel = ViewBindings.findChildViewById(rootView, id);
      if (bodyweightMultiplierLabel == null) {
        break missingId;
      }

      id = R.id.button_delete;
      MaterialButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_merge;
      MaterialButton buttonMerge = ViewBindings.findChildViewById(rootView, id);
      if (buttonMerge == null) {
        break missingId;
      }

      id = R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.exercise_category;
      AppCompatAutoCompleteTextView exerciseCategory = ViewBindings.findChildViewById(rootView, id);
      if (exerciseCategory == null) {
        break missingId;
      }

      id = R.id.exercise_category_layout;
      TextInputLayout exerciseCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (exerciseCategoryLayout == null) {
        break missingId;
      }

      id = R.id.exercise_name;
      SafeTextInputEditText exerciseName = ViewBindings.findChildViewById(rootView, id);
      if (exerciseName == null) {
        break missingId;
      }

      id = R.id.exercise_name_text_layout;
      TextInputLayout exerciseNameTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (exerciseNameTextLayout == null) {
        break missingId;
      }

      id = R.id.exercise_type;
      AppCompatAutoCompleteTextView exerciseType = ViewBindings.findChildViewById(rootView, id);
      if (exerciseType == null) {
        break missingId;
      }

      id = R.id.exercise_type_layout;
      TextInputLayout exerciseTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (exerciseTypeLayout == null) {
        break missingId;
      }

      id = R.id.weightFactor;
      AppCompatAutoCompleteTextView weightFactor = ViewBindings.findChildViewById(rootView, id);
      if (weightFactor == null) {
        break missingId;
      }

      id = R.id.weightFactorLayout;
      TextInputLayout weightFactorLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightFactorLayout == null) {
        break missingId;
      }

      // Reached only when all seventeen id lookups returned a view.
      return new AddOrEditExerciseBinding((CoordinatorLayout) rootView, appBar,
          bodyweightFactorContainer, bodyweightFactorSlider, bodyweightFactorSliderValue,
          bodyweightMultiplierExplanation, bodyweightMultiplierLabel, buttonDelete, buttonMerge,
          content, exerciseCategory, exerciseCategoryLayout, exerciseName, exerciseNameTextLayout,
          exerciseType, exerciseTypeLayout, weightFactor, weightFactorLayout);
    }
    // Runs only after a break; getResourceName turns the numeric id into its qualified name, in
    // the form package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
