/*
 * Holds the two required navigation arguments for the superset reorder screen, an id string and an
 * array of RoutineExerciseRef, and rebuilds them from a Bundle through fromBundle. Equality,
 * hashing and toString all work on the array's elements through contentEquals, contentHashCode and
 * contentToString.
 */
package sp.repcount.activities.routine.reorder

import android.os.Bundle
import sp.repcount.database.model.ref.RoutineExerciseRef

class ReorderRoutineExercisesSupersetFragmentArgs(
    val id: String,
    val exerciseIds: Array<RoutineExerciseRef>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReorderRoutineExercisesSupersetFragmentArgs) return false

        if (id != other.id) return false
        // The array is compared by reference.
        if (!exerciseIds.contentEquals(other.exerciseIds)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Multiplying by 31 before adding the array's content hash gives two args with the same id
        // and element-equal arrays the same hash, as equals requires.
        result = 31 * result + exerciseIds.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "ReorderRoutineExercisesSupersetFragmentArgs(id=$id, exerciseIds=${exerciseIds.contentToString()})"
    }

    companion object {
        fun fromBundle(bundle: Bundle): ReorderRoutineExercisesSupersetFragmentArgs {
            // The class loader is set so that the Parcelable RoutineExerciseRef entries can be
            // unmarshalled with this app's classes.
            bundle.classLoader = ReorderRoutineExercisesSupersetFragmentArgs::class.java.classLoader
            // A missing key and a key mapped to null both throw IllegalArgumentException, each
            // with its own message.
            val id: String = if (bundle.containsKey("id")) {
                bundle.getString("id") ?: throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }

            // getParcelableArray yields plain Parcelables, so each element is cast to
            // RoutineExerciseRef, and an element of any other type fails with ClassCastException.
            val exerciseIds: Array<RoutineExerciseRef> = if (bundle.containsKey("exerciseIds")) {
                (bundle.getParcelableArray("exerciseIds")?.map { it as RoutineExerciseRef }?.toTypedArray() ?: throw IllegalArgumentException("Argument \"exerciseIds\" is marked as non-null but was passed a null value."))
            } else {
                throw IllegalArgumentException("Required argument \"exerciseIds\" is missing and does not have an android:defaultValue")
            }

            return ReorderRoutineExercisesSupersetFragmentArgs(id, exerciseIds)
        }
    }

}
