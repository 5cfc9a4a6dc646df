/*
 * A personal record with its date, optional source workout, type and value; the id defaults to a
 * fresh random UUID.
 */
package personalrecords

import io.realm.kotlin.types.RealmInstant
import sp.repcount.activities.personalrecords.PersonalRecordType
import java.util.UUID

data class PersonalRecord(
    val id: String = UUID.randomUUID().toString(),
    val date: RealmInstant,
    val workoutId: String?,
    val recordType: PersonalRecordType,
    val value: PersonalRecordValue,
)
