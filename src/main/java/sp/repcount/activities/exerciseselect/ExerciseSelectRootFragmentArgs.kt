/*
 * Rebuilds a screen's launch arguments from a Bundle by reading each key on its own. Absent
 * optional keys fall back to null, or to -1 for requestCode. Only transitionName is required, and
 * its absence throws. The two reference arrays are read as Parcelable arrays and cast element by
 * element into typed arrays.
 */
package sp.repcount.activities.exerciseselect

import android.os.Bundle
import sp.repcount.database.model.ref.RoutineExerciseRef
import sp.repcount.database.model.ref.WorkoutSetRef

data class ExerciseSelectRootFragmentArgs(
    val transitionName: String?,
    val routineExerciseIds: Array<RoutineExerciseRef>?,
    val requestCode: Int = -1,
    val workoutSetIds: Array<WorkoutSetRef>?
) {
    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        fun fromBundle(bundle: Bundle): ExerciseSelectRootFragmentArgs {
            // The class loader is set before any read so the bundle can unparcel
            // RoutineExerciseRef and WorkoutSetRef objects, which need the app's class loader.
            bundle.classLoader = ExerciseSelectRootFragmentArgs::class.java.classLoader
            val __routineExerciseIds: Array<RoutineExerciseRef>? =
                if (bundle.containsKey("routineExerciseIds")) {
                    val t = bundle.getParcelableArray("routineExerciseIds")
                    // A key that is present but holds null gives null, just as an absent key does.
                    // Each element is cast, so a Parcelable of another type throws
                    // ClassCastException.
                    if (t != null) {
                        @Suppress("NON_EXHAUSTIVE_WHEN_STATEMENT")
                        t.map { it as RoutineExerciseRef }.toTypedArray()
                    } else null
                } else null

            val __requestCode : Int =
                if (bundle.containsKey("requestCode")) {
                    // An absent key gives -1, the same as the constructor default, so both
                    // creation paths agree.
                    bundle.getInt("requestCode")
                } else -1

            val __workoutSetIds: Array<WorkoutSetRef>? =
                if (bundle.containsKey("workoutSetIds")) {
                    val t = bundle.getParcelableArray("workoutSetIds")
                    if (t != null) {
                        @Suppress("NON_EXHAUSTIVE_WHEN_STATEMENT")
                        t.map { it as WorkoutSetRef }.toTypedArray()
                    } else null
                } else null

            val __transitionName : String?
            if (bundle.containsKey("transitionName")) {
                // A present key with a null value is accepted and stored as null. Only a missing
                // key throws.
                __transitionName = bundle.getString("transitionName")
            } else {
                throw IllegalArgumentException("Required argument \"transitionName\" is missing and does not have an android:defaultValue")
            }

            return ExerciseSelectRootFragmentArgs(__transitionName, __routineExerciseIds, __requestCode, __workoutSetIds)
        }
    }
}
