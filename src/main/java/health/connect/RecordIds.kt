package health.connect

import sp.repcount.database.model.Workout

/**
 * Client record ids for the records written for a workout; the same workout always gets the same
 * id, so a re-save replaces its record.
 */
object RecordIds {
    fun weightRecordId(workout: Workout): String = "weight-" + workout.identity

    fun sessionRecordId(workout: Workout): String = "session-" + workout.identity
}
