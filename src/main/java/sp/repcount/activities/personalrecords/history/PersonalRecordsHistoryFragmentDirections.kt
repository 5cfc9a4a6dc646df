/*
 * Builds the navigation action from the history screen to the workout graph, packing a workout id
 * and a current-workout flag into its arguments.
 */
package sp.repcount.activities.personalrecords.history

import android.os.Bundle
import androidx.navigation.NavDirections
import sp.repcount.R

/**
 * The private constructor means only the companion factory is used and no instance is ever
 * created.
 */
abstract class PersonalRecordsHistoryFragmentDirections private constructor() {
    companion object {
        @JvmStatic
        fun actionPersonalRecordsHistoryFragmentToWorkoutNavGraph(
            workoutid: String,
            iscurrentworkout: Boolean
        ): NavDirections =
            ActionPersonalRecordsHistoryFragmentToWorkoutNavGraph(workoutid, iscurrentworkout)
    }

    private data class ActionPersonalRecordsHistoryFragmentToWorkoutNavGraph(
        private val workoutid: String,
        private val iscurrentworkout: Boolean
    ) : NavDirections {
        /**
         * Builds a fresh Bundle on each read; the lowercase keys must match the argument names the
         * workout graph declares.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("workoutid", this.workoutid)
                result.putBoolean("iscurrentworkout", this.iscurrentworkout)
                return result
            }

        /**
         * The resource id the NavController looks up in the graph to find the destination.
         */
        override val actionId: Int = R.id.action_personalRecordsHistoryFragment_to_workout_nav_graph

    }
}
