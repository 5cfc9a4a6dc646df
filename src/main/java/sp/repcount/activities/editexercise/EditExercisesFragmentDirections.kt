/*
 * Builds the navigation action from the exercise editing screen to the merge screen, with the
 * exercise id in the "exerciseId" argument.
 */
package sp.repcount.activities.editexercise

import android.os.Bundle
import androidx.navigation.NavDirections
import sp.repcount.R

/**
 * The private constructor leaves the companion factory as the only way in.
 */
abstract class EditExercisesFragmentDirections private constructor() {

    private data class ActionToMergeExercises(
        val exerciseId: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_addOrEditExercisesNormalFragment2_to_mergeExercisesFragment2

        /**
         * The getter makes a new Bundle on each read.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("exerciseId", this.exerciseId)
                return result
            }

        override fun toString(): String {
            return "ActionAddOrEditExercisesNormalFragment2ToMergeExercisesFragment2(exerciseId=$exerciseId)"
        }
    }

    companion object {
        /**
         * Returns the NavDirections interface so the private action class stays hidden.
         */
        fun actionToMergeExercises(exerciseId: String): NavDirections {
            return ActionToMergeExercises(exerciseId)
        }
    }
}
