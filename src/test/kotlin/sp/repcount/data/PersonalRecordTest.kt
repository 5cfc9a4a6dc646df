/*
 * Checks the personal record calculator against workouts written into a Realm of this test
 * instance's own. Each test stores an exercise with bench(), writes day-numbered workouts with
 * workout() and set() in one write block, then asks for either a summary or one record type's
 * history. shown() turns the records into "title:value" strings, and since a workout's title is
 * its day number, "2:95.0" reads as 95 on day 2.
 */
package sp.repcount.data

import app.di2.AppComponentHolder
import app.realm.facade.DatabaseManager
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmInstant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import personalrecords.PersonalRecord
import personalrecords.PersonalRecordValue
import sp.repcount.activities.personalrecords.PersonalRecordType
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.SetData
import sp.repcount.database.model.SetType
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet
import units.WeightUnit

@RunWith(RobolectricTestRunner::class)
class PersonalRecordTest {
    /**
     * JUnit makes a new instance for each test, so each test opens a realm under a fresh name, and
     * close() ends it.
     */
    private val realm = Realm.open(DatabaseManager.instance.createConfiguration("test-" + System.nanoTime()))
    private val calculator = AppComponentHolder.globalComponent.personalRecordCalculator()

    @After
    fun close() = realm.close()

    /**
     * A unit given here, such as Lbs, is converted to the unit the calculator is asked for.
     */
    private fun set(weight: Float, reps: Int, warmUp: Boolean = false, unit: WeightUnit? = null) = SetData().apply {
        this.weight = weight; this.reps = reps; weightUnitType = unit
        if (warmUp) setDataTag(SetType.WARM_UP)
    }

    /**
     * Day N starts N × 86400 seconds after the epoch, so later days have later starts. All sets go
     * into one WorkoutSet of the given exercise.
     */
    private fun MutableRealm.workout(day: Int, exercise: Exercise, vararg sets: SetData) = copyToRealm(Workout().apply {
        title = "$day"; start = RealmInstant.from(day * 86400L, 0)
        workoutSetList.add(WorkoutSet().apply { this.exercise = exercise; setDataList.addAll(sets) })
    })

    /**
     * Returns the identity, and each test looks the exercise up again by it inside its own write
     * block.
     */
    private fun bench(): String = realm.writeBlocking {
        copyToRealm(Exercise().apply { name = "Bench"; exerciseType = ExerciseType.STRENGTH.type }).identity
    }

    // "workout title:value" of each record
    private fun List<PersonalRecord>.shown(): List<String> {
        val titles = realm.query<Workout>().find().associate { it.identity to it.title }
        return map {
            // Each value becomes a Float: a weight's number, a count, or a duration in seconds.
            val value = when (val v = it.value) {
                is PersonalRecordValue.Weight -> v.weightValue.number
                is PersonalRecordValue.Number -> v.value.toFloat()
                is PersonalRecordValue.Time -> v.durationValue.seconds.toFloat()
            }
            "${titles[it.workoutId]}:$value"
        }
    }

    @Test
    fun summaryKeepsTheHeaviestSetPerRepCountAndTheBestWorkoutPerRecordType() {
        val benchId = bench()
        realm.writeBlocking {
            val bench = query<Exercise>("identity == $0", benchId).find().single()
            val row = copyToRealm(Exercise().apply { name = "Row"; exerciseType = ExerciseType.STRENGTH.type })
            // Row's 200 x 5 on day 1 must not count for bench, or day 1's volume would be 1370 and
            // its top weight 200.
            workout(1, bench, set(100f, 1), set(90f, 3))
                .workoutSetList.add(WorkoutSet().apply { exercise = row; setDataList.add(set(200f, 5)) })
            workout(2, bench, set(95f, 5), set(80f, 3), set(50f, 2))
            workout(3, bench, set(60f, 6))
        }

        val records = calculator.computeRecordsForExercise(
            benchId, calculator.queryWorkoutsForExercise(benchId, realm), WeightUnit.Kg, realm
        )

        // 2 reps (50) and 3 reps (90) give way to 5 reps at 95
        assertEquals(listOf(1, 5, 6), records.repRecords.map { (it.recordType as PersonalRecordType.RepRecords).numReps })
        assertEquals(listOf("1:100.0", "2:95.0", "3:60.0"), records.repRecords.shown())
        assertEquals(
            listOf(PersonalRecordType.Volume, PersonalRecordType.Estimated1Rm, PersonalRecordType.TotalReps,
                PersonalRecordType.TotalSets, PersonalRecordType.TopWeight, PersonalRecordType.MaxReps),
            records.otherRecords.map { it.recordType }
        )
        // Day 2's volume is 95×5 + 80×3 + 50×2 = 815. Its estimate of 95 + 5×95/30 ≈ 110.8 beats
        // 100×1 (≈103.3), and its 10 reps and 3 sets are the most. Top weight and max reps stay
        // with days 1 and 3.
        assertEquals(
            listOf("2:815.0", "2:" + (95 + 5 * 95 / 30.0).toFloat(), "2:10.0", "2:3.0", "1:100.0", "3:6.0"),
            records.otherRecords.shown()
        )
    }

    @Test
    fun historyListsEachImprovementNewestFirstWithWarmUpsLeftOutOfTypeRecords() {
        val benchId = bench()
        realm.writeBlocking {
            val bench = query<Exercise>("identity == $0", benchId).find().single()
            workout(1, bench, set(80f, 3), set(40f, 10, warmUp = true))
            workout(2, bench, set(85f, 3))
            workout(3, bench, set(85f, 4))
            workout(4, bench, set(90f, 2), set(70f, 3))
            workout(5, bench, set(90f, 3))
            // Day 6's 360 lbs of volume, about 163 kg, is no volume record either.
            workout(6, bench, set(120f, 3, unit = WeightUnit.Lbs))
        }
        // getPersonalRecords takes the managed Exercise rather than its identity.
        val bench = realm.query<Exercise>("identity == $0", benchId).find().single()

        // sets of at least 3 reps; an equal weight (day 3), a heavier set of fewer reps (day 4) or 120 lbs (54 kg, day 6) is no record
        assertEquals(
            listOf("5:90.0", "2:85.0", "1:80.0"),
            calculator.getPersonalRecords(bench, PersonalRecordType.RepRecords(3), realm, WeightUnit.Kg).shown()
        )
        // day 1 counts 240 without its warm-up; day 5 (270) is below day 4 (390)
        assertEquals(
            listOf("4:390.0", "3:340.0", "2:255.0", "1:240.0"),
            calculator.getPersonalRecords(bench, PersonalRecordType.Volume, realm, WeightUnit.Kg).shown()
        )
    }
}
