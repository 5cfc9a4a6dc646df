package sp.repcount.activities.exerciseinstruction

import android.os.Bundle

/**
 * Arguments of the instruction screen: the exercise's key in the exercise info database and the
 * screen title.
 */
data class ExerciseInstructionFragmentArgs(val exerciseId: String, val title: String) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExerciseInstructionFragmentArgs {
            val exerciseKey = bundle.getString("exerciseKey")
                ?: throw IllegalArgumentException("Required argument \"exerciseKey\" is missing")
            val title = bundle.getString("title")
                ?: throw IllegalArgumentException("Required argument \"title\" is missing")
            return ExerciseInstructionFragmentArgs(exerciseKey, title)
        }
    }
}
