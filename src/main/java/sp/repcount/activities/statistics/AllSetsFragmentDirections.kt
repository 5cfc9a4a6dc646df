/*
 * Builds the navigation request from the all-sets screen to the workout graph. It packs a workout
 * id and a current-workout flag, which is false unless given, into the Bundle the action carries.
 */
package sp.repcount.activities.statistics

import androidx.navigation.NavDirections
import android.os.Bundle
import sp.repcount.R

abstract class AllSetsFragmentDirections private constructor() {
    private data class ActionAllSetsFragmentToWorkoutNavGraph(
        private val workoutid: String,
        private val iscurrentworkout: Boolean = false
    ) : NavDirections {
        override val actionId: Int =
                R.id.action_allSetsFragment_to_workout_nav_graph

        /**
         * A fresh Bundle is built on every read, so changes made to one returned Bundle don't
         * carry over to the next.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("workoutid", this.workoutid)
                result.putBoolean("iscurrentworkout", this.iscurrentworkout)
                return result
            }
    }

    companion object {
        fun actionAllSetsFragmentToWorkoutNavGraph(workoutid: String,
                iscurrentworkout: Boolean = false): NavDirections =
                ActionAllSetsFragmentToWorkoutNavGraph(workoutid, iscurrentworkout)
    }
}
