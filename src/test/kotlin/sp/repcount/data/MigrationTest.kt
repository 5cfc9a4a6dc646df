/*
 * Migration tests: oldStore writes a store with a hand-built older schema at a given schema
 * version, and each test then reopens that name through DatabaseManager's configuration so the
 * migration runs on open. The Old classes carry the app's persisted class names, so their rows
 * become current model objects, and their defaults are what the migration finds unless a test sets
 * them. The version 1 test expects new ids, keys, orders, targets and cleared user ids; the
 * version 25 test expects the category rename with everything else kept.
 */
package sp.repcount.data

import app.realm.facade.DatabaseManager
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Profile
import sp.repcount.database.model.Routine
import sp.repcount.database.model.Workout

// An old store: the fields the migration reads (serverId came out of the model later) and the ones it rewrites.
@PersistedName("ExerciseCategory")
class OldCategory : RealmObject {
    @PrimaryKey var identity = ""
    var name = ""
    var serverId: String? = null
    var translationKey: String? = null
    var userId: String? = null
    var lastModified = RealmInstant.from(1000, 0)
}

@PersistedName("Exercise")
class OldExercise : RealmObject {
    @PrimaryKey var identity = ""
    var name = ""
    var serverId: String? = null
    var translationKey: String? = null
    var userId: String? = null
    var lastModified = RealmInstant.from(1000, 0)
}

@PersistedName("Routine")
class OldRoutine : RealmObject {
    @PrimaryKey var identity = ""
    var name: String? = null
    /**
     * -1 is the default order; the version 1 test expects such routines sorted ahead of numbered
     * ones.
     */
    var order = -1
    var serverId: String? = null
    var translationKey: String? = null
    var placeholderType = PlaceholderType.BY_WORKOUT.type
    var userId: String? = null
    var lastModified = RealmInstant.from(1000, 0)
    var routineExerciseList: RealmList<OldRoutineExercise> = realmListOf()
}

@PersistedName("RoutineExercise")
class OldRoutineExercise : EmbeddedRealmObject {
    var identity = ""
    var placeholderType: String? = PlaceholderType.BY_WORKOUT.type
    /**
     * Nonzero warm-up count and a set superset id, so the version 1 test can see them reset to 0
     * and null.
     */
    var numWarmupSets = 2
    var supersetId: String? = "s"
}

@PersistedName("Workout")
class OldWorkout : RealmObject {
    @PrimaryKey var identity = ""
    var title: String? = null
    var template: OldWorkout? = null
    var placeholderType = PlaceholderType.BY_WORKOUT.type
    var userId: String? = null
    var lastModified = RealmInstant.from(1000, 0)
    var workoutSetList: RealmList<OldWorkoutSet> = realmListOf()
}

@PersistedName("WorkoutSet")
class OldWorkoutSet : EmbeddedRealmObject {
    var identity = ""
    var placeholderType: String? = PlaceholderType.BY_WORKOUT.type
    var supersetId: String? = "s"
    var setDataList: RealmList<OldSetData> = realmListOf()
}

@PersistedName("SetData")
class OldSetData : EmbeddedRealmObject {
    var identity = ""
    var userId: String? = null
}

