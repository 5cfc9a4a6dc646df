/*
 * Builds the NavDirections objects used to navigate away from the root screen. Each private class
 * pairs one fixed action id with the values passed to its constructor, and it builds a Bundle from
 * those values whenever arguments is read. Its equals and hashCode compare the same fields, so two
 * directions with equal values are interchangeable. Callers get instances only through the
 * companion factories, which return the NavDirections interface and keep the concrete classes
 * hidden. Actions with no arguments use ActionOnlyNavDirections instead of a class of their own.
 */
package sp.repcount.activities.main

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import sp.repcount.R

/**
 * The constructor is private and nothing creates an instance, so the class serves only as a holder
 * for the companion factories.
 */
class RootFragmentDirections private constructor() {
  /**
   * workoutId is non-null and is the only value carried, written under the key "workoutId".
   */
  private class ActionToRepeatTargetFragment(private val workoutId: String) : NavDirections {
    override val actionId: Int get() = R.id.action_rootFragment_to_repeatTargetFragment

    /**
     * Each read builds a new Bundle, so changing a returned Bundle never affects this object or
     * later reads.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("workoutId", this.workoutId)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // The class is final, so only another instance of this exact class can be equal.
      if (other !is ActionToRepeatTargetFragment) return false
      if (this.workoutId != other.workoutId) return false
      return true
    }

    /**
     * The hash comes from workoutId alone, which matches equals comparing only that field.
     */
    override fun hashCode(): Int {
      var result = workoutId.hashCode()
      return result
    }

    override fun toString(): String {
      // The text uses the full action name, which differs from the class name, so log output can
      // be matched to the action.
      return "ActionRootFragmentToRepeatTargetFragment(workoutId=$workoutId)"
    }
  }

