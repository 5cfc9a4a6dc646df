/*
 * Builds the navigation requests that leave the routine screen: each companion function wraps its
 * arguments in a private NavDirections class that pairs a fixed action id with a Bundle of those
 * arguments, while the store action carries no arguments at all. A NavController reads actionId
 * and arguments from the result. The Bundle keys are the names the destination reads back, so
 * renaming one breaks that hand-off. Each class compares and hashes its arrays by content, so two
 * directions built from equal but separate arrays count as equal.
 */
package sp.repcount.activities.routine

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import sp.repcount.R
import sp.repcount.database.model.ref.RoutineExerciseRef

class RoutineFragmentDirections private constructor() {
  companion object {
    /**
     * routineExerciseIds defaults to null, which is then put under its key as a null array rather
     * than leaving the key out.
     */
    fun selectExerciseGraphAction(
      requestCode: Int,
      transitionName: String?,
      routineExerciseIds: Array<RoutineExerciseRef>? = null
    ): NavDirections =
        ActionRoutineFragmentToSelectExerciseGraph(requestCode, transitionName,
      routineExerciseIds)

    fun storeFragmentAction(): NavDirections =
        ActionOnlyNavDirections(R.id.action_routineFragment_to_storeFragmentApril2021)

    fun reorderSupersetAction(id: String, exerciseIds: Array<RoutineExerciseRef>): NavDirections =
        ActionRoutineFragmentToReorderRoutineExercisesSupersetFragment(id, exerciseIds)

    fun reorderExercisesAction(routineId: String): NavDirections =
        ActionRoutineFragmentToReorderRoutineExercisesFragment(routineId)
  }

  private class ActionRoutineFragmentToSelectExerciseGraph(
    private val requestCode: Int,
    private val transitionName: String?,
    private val routineExerciseIds: Array<RoutineExerciseRef>?
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_routineFragment_to_select_exercise_graph

    /**
     * A new Bundle is built on every read, so adding or removing keys in one returned Bundle does
     * not affect what later reads return.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("requestCode", this.requestCode)
      result.putString("transitionName", this.transitionName)
      result.putParcelableArray("routineExerciseIds", this.routineExerciseIds)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionRoutineFragmentToSelectExerciseGraph) return false
      if (this.requestCode != other.requestCode) return false
      if (this.transitionName != other.transitionName) return false
      // contentEquals treats two null arrays as equal and a null and a non-null array as
      // different, matching the null-as-0 handling in hashCode.
      if (!this.routineExerciseIds.contentEquals(other.routineExerciseIds)) return false
      return true
    }

    /**
     * Folds the fields in with the multiply-by-31 scheme, null counting as 0: requestCode 5 with
     * both other fields null gives 5*31 + 0 = 155, then 155*31 + 0 = 4805.
     */
    override fun hashCode(): Int {
      var result = requestCode.hashCode()
      result = 31 * result + (transitionName?.hashCode() ?: 0)
      result = 31 * result + (routineExerciseIds?.contentHashCode() ?: 0)
      return result
    }

    /**
     * contentToString prints the array's elements, or null when the array is null, instead of the
     * array's identity.
     */
    override fun toString(): String =
        "ActionRoutineFragmentToSelectExerciseGraph(requestCode=${this.requestCode}, transitionName=${this.transitionName}, routineExerciseIds=${this.routineExerciseIds.contentToString()})"
  }

  private class ActionRoutineFragmentToReorderRoutineExercisesSupersetFragment(
    private val id: String,
    private val exerciseIds: Array<RoutineExerciseRef>
  ) : NavDirections {
    override val actionId: Int get() =
        R.id.action_routineFragment_to_reorderRoutineExercisesSupersetFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("id", this.id)
      result.putParcelableArray("exerciseIds", this.exerciseIds)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionRoutineFragmentToReorderRoutineExercisesSupersetFragment) return false
      if (this.id != other.id) return false
      if (!this.exerciseIds.contentEquals(other.exerciseIds)) return false
      return true
    }

    override fun hashCode(): Int {
      var result = id.hashCode()
      // exerciseIds is non-null in this class, so no null fallback is needed here.
      result = 31 * result + exerciseIds.contentHashCode()
      return result
    }

    override fun toString(): String =
        "ActionRoutineFragmentToReorderRoutineExercisesSupersetFragment(id=${this.id}, exerciseIds=${this.exerciseIds.contentToString()})"
  }

  private class ActionRoutineFragmentToReorderRoutineExercisesFragment(
    private val routineId: String
  ) : NavDirections {
    override val actionId: Int get() =
        R.id.action_routineFragment_to_reorderRoutineExercisesFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("routineId", this.routineId)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionRoutineFragmentToReorderRoutineExercisesFragment) return false
      if (this.routineId != other.routineId) return false
      return true
    }

    /**
     * With a single field the hash is just that field's hash, which keeps it consistent with
     * equals comparing routineId alone.
     */
    override fun hashCode(): Int = routineId.hashCode()

    override fun toString(): String =
        "ActionRoutineFragmentToReorderRoutineExercisesFragment(routineId=${this.routineId})"
  }
}