@RunWith(RobolectricTestRunner::class)
class MigrationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val name = "test-" + System.nanoTime()

    /**
     * The schema is only the listed Old classes, with no Profile, so the profile found after
     * migration comes from the reopen.
     */
    private fun oldStore(version: Long, data: MutableRealm.() -> Unit) {
        val config = RealmConfiguration.Builder(
            setOf(OldCategory::class, OldExercise::class, OldRoutine::class, OldRoutineExercise::class,
                OldWorkout::class, OldWorkoutSet::class, OldSetData::class)
        ).name(name).directory(app.cacheDir.path).schemaVersion(version).build()
        val realm = Realm.open(config)
        realm.writeBlocking { data() }
        realm.close()
    }

    private fun MutableRealm.addWorkouts() {
        // old-w2 is a bare workout that serves only as old-w1's template; old-w1 also carries a
        // user id on itself and on its one set's data.
        val plain = copyToRealm(OldWorkout().apply { identity = "old-w2" })
        copyToRealm(OldWorkout().apply {
            identity = "old-w1"; title = "main"; template = plain; userId = "u"
            workoutSetList.add(OldWorkoutSet().apply {
                identity = "old-ws"; setDataList.add(OldSetData().apply { identity = "old-sd"; userId = "u" })
            })
        })
    }

    @Test
    fun storeFromVersion1GetsEveryStepUpToTheCurrentSchema() {
        oldStore(1) {
            copyToRealm(OldExercise().apply { identity = "old-e"; serverId = "bench"; translationKey = "x"; userId = "u" })
            copyToRealm(OldCategory().apply {
                identity = "old-c1"; name = "Tillbaka"; serverId = "back"; translationKey = "exercise_category__back"; userId = "u"
            })
            copyToRealm(OldCategory().apply { identity = "old-c2"; name = "Mine"; translationKey = "mine" })
            // orders -1 (newer), 4, -1 (older), 2, 4 again
            copyToRealm(OldRoutine().apply {
                identity = "old-ra"; name = "a"; lastModified = RealmInstant.from(2000, 0)
                serverId = "push"; userId = "u"
                routineExerciseList.add(OldRoutineExercise().apply { identity = "old-re" })
            })
            copyToRealm(OldRoutine().apply { identity = "old-rb"; name = "b"; order = 4; lastModified = RealmInstant.from(500, 0) })
            copyToRealm(OldRoutine().apply { identity = "old-rc"; name = "c"; lastModified = RealmInstant.from(1000, 0) })
            copyToRealm(OldRoutine().apply { identity = "old-rd"; name = "d"; order = 2; lastModified = RealmInstant.from(600, 0) })
            copyToRealm(OldRoutine().apply { identity = "old-re2"; name = "e"; order = 4; lastModified = RealmInstant.from(700, 0) })
            addWorkouts()
        }
        // Taken before the open, so any lastModified the migration sets during the open is at or
        // after it.
        val before = RealmInstant.now()
        val realm = Realm.open(DatabaseManager.instance.createConfiguration(name))

        val workouts = realm.query<Workout>().find()
        val workout = workouts.single { it.title == "main" }
        // The template link is dropped and the workout's target becomes BY_EXERCISE, while its set
        // loses both its own target and its superset id.
        assertNull(workout.template)
        assertEquals(PlaceholderType.BY_EXERCISE.type, workout.placeholderType)
        val set = workout.workoutSetList.single()
        assertNull(set.getPlaceholderEnum())
        assertNull(set.supersetId)

        val routines = realm.query<Routine>().find().associateBy { it.name }
        // The expected orders follow a sort on old order, then on lastModified for ties,
        // renumbered from 0: c (-1, 1000 s) 0, a (-1, 2000 s) 1, d (2) 2, b (4, 500 s) 3, e (4,
        // 700 s) 4.
        assertEquals(mapOf("a" to 1, "b" to 3, "c" to 0, "d" to 2, "e" to 4), routines.mapValues { it.value.order })
        val routine = routines.getValue("a")
        // The routine's serverId push becomes the translation key routine__push, and its
        // exercise's warm-up count drops from 2 to 0.
        assertEquals("routine__push", routine.translationKey)
        assertEquals(PlaceholderType.BY_EXERCISE, routine.placeholderTypeEnum)
        val routineExercise = routine.routineExerciseList.single()
        assertNull(routineExercise.placeholderType)
        assertEquals(0, routineExercise.numWarmupSets)
        assertNull(routineExercise.supersetId)

        val exercise = realm.query<Exercise>().find().single()
        // The exercise key is rebuilt from serverId bench, replacing the old x.
        assertEquals("exercise__bench", exercise.translationKey)
        val categories = realm.query<ExerciseCategory>().find().associateBy { it.name }
        // the Swedish back rename is only for stores from 16 on
        val back = categories.getValue("Tillbaka")
        // Back keeps its name and key; Mine, with no serverId, keeps its own key mine.
        assertEquals("exercise_category__back", back.translationKey)
        assertEquals("mine", categories.getValue("Mine").translationKey)

        // All ids, the embedded objects' included, are collected: none may keep the old prefix and
        // no two may be equal, so each object got a fresh identity.
        val identities = listOf(exercise.identity, routineExercise.identity, set.identity, set.setDataList.single().identity) +
            categories.values.map { it.identity } + routines.values.map { it.identity } + workouts.map { it.identity }
        assertTrue(identities.none { it.startsWith("old") })
        assertEquals(identities.size, identities.toSet().size)
        // User ids are cleared on every level checked, down to the set data, and each top-level
        // object's lastModified is at or after the open.
        assertTrue(listOf(exercise.userId, back.userId, routine.userId, workout.userId, set.setDataList.single().userId).all { it == null })
        assertTrue(listOf(exercise.lastModified, back.lastModified, routine.lastModified, workout.lastModified).all { it >= before })

        // Exactly one profile exists after the migration although the old schema had none.
        assertEquals(1, realm.query<Profile>().count().find())
        realm.close()
    }

    @Test
    fun storeFromVersion25RenamesTheSwedishBackCategoryAndKeepsWhatLaterVersionsHave() {
        oldStore(25) {
            // Both categories are named Tillbaka, and only the one whose key is the back key is
            // expected to become Rygg, so the rename follows the translation key, not the name.
            copyToRealm(OldCategory().apply { identity = "c-back"; name = "Tillbaka"; translationKey = "exercise_category__back"; serverId = "z" })
            copyToRealm(OldCategory().apply { identity = "c-chest"; name = "Tillbaka"; translationKey = "exercise_category__chest" })
            addWorkouts()
        }
        val realm = Realm.open(DatabaseManager.instance.createConfiguration(name))

        val back = realm.query<ExerciseCategory>("identity == $0", "c-back").find().single()
        assertEquals("Rygg", back.name)
        assertEquals("exercise_category__back", back.translationKey)
        assertEquals("Tillbaka", realm.query<ExerciseCategory>("identity == $0", "c-chest").find().single().name)
        // The workout keeps its old identity old-w1 at this version, unlike from version 1.
        val workout = realm.query<Workout>("identity == $0", "old-w1").find().single()
        assertEquals("old-w2", workout.template?.identity)
        // Template, target, seeded lastModified and user id all survive, so the version 1 rewrites
        // are not applied to a version 25 store.
        assertEquals(PlaceholderType.BY_WORKOUT.type, workout.placeholderType)
        assertEquals(RealmInstant.from(1000, 0), workout.lastModified)
        assertEquals("u", workout.userId)
        realm.close()
    }
}
