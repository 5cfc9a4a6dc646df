/*
 * Computes an exercise's personal records from its workouts. computeRecordsForExercise walks the
 * workouts of a given query once, keeping the best value per record type plus the heaviest weight
 * per rep count, then prunes the rep records. getPersonalRecords builds a history for one record
 * type instead, walking non-removed workouts oldest first and keeping each workout that beats the
 * previous record, returned newest first. Set selection goes through WorkoutSetFilter rules per
 * exercise, and the warm-up setting from UserDefaultsManager only affects the type-record history.
 */
package app.exercise.categories

import app.chart.scale.WorkoutSetFilter
import app.realm.facade.DateRange2
import database.extensions.getLoadMultiplier
import app.config.toRealmInstant
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmInstant
import personalrecords.ExerciseRecords
import personalrecords.PersonalRecord
import personalrecords.PersonalRecordValue
import preferences.UserDefaultsManager
import sp.repcount.activities.personalrecords.PersonalRecordType
import sp.repcount.activities.personalrecords.getPersonalRecordTypes
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.SetData
import sp.repcount.database.model.Workout
import units.BodyweightEstimate
import units.WeightUnit

class PersonalRecordCalculator(private val userDefaultsManager: UserDefaultsManager, private val setExtractor: WorkoutSetFilter) {

    fun computeRecordsForExercise(
        exerciseId: String,
        query: RealmQuery<Workout>,
        unitWeight: WeightUnit?,
        realm: Realm
    ): ExerciseRecords {
        // A missing exercise yields empty rep and other record lists rather than an error.
        val exercise = realm.query<Exercise>("identity == \$0", exerciseId).first().find() ?: return ExerciseRecords(emptyList(), emptyList())
        val setFilter = WorkoutSetFilter()
        // Keyed by rep count, so each rep count keeps one best-weight record across all workouts.
        val repRecordsDict = mutableMapOf<Int, PersonalRecord>()
        val exerciseType = ExerciseType.fromTypeValue(exercise.exerciseType)
        val bestRecords = LinkedHashMap<PersonalRecordType, PersonalRecord>()
        val recordTypes = exerciseType?.getPersonalRecordTypes() ?: emptyList()

        // The order of workouts is whatever the caller's query gives, and it decides which workout
        // wins a tie.
        for (workout in query.find()) {
            val rule = setFilter.ruleForExercise(exerciseId)
            val relevantSets = setFilter.filterSets(workout, rule)

            val dateforRunningMax = workout.start
            val workoutID = workout.identity
            val load = exercise.effectiveWeight
            val loadMultiplier = exercise.getLoadMultiplier()
            exerciseType?.getPersonalRecordTypes()?.forEach { type ->
                updateBestRecord(bestRecords, type, relevantSets, dateforRunningMax, workoutID, workout.weight, load, loadMultiplier, unitWeight)
            }

            for (set in relevantSets) {
                // Sets without reps are counted as 0 reps, which updateRecordForReps never turns
                // into a new record.
                val reps = set.reps ?: 0
                val record = updateRecordForReps(repRecordsDict[reps], set.weightWithUnit, reps,
                    exerciseType ?: ExerciseType.OTHER, workout)
                if (record != null) {
                    repRecordsDict[reps] = record
                }
            }

        }
        // Pruning keeps only the rep records that a higher rep count does not match or beat.
        val keptRepRecords = keepIncreasingRecords(repRecordsDict)
        // Other records follow the order of the exercise type's record types
        val sortedRecords = bestRecords.toSortedMap(compareBy<PersonalRecordType> { recordTypes.indexOf(it) })
        return ExerciseRecords(
            repRecords = keptRepRecords,
            otherRecords = sortedRecords.map { it.value }
        )
    }

    /**
     * Walks rep counts upward, dropping kept records that are not heavier than the current one.
     * For example, 1 rep at 100, 3 at 90 and 5 at 95 leave 100 then 90, and 95 then drops 90 but
     * not 100, giving 1 rep at 100 and 5 reps at 95. The result always has strictly falling values
     * as reps rise.
     */
    private fun keepIncreasingRecords(record: Map<Int, PersonalRecord>): List<PersonalRecord> {
        val repRecordsSorted = ArrayList(record.keys)
        repRecordsSorted.sort() //in place increasing
        val keptRepRecords = mutableListOf<PersonalRecord>()

        // Whether the last kept record is not greater than the given value
        fun lastIsNotGreater(value: PersonalRecordValue) =
            keptRepRecords[keptRepRecords.size - 1].value <= value

        for (reps in repRecordsSorted) {
            // Cannot be null, since the keys come from the same map.
            val rec = record[reps] ?: continue
            val value = rec.value
            while (keptRepRecords.isNotEmpty() && lastIsNotGreater(value)) {
                keptRepRecords.removeAt(keptRepRecords.size - 1)
            }
            keptRepRecords.add(rec)
        }
        return keptRepRecords
    }