  /**
   * All four values are nullable, and arguments writes every key even when its value is null.
   */
  private class ActionToRootEditExerciseGraph(
    private val exerciseIdentity: String?,
    private val categoryIdentity: String?,
    private val title: String?,
    private val exerciseName: String?
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_rootFragment_to_root_edit_exercise_graph

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("exerciseIdentity", this.exerciseIdentity)
      result.putString("categoryIdentity", this.categoryIdentity)
      result.putString("title", this.title)
      result.putString("exerciseName", this.exerciseName)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToRootEditExerciseGraph) return false
      if (this.exerciseIdentity != other.exerciseIdentity) return false
      if (this.categoryIdentity != other.categoryIdentity) return false
      if (this.title != other.title) return false
      if (this.exerciseName != other.exerciseName) return false
      return true
    }

    override fun hashCode(): Int {
      // Fields are combined in declaration order with multiplier 31, and a null field counts as 0.
      // For example, if only categoryIdentity is set, with hash h, the result is 31·(31·h) = 961h.
      // If all fields are null, the result is 0.
      var result = exerciseIdentity?.hashCode() ?: 0
      result = 31 * result + (categoryIdentity?.hashCode() ?: 0)
      result = 31 * result + (title?.hashCode() ?: 0)
      result = 31 * result + (exerciseName?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "ActionRootFragmentToRootEditExerciseGraph(exerciseIdentity=$exerciseIdentity, " +
          "categoryIdentity=$categoryIdentity, title=$title, exerciseName=$exerciseName)"
    }
  }

  /**
   * The factory gives every value a default of null, so callers pass only the routine fields they
   * need.
   */
  private class ActionToRoutineGraph(
    private val requestKey: String?,
    private val routineId: String?,
    private val routineGroupId: String?,
    private val transitionName: String?
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_rootFragment_to_routineGraph

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("requestKey", this.requestKey)
      result.putString("routineId", this.routineId)
      result.putString("routineGroupId", this.routineGroupId)
      result.putString("transitionName", this.transitionName)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToRoutineGraph) return false
      if (this.requestKey != other.requestKey) return false
      if (this.routineId != other.routineId) return false
      if (this.routineGroupId != other.routineGroupId) return false
      if (this.transitionName != other.transitionName) return false
      return true
    }

    override fun hashCode(): Int {
      var result = requestKey?.hashCode() ?: 0
      result = 31 * result + (routineId?.hashCode() ?: 0)
      result = 31 * result + (routineGroupId?.hashCode() ?: 0)
      result = 31 * result + (transitionName?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "ActionRootFragmentToRoutineGraph(requestKey=$requestKey, routineId=$routineId, " +
          "routineGroupId=$routineGroupId, transitionName=$transitionName)"
    }
  }

  /**
   * isCurrentWorkout is the only non-nullable Boolean here, so arguments writes it every time,
   * including when it is false.
   */
  private class ActionToWorkoutNavGraph(
    private val workoutId: String?,
    private val transitionName: String?,
    private val routineId: String?,
    private val templateId: String?,
    private val placeholderType: String?,
    private val isCurrentWorkout: Boolean
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_rootFragment_to_workout_nav_graph

    override val arguments: Bundle get() {
      val result = Bundle()
      // Several keys are all lowercase ("workoutid", "routineid", "templateid",
      // "iscurrentworkout"), while "transitionName" and "placeholderType" are camelCase. The
      // receiving side must read these exact strings.
      result.putString("workoutid", this.workoutId)
      result.putString("transitionName", this.transitionName)
      result.putString("routineid", this.routineId)
      result.putString("templateid", this.templateId)
      // The Boolean is put between the string entries. Bundle keys are unordered, so this position
      // has no effect.
      result.putBoolean("iscurrentworkout", this.isCurrentWorkout)
      result.putString("placeholderType", this.placeholderType)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToWorkoutNavGraph) return false
      if (this.workoutId != other.workoutId) return false
      if (this.transitionName != other.transitionName) return false
      if (this.routineId != other.routineId) return false
      if (this.templateId != other.templateId) return false
      if (this.placeholderType != other.placeholderType) return false
      if (this.isCurrentWorkout != other.isCurrentWorkout) return false
      return true
    }

    override fun hashCode(): Int {
      // The same 31-multiplier fold is used, with each null string counting as 0.
      var result = workoutId?.hashCode() ?: 0
      result = 31 * result + (transitionName?.hashCode() ?: 0)
      result = 31 * result + (routineId?.hashCode() ?: 0)
      result = 31 * result + (templateId?.hashCode() ?: 0)
      result = 31 * result + (placeholderType?.hashCode() ?: 0)
      // The Boolean adds 1 or 0 at the end. If every string is null and isCurrentWorkout is true,
      // the hash is 1.
      result = 31 * result + (if (isCurrentWorkout) 1 else 0)
      return result
    }

    override fun toString(): String {
      // The printed names match the lowercase Bundle keys rather than the property names, which
      // helps when comparing logs with the arguments that were received.
      return "ActionRootFragmentToWorkoutNavGraph(workoutid=$workoutId, transitionName=$transitionName, " +
          "routineid=$routineId, templateid=$templateId, placeholderType=$placeholderType, " +
          "iscurrentworkout=$isCurrentWorkout)"
    }
  }

  /**
   * Both values are optional, and the factory gives each a default of null.
   */
  private class ActionToWorkoutPlan(
    private val id: String?,
    private val title: String?
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_rootFragment_to_workout_plan

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("id", this.id)
      result.putString("title", this.title)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToWorkoutPlan) return false
      if (this.id != other.id) return false
      if (this.title != other.title) return false
      return true
    }

    override fun hashCode(): Int {
      var result = id?.hashCode() ?: 0
      result = 31 * result + (title?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "ActionRootFragmentToWorkoutPlan(id=$id, title=$title)"
    }
  }

  /**
   * RootFragment to WorkoutPlanDetailsFragment (in-app navigation)
   */
  private class ActionToWorkoutPlanDetailsFragment(
    private val workoutPlanId: String,
    private val title: String
  ) : NavDirections {
    /**
     * Both fields are non-null, unlike the graph actions above, so callers must always give a plan
     * id and a title.
     */
    override val actionId: Int get() = R.id.action_rootFragment_to_workoutPlanDetailsFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("workoutPlanId", this.workoutPlanId)
      result.putString("title", this.title)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToWorkoutPlanDetailsFragment) return false
      if (this.workoutPlanId != other.workoutPlanId) return false
      if (this.title != other.title) return false
      return true
    }

    override fun hashCode(): Int {
      // No null check is needed because both fields are non-null. For hashes a and b, the result
      // is 31a + b.
      var result = workoutPlanId.hashCode()
      result = 31 * result + title.hashCode()
      return result
    }

    override fun toString(): String {
      return "ActionRootFragmentToWorkoutPlanDetailsFragment(workoutPlanId=$workoutPlanId, " +
          "title=$title)"
    }
  }

  /**
   * Every factory returns NavDirections, so the destination and arguments can be changed here
   * without touching callers.
   */
  companion object {
    /**
     * This action carries only its id, and the arguments it supplies are empty.
     */
    fun toReorderRoutinesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_rootFragment_to_reorderRoutinesFragment)

    /**
     * rootFragment to repeatTargetFragment
     */
    fun actionToRepeatTarget(workoutId: String): NavDirections =
        ActionToRepeatTargetFragment(workoutId)

    /**
     * rootFragment to root_edit_exercise_graph
     */
    fun actionToRootEditExerciseGraph(
      exerciseIdentity: String?,
      categoryIdentity: String?,
      title: String?,
      exerciseName: String?
    ): NavDirections = ActionToRootEditExerciseGraph(exerciseIdentity, categoryIdentity, title,
        exerciseName)

    /**
     * rootFragment to routineGraph
     */
    fun actionToRoutineGraph(
      requestKey: String? = null,
      routineId: String? = null,
      routineGroupId: String? = null,
      transitionName: String? = null
    ): NavDirections = ActionToRoutineGraph(requestKey, routineId, routineGroupId, transitionName)

    /**
     * Like the reorder action, this carries no arguments and relies only on the action id.
     */
    fun toStoreActivityFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_rootFragment_to_storeActivityFragment3)

    /**
     * This also carries no arguments.
     */
    fun toWhatsNewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_rootFragment_to_whatsNewFragment)

    /**
     * rootFragment to workout_nav_graph
     */
    fun actionToWorkoutNavGraph(
      workoutId: String?,
      transitionName: String?,
      routineId: String?,
      templateId: String?,
      placeholderType: String?,
      isCurrentWorkout: Boolean
    ): NavDirections = ActionToWorkoutNavGraph(workoutId, transitionName, routineId, templateId,
        placeholderType, isCurrentWorkout)

    /**
     * rootFragment to workout_plan
     */
    fun actionToWorkoutPlan(id: String? = null, title: String? = null): NavDirections =
        ActionToWorkoutPlan(id, title)

    /**
     * RootFragment to WorkoutPlanDetailsFragment (in-app navigation)
     */
    fun actionToWorkoutPlanDetails(workoutPlanId: String, title: String): NavDirections =
        ActionToWorkoutPlanDetailsFragment(workoutPlanId, title)
  }
}
