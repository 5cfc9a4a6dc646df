/*
 * One exercise's personal records, split into rep records and the rest.
 */
package personalrecords

data class ExerciseRecords(
    val repRecords: List<PersonalRecord>,
    val otherRecords: List<PersonalRecord>,
)
