/*
 * Builds the NavDirections that lead from the IxveVio destination into the workout navigation
 * graph. Both the outer constructor and the data class are private, so callers can only get
 * directions through the companion factory.
 */
package sp.repcount.activities.statistics.ixvevio

import android.os.Bundle
import androidx.navigation.NavDirections
import sp.repcount.R

abstract class IxveVioFragmentDirections private constructor() {
    private data class ActionIxveVioFragmentToWorkoutNavGraph(
        val workoutid: String,
        val iscurrentworkout: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_ixveVioFragment_to_workout_nav_graph

        /**
         * A new Bundle is built on every access. Its keys must match the argument names declared
         * on the receiving destination.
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
        /**
         * iscurrentworkout is false unless the caller passes it.
         */
        fun actionIxveVioFragmentToWorkoutNavGraph(workoutid: String,
                iscurrentworkout: Boolean = false): NavDirections = ActionIxveVioFragmentToWorkoutNavGraph(workoutid, iscurrentworkout)
    }
}
