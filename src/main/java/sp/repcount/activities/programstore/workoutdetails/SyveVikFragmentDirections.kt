/*
 * Describes the navigation action from the workout list to an exercise's instruction screen. The
 * action carries the exercise key and title as string arguments named "exerciseKey" and "title",
 * and two actions compare equal when both values match.
 */
package sp.repcount.activities.programstore.workoutdetails

import android.os.Bundle
import androidx.navigation.NavDirections
import sp.repcount.R

abstract class SyveVikFragmentDirections  {
    companion object {
        fun create(exerciseKey: String, title: String): NavDirections = ToExerciseInstructionAction(exerciseKey, title)
    }
    private class ToExerciseInstructionAction(private val exerciseKey: String, private val title: String) : NavDirections {
        override val actionId: Int = R.id.action_syveVikFragment_to_exerciseInstructionFragment2
        /**
         * A new Bundle is built on every read, so changing a returned bundle does not affect later
         * reads.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("exerciseKey", this@ToExerciseInstructionAction.exerciseKey)
            result.putString("title", this@ToExerciseInstructionAction.title)
            return result
        }
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToExerciseInstructionAction) return false
            if (exerciseKey != other.exerciseKey) return false
            if (title != other.title) return false
            return true
        }
        /**
         * The hash combines both fields in the same order equals checks them, so equal actions get
         * equal hashes.
         */
        override fun hashCode(): Int {
            var result = exerciseKey.hashCode()
            result = 31 * result + title.hashCode()
            return result
        }
        override fun toString(): String =
            "ActionSyveVikFragmentToExerciseInstructionFragment2(exerciseKey=${this.exerciseKey}, title=${this.title})"
    }
}
