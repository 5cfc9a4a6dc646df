/*
 * Reads the three required arguments for a workout-set unit selection screen out of a Bundle.
 * fromBundle checks exerciseName, then sectionId, then workoutSet. It throws
 * IllegalArgumentException as soon as a key is missing or holds null, so the first bad key stops
 * parsing. Only a fully populated Bundle yields an instance.
 */
package sp.repcount.activities.settings.unit

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import sp.repcount.database.model.ref.WorkoutSetRef

data class WorkoutSetUnitSelectionFragmentArgs(
    val exerciseName: String,
    val sectionId: String,
    val workoutSet: WorkoutSetRef
) {
    companion object {
        fun fromBundle(bundle: Bundle): WorkoutSetUnitSelectionFragmentArgs {
            // The class loader is set before any read so that the stored WorkoutSetRef object can
            // be rebuilt from the bundle.
            bundle.classLoader = WorkoutSetUnitSelectionFragmentArgs::class.java.classLoader
            val __exerciseName : String?
            if (bundle.containsKey("exerciseName")) {
                __exerciseName = bundle.getString("exerciseName")
                if (__exerciseName == null) {
                    throw IllegalArgumentException("Argument \"exerciseName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"exerciseName\" is missing and does not have an android:defaultValue")
            }
            val __sectionId : String?
            if (bundle.containsKey("sectionId")) {
                __sectionId = bundle.getString("sectionId")
                if (__sectionId == null) {
                    throw IllegalArgumentException("Argument \"sectionId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sectionId\" is missing and does not have an android:defaultValue")
            }
            val __workoutSet : WorkoutSetRef?
            if (bundle.containsKey("workoutSet")) {
                // This type check runs only when the key is present. If WorkoutSetRef were neither
                // Parcelable nor Serializable, reading it would fail with
                // UnsupportedOperationException before any cast is tried.
                if (Parcelable::class.java.isAssignableFrom(WorkoutSetRef::class.java) ||
                    Serializable::class.java.isAssignableFrom(WorkoutSetRef::class.java)
                ) {
                    // bundle.get returns the stored value untyped. The nullable cast yields null
                    // only when the key maps to null, and the check below rejects that case.
                    __workoutSet = bundle.get("workoutSet") as WorkoutSetRef?
                } else {
                    throw UnsupportedOperationException(WorkoutSetRef::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__workoutSet == null) {
                    throw IllegalArgumentException("Argument \"workoutSet\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"workoutSet\" is missing and does not have an android:defaultValue")
            }
            return WorkoutSetUnitSelectionFragmentArgs(__exerciseName, __sectionId, __workoutSet)
        }
    }
}
