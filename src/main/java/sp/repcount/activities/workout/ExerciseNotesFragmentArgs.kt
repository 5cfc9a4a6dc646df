/*
 * Holds and parses the navigation arguments for the exercise notes screen: a section id and an
 * array of workout set references.
 */
package sp.repcount.activities.workout

import android.os.Bundle
import sp.repcount.database.model.ref.WorkoutSetRef

data class ExerciseNotesFragmentArgs(
    val sectionId: String,
    val workoutSetIds: Array<WorkoutSetRef>
) {
    companion object {
        /**
         * Each key must be present and non-null. A missing key or a null value throws
         * IllegalArgumentException, and the sectionId check runs first.
         */
        fun fromBundle(bundle: Bundle): sp.repcount.activities.workout.ExerciseNotesFragmentArgs {
            // The class loader is set before any read so the WorkoutSetRef parcelables can be
            // unmarshalled with this app's classes.
            bundle.classLoader =
                sp.repcount.activities.workout.ExerciseNotesFragmentArgs::class.java.classLoader
            val __sectionId: String?
            if (bundle.containsKey("sectionId")) {
                __sectionId = bundle.getString("sectionId")
                    ?: throw IllegalArgumentException("Argument \"sectionId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"sectionId\" is missing and does not have an android:defaultValue")
            }
            val __workoutSetIds: Array<WorkoutSetRef>?
            if (bundle.containsKey("workoutSetIds")) {
                // getParcelableArray yields Parcelable elements, and each one is cast to
                // WorkoutSetRef. An element of another type throws ClassCastException, while an
                // empty array passes through as an empty result.
                __workoutSetIds = bundle.getParcelableArray("workoutSetIds")
                    ?.map {
                        it as WorkoutSetRef
                    }?.toTypedArray()
                    ?: throw IllegalArgumentException("Argument \"workoutSetIds\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"workoutSetIds\" is missing and does not have an android:defaultValue")
            }
            return ExerciseNotesFragmentArgs(__sectionId, __workoutSetIds)
        }

    }
}
