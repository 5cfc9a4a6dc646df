/*
 * Carries the navigation arguments for `PersonalRecordsFragment`: a required exercise id and an
 * optional source workout id. `toBundle` and `fromBundle` use the same string keys, so a round
 * trip returns an equal object. `fromBundle` rejects a bundle that lacks the exercise id or holds
 * null for it.
 */
package sp.repcount.activities.personalrecords

import android.os.Bundle

/**
 * Args Class to help navigating to [PersonalRecordsFragment]
 */
data class PersonalRecordsFragmentArgs(
    public val exerciseId: String,
    public val sourceWorkout: String? = null
) {
    /**
     * Both keys are always written. A null `sourceWorkout` is stored as a null string, and
     * `fromBundle` reads it back as null.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("exerciseId", this.exerciseId)
        result.putString("sourceWorkout", this.sourceWorkout)
        return result
    }

    companion object {
        fun fromBundle(bundle: Bundle): PersonalRecordsFragmentArgs {
            // Setting the class loader lets the bundle unpack values with this app's classes.
            bundle.classLoader = PersonalRecordsFragmentArgs::class.java.classLoader
            val __exerciseId : String
            // A missing key and a present but null value both throw `IllegalArgumentException`,
            // each with its own message.
            if (bundle.containsKey("exerciseId")) {
                __exerciseId = bundle.getString("exerciseId") ?: throw IllegalArgumentException("Argument \"exerciseId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"exerciseId\" is missing and does not have an android:defaultValue")
            }
            val __sourceWorkout : String?
            if (bundle.containsKey("sourceWorkout")) {
                __sourceWorkout = bundle.getString("sourceWorkout")
            }
            else {
                // An absent key yields null, matching the constructor's default.
                __sourceWorkout = null
            }
            return PersonalRecordsFragmentArgs(__exerciseId, __sourceWorkout)
        }
    }

}
