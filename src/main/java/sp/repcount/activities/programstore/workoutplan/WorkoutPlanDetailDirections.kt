/*
 * Builds the navigation actions that lead away from the workout plan details screen. Each private
 * NavDirections class pairs a generated action id with a Bundle that carries the plan's title and
 * id. The outer constructor is private, so callers can only get these actions through the
 * companion factory, and they see them only as NavDirections.
 */
package sp.repcount.activities.programstore.workoutplan

import android.os.Bundle
import androidx.navigation.NavDirections
import sp.repcount.R

class WorkoutPlanDetailDirections private constructor() {
  private data class ActionWorkoutPlanDetailsFragmentToSyveVikFragment(
    private val title: String,
    private val id: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_workoutPlanDetailsFragment_to_syveVikFragment

    /**
     * A new Bundle is built on every read, under the keys "title" and "id", and the destination
     * has to read both arguments by exactly those names.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("id", this.id)
        return result
      }
  }

  private data class ActionWorkoutPlanDetailsFragmentToUnlockWorkoutPlanFragment(
    private val title: String,
    private val id: String
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_workoutPlanDetailsFragment_to_unlockWorkoutPlanFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("id", this.id)
        return result
      }
  }

  companion object ActionFactory {
    fun toSyveVikFragment(title: String, id: String): NavDirections =
        ActionWorkoutPlanDetailsFragmentToSyveVikFragment(title, id)

    fun toUnlockWorkoutPlanFragment(title: String, id: String): NavDirections =
        ActionWorkoutPlanDetailsFragmentToUnlockWorkoutPlanFragment(title, id)
  }
}
