/*
 * Reads the required workoutId argument out of a navigation Bundle and wraps it in an immutable
 * args value. fromBundle fails fast with an exception when the key is absent or holds null,
 * because the argument has no default.
 */
package sp.repcount.activities.workout

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import sp.repcount.database.model.ref.WorkoutRef

data class ReorderWorkoutFragmentArgs(val workoutId: WorkoutRef) {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ReorderWorkoutFragmentArgs {
      // The class loader is set before any read so that a parcelled WorkoutRef can be unmarshalled
      // with the app's own classes.
      bundle.classLoader = ReorderWorkoutFragmentArgs::class.java.classLoader
      val __workoutId : WorkoutRef?
      if (bundle.containsKey("workoutId")) {
        // WorkoutRef is tested at runtime, and the value is read only if it is Parcelable or
        // Serializable; otherwise the read is refused.
        if (Parcelable::class.java.isAssignableFrom(WorkoutRef::class.java) ||
            Serializable::class.java.isAssignableFrom(WorkoutRef::class.java)) {
          __workoutId = bundle.get("workoutId") as WorkoutRef?
        } else {
          throw UnsupportedOperationException(WorkoutRef::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but mapped to null is also rejected, so a returned instance always
        // holds a non-null workoutId.
        if (__workoutId == null) {
          throw IllegalArgumentException("Argument \"workoutId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"workoutId\" is missing and does not have an android:defaultValue")
      }
      return ReorderWorkoutFragmentArgs(__workoutId)
    }
  }
}
