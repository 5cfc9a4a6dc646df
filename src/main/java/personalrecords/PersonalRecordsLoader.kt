/*
 * Loads an exercise's personal records, optionally limited to one calendar year, and lists the
 * years in which the exercise was done. loadRecordsForYear turns the year into a date range, then
 * passes the exercise's workouts through the calculator's query, date filter and record
 * computation in that order. loadYears reads the exercise's workouts sorted oldest first and spans
 * the years from the first to the last.
 */
package personalrecords

import io.realm.kotlin.Realm
import app.realm.facade.DateRange2
import app.realm.facade.RealmUtils2.getDefaultRealm
import app.ui.extensions.toEpochMillis
import io.realm.kotlin.query.Sort
import app.exercise.categories.PersonalRecordCalculator
import app.exercise.categories.WorkoutQueries
import sp.repcount.database.model.Workout
import units.WeightUnit
import java.util.Calendar

class PersonalRecordsLoader(
    private val realm: Realm,
    private val personalRecordRepository: PersonalRecordCalculator,
    private val workoutRepository: WorkoutQueries,
) {

    private fun yearRange(year: Int?): DateRange2? {
        val instance = java.util.Calendar.getInstance()
        // Null and -1 both mean no year filter and give a null range.
        return if (year == null || year == -1) {
            null
        } else {
            instance.set(year, Calendar.JANUARY, 1, 0, 0)
            val start = instance.time
            // The lenient Calendar rolls minute -1 back past midnight, so for year Y the range
            // runs from 1 January Y 00:00 to 31 December Y 23:59.
            instance.set(year + 1, Calendar.JANUARY, 1, 0, -1)
            val end = instance.time
            DateRange2(start, end)
        }
    }

    private fun getYear(workout: Workout): Int {
        val date = workout.start?.let { java.util.Date(it.toEpochMillis()) }
        val instance = java.util.Calendar.getInstance()
        instance.time = date
        return instance[Calendar.YEAR]
    }

    suspend fun loadYears(exerciseIdentity: String): List<Int> {
        val years = ArrayList<Int>()
        val queryResult = workoutRepository.queryWorkoutsByExercise(
            exerciseIdentity,
            Sort.ASCENDING,
            getDefaultRealm("PersonalRecordsViewModel")
        )
        if (queryResult.isNotEmpty()) {
            val firstYear = getYear(queryResult[0])
            val lastYear = getYear(queryResult[queryResult.size - 1])
            // Counts down so the newest year comes first; years between the two ends are listed
            // even without workouts, and no workouts gives an empty list.
            for (year in lastYear downTo firstYear) {
                years.add(year)
            }
        }
        return years
    }

    suspend fun loadRecordsForYear(
        exerciseIdentity: String,
        year: Int?,
        weightUnit: WeightUnit?
    ): ExerciseRecords {
        val range = yearRange(year)
        val workouts = personalRecordRepository.queryWorkoutsForExercise(exerciseIdentity, realm)
        val filtered = personalRecordRepository.filterByDateRange(workouts, range)
        return personalRecordRepository.computeRecordsForExercise(
            exerciseIdentity,
            filtered,
            weightUnit,
            realm
        )
    }
}
