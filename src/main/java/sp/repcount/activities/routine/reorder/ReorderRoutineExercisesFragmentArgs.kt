/*
 * Holds the single routineId navigation argument and rebuilds it from a Bundle, rejecting a bundle
 * where the key is missing or mapped to null.
 */
package sp.repcount.activities.routine.reorder

import android.os.Bundle

data class ReorderRoutineExercisesFragmentArgs(
    val routineId: String,
) {

    companion object {

        fun fromBundle(bundle: Bundle): ReorderRoutineExercisesFragmentArgs {
            bundle.classLoader = ReorderRoutineExercisesFragmentArgs::class.java.classLoader
            val __routineId : String?
            if (bundle.containsKey("routineId")) {
                __routineId = bundle.getString("routineId")
                // A key that is present but holds null is an error here too, just like an absent
                // key.
                if (__routineId == null) {
                    throw IllegalArgumentException("Argument \"routineId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"routineId\" is missing and does not have an android:defaultValue")
            }
            return ReorderRoutineExercisesFragmentArgs(__routineId)
        }
    }
}