    /**
     * Matches non-removed workouts with at least one set that uses the exercise. The query is not
     * sorted here.
     */
    fun queryWorkoutsForExercise(
        exerciseId: String,
        realm: Realm
    ): RealmQuery<Workout> {
        return realm.query<Workout>(
            "removed == false AND workoutSetList.exercise.identity == \$0", exerciseId
        )
    }

    private fun updateBestRecord(records: MutableMap<PersonalRecordType, PersonalRecord>, recordType: PersonalRecordType,
                                  sets: List<SetData>, start: RealmInstant, workoutId: String,
                                  bodyWeight: Float?, load: Double, loadMultiplier: Double, unitWeight: WeightUnit?) {
        // A record type without a strategy yields a value of 0.
        val recordsValue = calculateRecordValue(sets, recordType, bodyWeight, load, loadMultiplier, unitWeight)
        val record = recordType.createRecordValue(recordsValue, unitWeight ?: WeightUnit.DEFAULT)
        val currentValue = records[recordType]?.value

        // Only a strictly greater value replaces the stored record, so on a tie the workout
        // already stored keeps the record.
        if (currentValue == null || record.compareTo(currentValue) == 1) {
            records[recordType] = PersonalRecord(date = start,
                workoutId = workoutId,
                recordType = recordType,
                value = record)
        }
    }

    private fun updateRecordForReps(
        current: PersonalRecord?,
        estimateWithUnit: BodyweightEstimate?,
        reps: Int?,
        exercise: ExerciseType,
        workout: Workout
    ): PersonalRecord? {

            // Callers in this class always pass a non-null rep count, having defaulted it to 0.
            if (reps == null)
            {return current}

            // A set without a weight counts as 0 in the default unit, and a current record that is
            // not a weight value is compared as 0 too.
            val estimateForRep = estimateWithUnit ?: BodyweightEstimate(0F, WeightUnit.DEFAULT)
            val previousForRep = current?.value as? PersonalRecordValue.Weight
            val previousValue = previousForRep?.weightValue ?: BodyweightEstimate(0F, WeightUnit.DEFAULT)
            // The current record stays when this workout has the same weight and is older than it
            if (current != null && estimateForRep == previousValue && workout.start.compareTo(current.date) == -1) {
                return current
            }
            var result: PersonalRecord? = current
            // Only strength, bodyweight and assisted exercises create rep records. For any other
            // type the current record comes back unchanged, so the map stays empty for that rep
            // count.
            when (exercise) {
                    ExerciseType.STRENGTH, ExerciseType.BODYWEIGHT, ExerciseType.ASSISTED -> {
                        // Needs a strictly heavier weight. An equal weight from a newer workout
                        // therefore also keeps the existing record.
                        if (reps != 0 && (current == null || estimateForRep > previousValue)) {
                            result = PersonalRecord(
                                date = workout.start,
                                workoutId = workout.identity,
                                recordType = PersonalRecordType.RepRecords(reps),
                                value = PersonalRecordValue.Weight(estimateForRep)
                            )
                        }
                    }
                    else -> {}
                }
            return result
            }

    fun calculateRecordValue(sets: List<SetData>, recordType: PersonalRecordType, bodyWeight: Float?, load: Double,
                             loadMultiplier: Double, unitWeight: WeightUnit?): Float {
        val strategy = recordType.createStrategy()
        // Returns 0 when the record type has no strategy. A missing unit falls back to the
        // default.
        return if (strategy != null) strategy.compute(sets, bodyWeight, load, loadMultiplier, unitWeight ?: WeightUnit.DEFAULT).toFloat() else 0f
    }

    /**
     * Both bounds are exclusive, so workouts starting exactly at the minimum or the maximum are
     * left out. A null range leaves the query as it is.
     */
    fun filterByDateRange(query: RealmQuery<Workout>, dateRange: DateRange2?): RealmQuery<Workout> {
        return if (dateRange != null)
            query.query("start > \$0 && start < \$1",
                dateRange.min.toRealmInstant(),
                dateRange.max.toRealmInstant())
        else query
    }

