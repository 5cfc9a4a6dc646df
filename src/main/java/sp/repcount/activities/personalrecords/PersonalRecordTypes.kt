/*
 * Maps each exercise type to the personal record kinds that apply to it. Strength types get weight
 * and rep records, duration types get time and power records, and cardio gets distance, calories
 * and total time. The `when` has no `else` branch, so it compiles only while every `ExerciseType`
 * value has a branch. Adding a new type therefore forces a choice of records here.
 */
package sp.repcount.activities.personalrecords

import sp.repcount.database.model.ExerciseType

fun ExerciseType.getPersonalRecordTypes(): List<PersonalRecordType> {
    return when (this) {
        // Strength
        ExerciseType.STRENGTH -> listOf(
            PersonalRecordType.Volume, PersonalRecordType.Estimated1Rm, PersonalRecordType.TotalReps, PersonalRecordType.TotalSets, PersonalRecordType.TopWeight, PersonalRecordType.MaxReps)
        // Weight and duration
        ExerciseType.WEIGHT_AND_DURATION -> listOf(
            PersonalRecordType.TopWeight, PersonalRecordType.MaxTime, PersonalRecordType.TotalTime, PersonalRecordType.Power, PersonalRecordType.MaxPower, PersonalRecordType.TotalSets)
        // Cardio
        ExerciseType.CARDIO -> listOf(
            PersonalRecordType.Distance, PersonalRecordType.Kcal, PersonalRecordType.TotalTime)
        ExerciseType.BODYWEIGHT_AND_DURATION -> listOf(
            PersonalRecordType.MaxTime, PersonalRecordType.TotalTime, PersonalRecordType.MaxPower, PersonalRecordType.Power, PersonalRecordType.TotalSets)

        ExerciseType.OTHER -> listOf(
            PersonalRecordType.TotalSets)

        // Assisted exercises track `MinWeight`, whereas `BODYWEIGHT` below tracks `TopWeight` in
        // the same position; the other four entries are the same in both lists.
        ExerciseType.ASSISTED ->
            listOf(PersonalRecordType.UnweightedMaxReps, PersonalRecordType.MinWeight, PersonalRecordType.MaxReps, PersonalRecordType.TotalReps, PersonalRecordType.TotalSets)

        ExerciseType.BODYWEIGHT ->
            listOf(PersonalRecordType.UnweightedMaxReps, PersonalRecordType.TopWeight, PersonalRecordType.MaxReps, PersonalRecordType.TotalReps, PersonalRecordType.TotalSets)

        // Bodyweight-only exercises carry no weight records and no `UnweightedMaxReps`, only rep
        // and set counts.
        ExerciseType.BODYWEIGHT_ONLY ->
            listOf(PersonalRecordType.MaxReps, PersonalRecordType.TotalReps, PersonalRecordType.TotalSets)
    }
}
