/*
 * Holds the title, routine id and exercise references a RoutineExerciseFragment is opened with,
 * and rebuilds them from a Bundle. fromBundle requires all three keys and fails with
 * IllegalArgumentException when any is missing or null. equals and hashCode are written out
 * because the exercise references are an array, which the generated data-class versions would
 * compare by identity.
 */
package sp.repcount.activities.routine

import android.os.Bundle
import sp.repcount.database.model.ref.RoutineExerciseRef

data class RoutineExerciseFragmentArgs(
        val title: String,
        val routineId: String,
        val exerciseIds: Array<RoutineExerciseRef>
) {
        companion object {
                @JvmStatic
                fun fromBundle(bundle: Bundle): RoutineExerciseFragmentArgs {
                        // The parcelable array below is read with this class's class loader, so
                        // the RoutineExerciseRef classes can be resolved when they are read back.
                        bundle.classLoader = RoutineExerciseFragmentArgs::class.java.classLoader
                        val __title: String?
                        if (bundle.containsKey("title")) {
                                __title = bundle.getString("title")
                                if (__title == null) {
                                        throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                                }
                        } else {
                                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
                        }
                        val __routineId: String?
                        if (bundle.containsKey("routineId")) {
                                __routineId = bundle.getString("routineId")
                                if (__routineId == null) {
                                        throw IllegalArgumentException("Argument \"routineId\" is marked as non-null but was passed a null value.")
                                }
                        } else {
                                throw IllegalArgumentException("Required argument \"routineId\" is missing and does not have an android:defaultValue")
                        }
                        val __exerciseIds: Array<RoutineExerciseRef>?
                        if (bundle.containsKey("exerciseIds")) {
                                // Each element is cast to RoutineExerciseRef, so an array holding
                                // any other Parcelable type throws ClassCastException instead of
                                // the IllegalArgumentException used for missing keys.
                                __exerciseIds = bundle.getParcelableArray("exerciseIds")?.map { it as RoutineExerciseRef }?.toTypedArray()
                                if (__exerciseIds == null) {
                                        throw IllegalArgumentException("Argument \"exerciseIds\" is marked as non-null but was passed a null value.")
                                }
                        } else {
                                throw IllegalArgumentException("Required argument \"exerciseIds\" is missing and does not have an android:defaultValue")
                        }
                        return RoutineExerciseFragmentArgs(__title, __routineId, __exerciseIds)
                }
        }

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // Compares runtime classes, so an instance of a different class is never equal,
                // even one with the same fields.
                if (other == null || this::class.java != other::class.java) return false
                other as RoutineExerciseFragmentArgs
                if (title != other.title) return false
                if (routineId != other.routineId) return false
                // Compares element by element: two args built with distinct arrays holding equal
                // refs in the same order are equal, while [a, b] and [b, a] are not.
                if (!exerciseIds.contentEquals(other.exerciseIds)) return false
                return true
        }

        override fun hashCode(): Int {
                var result = title.hashCode()
                result = 31 * result + routineId.hashCode()
                // contentHashCode keeps the hash consistent with the content-based equals above.
                result = 31 * result + exerciseIds.contentHashCode()
                return result
        }
}