    fun getPersonalRecords(
        targetExercise: Exercise,
        recordType: PersonalRecordType,
        realm: Realm,
        unitWeight: WeightUnit?,
    ): List<PersonalRecord> {
        val workoutsForExercise = queryWorkoutsForExercise(targetExercise.identity, realm)
        // Ascending start order is required: the history builders compare each workout only with
        // the last record found so far.
        val workouts = workoutsForExercise.sort("start", Sort.ASCENDING)
        val records: List<PersonalRecord> = when (recordType) {
            is PersonalRecordType.RepRecords -> {
                computeRepRecords(targetExercise, recordType.numReps, unitWeight, workouts)
            }

            else -> {
                computeTypeRecords(targetExercise, recordType, workouts, unitWeight)
            }
        }
        return records
    }

    /**
     * Walks workouts from oldest to newest and records a workout only when its heaviest qualifying
     * set beats the previous record's weight in the requested unit.
     */
    private fun computeRepRecords(
        exercise: Exercise,
        numReps: Int,
        unitWeight: WeightUnit?,
        workouts: RealmQuery<Workout>
    ): List<PersonalRecord> {
        val workoutRecords = mutableListOf<SetData>()
        var lastRecordSet: SetData? = null
        for (workout in workouts.find()) {
            val rule = setExtractor.ruleForExercise(exercise.identity)
            val relevantSets = setExtractor.filterSets(workout, rule)
            relevantSets.filter { (it.reps ?: 0) >= numReps }.sortedBy { it.weightWithUnit?.valueIn(unitWeight) }
            // Every set with at least numReps counts, and a set with no weight compares as 0. A
            // workout with no such set is skipped.
            val heaviestSet = relevantSets.filter { (it.reps ?: 0) >= numReps }
                .maxByOrNull { it.weightWithUnit?.valueIn(unitWeight) ?: 0F } ?: continue

            // Only a set heavier than the previous record starts a new record
            if (lastRecordSet != null && !((heaviestSet.weightWithUnit?.valueIn(unitWeight) ?: 0F) > (lastRecordSet.weightWithUnit?.valueIn(unitWeight) ?: 0F))) {
                continue
            }
            // The stored set may have more reps than numReps, and its record is labelled with its
            // own rep count. For example, an 8-rep set found for numReps 5 becomes RepRecords(8).
            workoutRecords.add(heaviestSet)
            lastRecordSet = heaviestSet
        }
        // Map each SetData to PersonalRecord
        return workoutRecords.reversed().map { setData ->
            val workout = setData.workoutSet.workout
            PersonalRecord(
                date = workout.start,
                workoutId = workout.identity,
                recordType = PersonalRecordType.RepRecords(setData.reps ?: 0),
                value = PersonalRecordValue.Weight(
                    setData.weightWithUnit ?: BodyweightEstimate(0F, unitWeight)
                )
            )
        }
    }

    private fun computeTypeRecords(
        exercise: Exercise,
        recordType: PersonalRecordType,
        workouts: RealmQuery<Workout>,
        unitWeight: WeightUnit?
    ): List<PersonalRecord> {
        val workoutRecords = mutableListOf<PersonalRecord>()
        val strategy = recordType.createStrategy()
        var lastRecord: PersonalRecord? = null
        for (workout in workouts.find()) {
            val rule = setExtractor.ruleForExercise(exercise.identity)
            val relevantSets = setExtractor.filterSets(workout, rule)
            // A workout without a body weight passes 0 to the strategy.
            val rawValue = workout.weight?: 0F
            val workoutValue = if(strategy != null)
                // Whether warm-up sets count is read from the user preference for each workout.
                strategy.computeForExercise(relevantSets, rawValue, userDefaultsManager.isIncludeWarmUpInStats, exercise, unitWeight ?: WeightUnit.DEFAULT) else
                null
            // With no strategy every workout is skipped, so the result is empty. A strategy
            // returning null also skips that workout.
            if(workoutValue == null){
                continue
            }
            val record = recordType.createRecordValue(workoutValue.toFloat(), unitWeight ?: WeightUnit.DEFAULT)
            // Equal or lower values are skipped, so each entry is strictly higher than the one
            // before it.
            if (lastRecord != null && record <= lastRecord.value) {
                continue
            }
            lastRecord = PersonalRecord(date = workout.start,
                workoutId = workout.identity,
                recordType = recordType,
                value = record)
            workoutRecords.add(lastRecord)
        }
        // Newest first, the same order as computeRepRecords returns.
        return workoutRecords.reversed()
    }


}
