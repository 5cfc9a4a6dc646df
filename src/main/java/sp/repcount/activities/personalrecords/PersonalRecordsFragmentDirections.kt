/*
 * Builds the `NavDirections` for the action from personal records to record history. The private
 * constructor leaves `toRecordHistory` as the only way in. It wraps a record type and an exercise
 * id in a private data class, which supplies the action id and packs both values into a fresh
 * `Bundle` on each read of `arguments`.
 */
package sp.repcount.activities.personalrecords

import android.os.Bundle
import androidx.navigation.NavDirections
import android.os.Parcelable
import java.io.Serializable
import sp.repcount.R

public class PersonalRecordsFragmentDirections private constructor() {
    private data class ActionPersonalRecordsFragmentToRecordHistory(
        private val prType: PersonalRecordType,
        private val exerciseId: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_personalRecordsFragment_to_recordHistory

        /**
         * The bundle is rebuilt on every access, so it never shares state between navigations.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            // The check runs on every read: Parcelable is preferred, Serializable is the fallback,
            // and a type that is neither makes reading `arguments` throw
            // `UnsupportedOperationException`.
            if (Parcelable::class.java.isAssignableFrom(PersonalRecordType::class.java)) {
                result.putParcelable("prType", this.prType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PersonalRecordType::class.java)) {
                result.putSerializable("prType", this.prType as Serializable)
            } else {
                throw UnsupportedOperationException(PersonalRecordType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The keys `prType` and `exerciseId` must match the argument names that the navigation
            // action's destination reads.
            result.putString("exerciseId", this.exerciseId)
            return result
        }
    }

    public companion object {
        public fun toRecordHistory(prType: PersonalRecordType, exerciseId: String): NavDirections = ActionPersonalRecordsFragmentToRecordHistory(prType,
            exerciseId)
    }
}
