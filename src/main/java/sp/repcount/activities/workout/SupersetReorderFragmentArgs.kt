/*
 * Reads the required workoutId and workoutSetIds arguments out of a navigation Bundle into one
 * immutable args value. fromBundle reads the two keys in a fixed order and throws
 * IllegalArgumentException as soon as either one is missing or null. Both arguments lack defaults,
 * so no partly filled instance is ever returned.
 */
package sp.repcount.activities.workout

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import sp.repcount.database.model.ref.WorkoutRef
import sp.repcount.database.model.ref.WorkoutSetRef

data class SupersetReorderFragmentArgs(
  val workoutId: WorkoutRef,

  val workoutSetIds: Array<WorkoutSetRef>
) {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SupersetReorderFragmentArgs {
      // The loader must be set before either value is unparcelled, or the app's ref classes may
      // not resolve.
      bundle.classLoader = SupersetReorderFragmentArgs::class.java.classLoader
      val __workoutId : WorkoutRef?
      if (bundle.containsKey("workoutId")) {
        if (Parcelable::class.java.isAssignableFrom(WorkoutRef::class.java) ||
            Serializable::class.java.isAssignableFrom(WorkoutRef::class.java)) {
          __workoutId = bundle.get("workoutId") as WorkoutRef?
        } else {
          throw UnsupportedOperationException(WorkoutRef::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__workoutId == null) {
          throw IllegalArgumentException("Argument \"workoutId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"workoutId\" is missing and does not have an android:defaultValue")
      }
      // This is only reached once workoutId has passed, so a bundle missing both keys reports
      // workoutId first.
      val __workoutSetIds : Array<WorkoutSetRef>?
      if (bundle.containsKey("workoutSetIds")) {
        // The untyped getParcelableArray is deprecated on newer API levels; the elements are cast
        // one by one instead.
        @Suppress("DEPRECATION")
        __workoutSetIds =
            bundle.getParcelableArray("workoutSetIds")?.map { it as WorkoutSetRef }?.toTypedArray()
        // getParcelableArray yields null both for a stored null and for a value that is not a
        // Parcelable array, so both cases end here.
        if (__workoutSetIds == null) {
          throw IllegalArgumentException("Argument \"workoutSetIds\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"workoutSetIds\" is missing and does not have an android:defaultValue")
      }
      return SupersetReorderFragmentArgs(__workoutId, __workoutSetIds)
    }
  }
}
