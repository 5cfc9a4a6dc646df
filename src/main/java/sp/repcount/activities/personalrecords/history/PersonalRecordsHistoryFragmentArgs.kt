/*
 * Rebuilds the history screen's typed arguments from a navigation Bundle, and both a record type
 * and an exercise id are required. fromBundle throws IllegalArgumentException when either key is
 * missing or holds null, so no half-filled args object is ever returned.
 */
package sp.repcount.activities.personalrecords.history

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import sp.repcount.activities.personalrecords.PersonalRecordType

data class PersonalRecordsHistoryFragmentArgs(
    val prType: PersonalRecordType,
    val exerciseId: String
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PersonalRecordsHistoryFragmentArgs {
            // Set first so the Bundle can resolve the PersonalRecordType class when it unparcels
            // the stored value.
            bundle.classLoader = PersonalRecordsHistoryFragmentArgs::class.java.classLoader
            val __prType : PersonalRecordType?
            if (bundle.containsKey("prType")) {
                // Checked at runtime against the type's class, because a type that is neither
                // Parcelable nor Serializable cannot be stored in a Bundle; that case throws
                // UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(PersonalRecordType::class.java) ||
                    Serializable::class.java.isAssignableFrom(PersonalRecordType::class.java)) {
                    __prType = bundle.get("prType") as PersonalRecordType?
                } else {
                    throw UnsupportedOperationException(PersonalRecordType::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__prType == null) {
                    throw IllegalArgumentException("Argument \"prType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"prType\" is missing and does not have an android:defaultValue")
            }
            val __exerciseId : String?
            if (bundle.containsKey("exerciseId")) {
                // getString returns null both for a stored null and for a non-String value under
                // this key, and either case throws below.
                __exerciseId = bundle.getString("exerciseId")
                if (__exerciseId == null) {
                    throw IllegalArgumentException("Argument \"exerciseId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"exerciseId\" is missing and does not have an android:defaultValue")
            }
            return PersonalRecordsHistoryFragmentArgs(__prType, __exerciseId)
        }
    }
}
