/*
 * Binds the workout plan exercise form under a ConstraintLayout root. It holds text input layouts
 * and SafeTextInputEditText fields for the set and warm-up set counts, six fixed set rows each
 * wrapped in DigitInputsBinding, the LinearLayout named sets, and an autocomplete target type
 * field. bind looks up twelve ids in a fixed order and stops at the first missing one. Each set
 * row is wrapped as soon as it is found, so its inner views are checked by DigitInputsBinding.bind
 * before later ids are searched.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import sp.repcount.R;
import sp.repcount.views.SafeTextInputEditText;

public final class WorkoutPlanExerciseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the numSetsPlaceholder id, so the field name and the layout id differ; the same
   * holds for numWarmUpSetsLayout.
   */
  @NonNull
  public final TextInputLayout numSetsLayout;

  @NonNull
  public final TextInputLayout numWarmUpSetsLayout;

  @NonNull
  public final SafeTextInputEditText numWarmUpSets;

  @NonNull
  public final SafeTextInputEditText numSets;

  /**
   * set1 to set6 are six fixed rows with no array, so code that walks them must name each field,
   * and a layout with fewer rows fails in bind.
   */
  @NonNull
  public final DigitInputsBinding set1;

  @NonNull
  public final DigitInputsBinding set2;

  @NonNull
  public final DigitInputsBinding set3;

  @NonNull
  public final DigitInputsBinding set4;

  @NonNull
  public final DigitInputsBinding set5;

  @NonNull
  public final DigitInputsBinding set6;

  /**
   * The LinearLayout found under the sets id; the six rows are looked up from the root, so bind
   * does not require them to be its children.
   */
  @NonNull
  public final LinearLayout sets;

  @NonNull
  public final AppCompatAutoCompleteTextView targetType;

  private WorkoutPlanExerciseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout numSetsLayout, @NonNull TextInputLayout numWarmUpSetsLayout,
      @NonNull SafeTextInputEditText numWarmUpSets, @NonNull SafeTextInputEditText numSets,
      @NonNull DigitInputsBinding set1, @NonNull DigitInputsBinding set2,
      @NonNull DigitInputsBinding set3, @NonNull DigitInputsBinding set4,
      @NonNull DigitInputsBinding set5, @NonNull DigitInputsBinding set6, @NonNull LinearLayout sets,
      @NonNull AppCompatAutoCompleteTextView targetType) {
    this.rootView = rootView;
    this.numSetsLayout = numSetsLayout;
    this.numWarmUpSetsLayout = numWarmUpSetsLayout;
    this.numWarmUpSets = numWarmUpSets;
    this.numSets = numSets;
    this.set1 = set1;
    this.set2 = set2;
    this.set3 = set3;
    this.set4 = set4;
    this.set5 = set5;
    this.set6 = set6;
    this.sets = sets;
    this.targetType = targetType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutPlanExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it; the manual addView
    // below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.workout_plan_exercise_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutPlanExerciseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow declaration order, not layout order, so with both placeholders absent the
      // message names numSetsPlaceholder.
      id = R.id.numSetsPlaceholder;
      TextInputLayout numSetsLayout = ViewBindings.findChildViewById(rootView, id);
      if (numSetsLayout == null) {
        break missingId;
      }

      id = R.id.numWarmUpSetsPlaceholder;
      TextInputLayout numWarmUpSetsLayout = ViewBindings.findChildViewById(rootView, id);
      if (numWarmUpSetsLayout == null) {
        break missingId;
      }

      id = R.id.num_warmup_sets;
      SafeTextInputEditText numWarmUpSets = ViewBindings.findChildViewById(rootView, id);
      if (numWarmUpSets == null) {
        break missingId;
      }

      id = R.id.numsets;
      SafeTextInputEditText numSets = ViewBindings.findChildViewById(rootView, id);
      if (numSets == null) {
        break missingId;
      }

      id = R.id.set1;
      View set1 = ViewBindings.findChildViewById(rootView, id);
      if (set1 == null) {
        break missingId;
      }
      // Wrapping right after the lookup means DigitInputsBinding.bind runs on set1 before set2 is
      // searched for.
      DigitInputsBinding binding_set1 = DigitInputsBinding.bind(set1);

      id = R.id.set2;
      View set2 = ViewBindings.findChildViewById(rootView, id);
      if (set2 == null) {
        break missingId;
      }
      DigitInputsBinding binding_set2 = DigitInputsBinding.bind(set2);

      id = R.id.set3;
      View set3 = ViewBindings.findChildViewById(rootView, id);
      if (set3 == null) {
        break missingId;
      }
      DigitInputsBinding binding_set3 = DigitInputsBinding.bind(set3);

      id = R.id.set4;
      View set4 = ViewBindings.findChildViewById(rootView, id);
      if (set4 == null) {
        break missingId;
      }
      DigitInputsBinding binding_set4 = DigitInputsBinding.bind(set4);

      id = R.id.set5;
      View set5 = ViewBindings.findChildViewById(rootView, id);
      if (set5 == null) {
        break missingId;
      }
      DigitInputsBinding binding_set5 = DigitInputsBinding.bind(set5);

      id = R.id.set6;
      View set6 = ViewBindings.findChildViewById(rootView, id);
      if (set6 == null) {
        break missingId;
      }
      DigitInputsBinding binding_set6 = DigitInputsBinding.bind(set6);

      id = R.id.sets;
      LinearLayout sets = ViewBindings.findChildViewById(rootView, id);
      if (sets == null) {
        break missingId;
      }

      id = R.id.target_type;
      AppCompatAutoCompleteTextView targetType = ViewBindings.findChildViewById(rootView, id);
      if (targetType == null) {
        break missingId;
      }

      // Reached only after all twelve lookups and six nested binds have finished; the root must be
      // a ConstraintLayout, or the cast throws ClassCastException.
      return new WorkoutPlanExerciseBinding((ConstraintLayout) rootView, numSetsLayout,
          numWarmUpSetsLayout, numWarmUpSets, numSets, binding_set1, binding_set2, binding_set3,
          binding_set4, binding_set5, binding_set6, sets, targetType);
    }
    // getResourceName resolves the id to package:id/name form; for example, a missing target_type
    // gives a message ending in id/target_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
