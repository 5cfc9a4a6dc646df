/*
 * Converts the two arguments of the all-sets screen between a Bundle and a typed object. toBundle
 * writes both strings under their own names, and fromBundle reads them back, rejecting a Bundle
 * that lacks either key.
 */
package sp.repcount.activities.statistics

import android.os.Bundle

data class AllSetsFragmentArgs(
    val exerciseId: String,
    val sourceWorkout: String?
) {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("exerciseId", this.exerciseId)
        result.putString("sourceWorkout", this.sourceWorkout)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AllSetsFragmentArgs {
            bundle.classLoader = AllSetsFragmentArgs::class.java.classLoader
            val __exerciseId : String?
            if (bundle.containsKey("exerciseId")) {
                __exerciseId = bundle.getString("exerciseId")
                // The key may be present with a null value, but exerciseId is non-null, so that
                // case is rejected too.
                if (__exerciseId == null) {
                    throw IllegalArgumentException("Argument \"exerciseId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"exerciseId\" is missing and does not have an android:defaultValue")
            }
            // sourceWorkout may hold null, but its key must still be present. toBundle always
            // writes the key, even for null, so a round trip passes this check.
            val __sourceWorkout : String?
            if (bundle.containsKey("sourceWorkout")) {
                __sourceWorkout = bundle.getString("sourceWorkout")
            } else {
                throw IllegalArgumentException("Required argument \"sourceWorkout\" is missing and does not have an android:defaultValue")
            }
            return AllSetsFragmentArgs(__exerciseId, __sourceWorkout)
        }
    }
}
