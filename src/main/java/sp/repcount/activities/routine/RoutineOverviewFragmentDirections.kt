/*
 * Builds the navigation request from the routine overview to a routine's exercise screen, carrying
 * a title, the routine id and an array of exercise references in a Bundle under the keys the
 * destination reads. The private action class compares, hashes and prints the array by content, so
 * equal arrays held in different objects give equal directions.
 */
package sp.repcount.activities.routine

import android.os.Bundle
import androidx.navigation.NavDirections
import sp.repcount.R
import sp.repcount.database.model.ref.RoutineExerciseRef

class RoutineOverviewFragmentDirections private constructor() {
  companion object {
    fun toRoutineExerciseAction(
      title: String,
      routineId: String,
      exerciseIds: Array<RoutineExerciseRef>
    ): NavDirections = ActionRoutineOverviewFragmentToRoutineExerciseFragment(title, routineId,
        exerciseIds)
  }

  private class ActionRoutineOverviewFragmentToRoutineExerciseFragment(
    private val title: String,
    private val routineId: String,
    private val exerciseIds: Array<RoutineExerciseRef>
  ) : NavDirections {
    override val actionId: Int get() =
        R.id.action_routineOverviewFragment_to_routineExerciseFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("title", this.title)
      result.putString("routineId", this.routineId)
      result.putParcelableArray("exerciseIds", this.exerciseIds)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionRoutineOverviewFragmentToRoutineExerciseFragment) return false
      if (this.title != other.title) return false
      if (this.routineId != other.routineId) return false
      if (!this.exerciseIds.contentEquals(other.exerciseIds)) return false
      return true
    }

    /**
     * Uses the same three fields as equals, each folded in by multiplying the running hash by 31,
     * so any change to which fields equals compares must be mirrored here.
     */
    override fun hashCode(): Int {
      var result = title.hashCode()
      result = 31 * result + routineId.hashCode()
      result = 31 * result + exerciseIds.contentHashCode()
      return result
    }

    override fun toString(): String =
        "ActionRoutineOverviewFragmentToRoutineExerciseFragment(title=${this.title}, routineId=${this.routineId}, exerciseIds=${this.exerciseIds.contentToString()})"
  }
}
