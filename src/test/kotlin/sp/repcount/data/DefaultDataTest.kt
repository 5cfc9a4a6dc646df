/*
 * Robolectric tests against a real store: each test opens its own store, runs one setup or
 * clean-up pass and queries what it left. They cover the first-start defaults built by RealmFacade
 * from its real collaborators, the merging of categories and of exercises whose names differ only
 * in case, and the exercise info SearchViewModel loads for either form of an exercise key.
 */
package sp.repcount.data

import app.config.SettingsStore
import app.exercise.categories.CategoryDeduplicator
import app.exercise.categories.ExerciseDeduplicator
import app.exercisedb.ExerciseDbInitializer
import app.exercisedb.StringResourceParser
import app.realm.facade.DatabaseManager
import app.realm.facade.RealmFacade
import app.search.SearchViewModel
import app.sync2.RealmMerger
import app.unit.ProfileRepairer
import androidx.preference.PreferenceManager
import io.realm.kotlin.Realm
import io.realm.kotlin.types.RealmInstant
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sp.repcount.R
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.Profile
import sp.repcount.database.model.Routine
import sp.repcount.database.model.RoutineExercise
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet

@RunWith(RobolectricTestRunner::class)
class DefaultDataTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var realm: Realm

    @Before
    fun open() {
        // System.nanoTime makes the name new for each test, so every test starts with an empty
        // store.
        val config = DatabaseManager.instance.createConfiguration("test-" + System.nanoTime())
        realm = Realm.open(config)
    }

    @After
    fun close() = realm.close()

    @Test
    fun firstStartCopiesDefaultCategoriesExercisesAndProfile() {
        val prefs = SettingsStore(PreferenceManager.getDefaultSharedPreferences(app))
        val facade = RealmFacade(
            RealmMerger(ProfileRepairer()), ExerciseDbInitializer(StringResourceParser(app), app),
            CategoryDeduplicator(), ExerciseDeduplicator(), prefs, app, DatabaseManager.instance
        )
        // runBlocking waits for the suspending setup, so the queries below see its writes.
        runBlocking { facade.initDefaultDatabase(realm, app) }

        // The setup must leave exactly one profile, some active categories, each with a non-blank
        // name, and some active exercises.
        assertEquals(1, realm.query(Profile::class).count().find())
        val categories = CategoryDeduplicator().queryActiveCategories(realm)
        assertTrue(categories.isNotEmpty())
        assertTrue(categories.all { it.name.isNotBlank() })
        assertTrue(ExerciseDeduplicator().queryActiveExercises(realm).isNotEmpty())
    }

    @Test
    fun categoriesThatDifferOnlyInCaseMergeIntoTheFirst() {
        realm.writeBlocking {
            copyToRealm(ExerciseCategory().apply { name = "Legs"; exerciseList.add(Exercise().apply { name = "Squat" }) })
            copyToRealm(ExerciseCategory().apply { name = "legs"; exerciseList.add(Exercise().apply { name = "Lunge" }) })
            copyToRealm(ExerciseCategory().apply { name = "Back" })
        }
        runBlocking { CategoryDeduplicator().removeDuplicateCategories(realm) }

        val active = CategoryDeduplicator().queryActiveCategories(realm).map { it.name }
        // Legs and legs form one group, and Legs, written first, is kept; Back has no twin. Back
        // comes first in the expected list though it was written last, so the check depends on the
        // order queryActiveCategories returns.
        assertEquals(listOf("Back", "Legs"), active)
        val keeper = realm.query(ExerciseCategory::class, "name == $0", "Legs").first().find()!!
        assertEquals(setOf("Squat", "Lunge"), keeper.exerciseList.map { it.name }.toSet())
        val duplicate = realm.query(ExerciseCategory::class, "name == $0", "legs").first().find()!!
        // The duplicate is only marked removed, so it can still be queried, and its Lunge has
        // moved to Legs, leaving its own list empty.
        assertTrue(duplicate.removed)
        assertFalse(duplicate.exerciseList.isNotEmpty())
    }

    @Test
    fun exercisesThatDifferOnlyInCaseMergeWhenTheyShareTheirCategory() {
        // 1000 seconds after the epoch, long before the run, so any rewrite of an owner moves
        // lastModified past it.
        val old = RealmInstant.from(1000, 0)
        realm.writeBlocking {
            copyToRealm(Exercise().apply { name = "SQUAT"; removed = true }) // deleted before: not the one kept
            // The two live squats belong to no category here, so they are expected to merge into
            // one.
            val squats = listOf(copyToRealm(Exercise().apply { name = "Squat" }), copyToRealm(Exercise().apply { name = "squat" }))
            val arms = copyToRealm(ExerciseCategory().apply { name = "Arms"; exerciseList.add(Exercise().apply { name = "Curl" }) })
            copyToRealm(ExerciseCategory().apply { name = "Legs"; exerciseList.add(Exercise().apply { name = "curl" }) })
            arms.exerciseList.add(Exercise().apply { name = "CURL" }) // the group's last shares the first's category, the middle does not
            // A workout and a routine each point at both squats, so both owners must be repointed.
            copyToRealm(Workout().apply {
                lastModified = old
                squats.forEach { squat -> workoutSetList.add(WorkoutSet().apply { exercise = squat }) }
            })
            copyToRealm(Routine().apply {
                lastModified = old
                squats.forEach { squat -> routineExerciseList.add(RoutineExercise().apply { exercise = squat }) }
            })
        }
        runBlocking { ExerciseDeduplicator().removeDuplicateExercises(realm) }

        val active = ExerciseDeduplicator().queryActiveExercises(realm)
        // Lowercased and sorted so the check ignores which spelling survives: one squat remains,
        // and all three curls stay active.
        assertEquals(listOf("curl", "curl", "curl", "squat"), active.map { it.name.lowercase() }.sorted())
        val kept = active.single { it.name.lowercase() == "squat" }.identity
        val workout = realm.query(Workout::class).first().find()!!
        assertTrue(workout.workoutSetList.all { it.exercise?.identity == kept })
        val routine = realm.query(Routine::class).first().find()!!
        assertTrue(routine.routineExerciseList.all { it.exercise?.identity == kept })
        // Repointing is an edit: both owners must get a lastModified newer than the seeded one.
        assertTrue(workout.lastModified > old && routine.lastModified > old)
    }

    @Test
    fun bundledExerciseInfoNamesItsMusclesAndEquipmentByTitleKeyOrBareKey() {
        val search = SearchViewModel(app)
        // the exercise picker passes the title key; the store's exercises and a default exercise's id the bare key
        for (key in listOf("exercise__deadlift", "deadlift")) {
            search.loadExercise(key)
            // The result is read right after loadExercise and asserted non-null, so it must be set
            // before loadExercise returns.
            val info = search.getResults().value!!
            // Both key forms must give the same string resource ids, in this order, for muscles
            // and equipment.
            assertEquals(listOf(R.string.muscle__back_lower, R.string.muscle__glutes, R.string.muscle__hamstrings), info.primaryMuscles)
            assertEquals(listOf(R.string.muscle__forearms), info.secondaryMuscles)
            assertEquals(listOf(R.string.equipment__barbell), info.equipment)
        }
    }
}
