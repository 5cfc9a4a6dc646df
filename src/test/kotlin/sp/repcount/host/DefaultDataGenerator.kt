/*
 * Reads a tab-separated table whose first column tags each row as a category (C), an exercise (E)
 * or a routine (R), and builds two Realm files from it. The first pass fills a fresh encrypted
 * work realm in one transaction: categories first, then exercises linked into their categories by
 * key, then routines that point at exercises by key. Each step needs the map built by the step
 * before it, so the order cannot change. That realm is then copied into the out folder, and a
 * second, unencrypted realm is built from the same E rows as ExerciseInfo objects and copied there
 * under another name.
 */
package sp.repcount.host

import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import java.io.File
import java.util.UUID
import org.junit.Test
import sp.repcount.database.model.*

/**
 * Builds the bundled data files R.raw.defaultdb (encrypted default categories and exercises) and R.raw.exercisedb1
 * (exercise info) from the table that build/datagen/data.py writes. Not a test: run it as the README says.
 */
class DefaultDataGenerator {
    // A name-based UUID depends only on the string's bytes, so each key gets the same id on every
    // run. Prefixes such as "category:" and "routine:" keep the ids of different kinds apart when
    // they share a key.
    private fun uuid(s: String) = UUID.nameUUIDFromBytes(s.toByteArray()).toString()

    @Test
    fun generate() {
        val dataDir = System.getProperty("data") ?: error("give the folder data.py wrote with -Ddata=<folder>")
        // Rows are split on tabs with no quoting. Column 0 is the row kind and column 1 its key,
        // and later columns depend on the kind.
        val rows = File(dataDir, "data.tsv").readLines().map { it.split("\t") }
        val outDir = dataDir
        // A fixed instant, so lastModified does not depend on when the generator runs.
        val stamp = RealmInstant.from(1_700_000_000L, 0)
        // Both the work configuration and the out configuration use this key.
        val realmKey = app.realm.facade.SetViewModel().getRealmKey()
        val workoutClasses = setOf(Workout::class, WorkoutSet::class, SetData::class, Routine::class,
            RoutineExercise::class, Exercise::class, ExerciseCategory::class, Profile::class)
        val cfg = RealmConfiguration.Builder(workoutClasses).directory("$outDir/work").name("defaultdb")
            .schemaVersion(37).encryptionKey(realmKey).build()
        // Removes a work realm left by an earlier run, so the data starts empty.
        Realm.deleteRealm(cfg)
        val realm = Realm.open(cfg)
        realm.writeBlocking {
            // Maps each category key to its managed object. E rows find their category here
            // through column 4, so a key with no C row makes getValue throw, and the write fails.
            val categories = rows.filter { it[0] == "C" }.associate { r ->
                r[1] to copyToRealm(ExerciseCategory().apply {
                    setPrimaryKey(uuid("category:" + r[1])); identity = uuid("category-identity:" + r[1])
                    name = r[2]; translationKey = "exercise_category__" + r[1]; lastModified = stamp
                })
            }
            // E columns are 1 key, 2 name, 3 type and 4 category key. The map lets R rows look up
            // exercises by key.
            val exercises = rows.filter { it[0] == "E" }.associate { r ->
                val ex = copyToRealm(Exercise().apply {
                    id = r[1]; identity = uuid("exercise-identity:" + r[1])
                    name = r[2]; exerciseType = r[3]; translationKey = "exercise__" + r[1]; lastModified = stamp
                })
                categories.getValue(r[4]).exerciseList.add(ex)
                r[1] to ex
            }
            // The index counts only R rows, so order is 0, 1, 2 in routine order, whatever rows
            // come between them.
            rows.filter { it[0] == "R" }.forEachIndexed { i, r ->
                copyToRealm(Routine().apply {
                    id = uuid("routine:" + r[1]); identity = uuid("routine-identity:" + r[1])
                    name = r[2]; translationKey = "routine__" + r[1]; order = i; lastModified = stamp
                    // Column 3 holds comma-separated exercise keys. Each key becomes a
                    // RoutineExercise with 3 sets, and a key missing from the E rows makes
                    // getValue throw.
                    r[3].split(",").forEach { k ->
                        routineExerciseList.add(RoutineExercise().apply {
                            identity = uuid("routine-exercise:" + r[1] + ":" + k)
                            exercise = exercises.getValue(k); numSets = 3
                        })
                    }
                })
            }
        }
        // Clears the target folder, so the copy is written into an empty place.
        File("$outDir/out").deleteRecursively()
        realm.writeCopyTo(RealmConfiguration.Builder(workoutClasses).directory("$outDir/out").name("defaultdb")
            .schemaVersion(37).encryptionKey(realmKey).build())
        realm.close()

        // This configuration has no encryption key and holds only the ExerciseInfo schema.
        val infoCfg = RealmConfiguration.Builder(setOf(ExerciseInfo::class)).directory("$outDir/work").name("exerciseDb")
            .schemaVersion(1).build()
        Realm.deleteRealm(infoCfg)
        val info = Realm.open(infoCfg)
        info.writeBlocking {
            rows.filter { it[0] == "E" }.forEach { r ->
                copyToRealm(ExerciseInfo().apply {
                    _id = r[1]; key = r[1]; titlekey = "exercise__" + r[1]; exercisetype = r[3]
                    // Empty pieces are dropped, so an empty column gives an empty list and "a,,b"
                    // gives [a, b]. toBoolean is true only for "true", ignoring case, and toFloat
                    // throws on text that is not a number.
                    equipment = r[5].split(",").filter { it.isNotEmpty() }.toCollection(realmListOf())
                    bodyweight = r[6].toBoolean(); bodyweightfactor = r[7].toFloat()
                    unilateral = r[8].toBoolean(); isometric = r[9].toBoolean()
                    primarytargets = r[10].split(",").filter { it.isNotEmpty() }.toCollection(realmListOf())
                    secondarytargets = r[11].split(",").filter { it.isNotEmpty() }.toCollection(realmListOf())
                })
            }
        }
        // The copy is named exercisedb1, while the work realm is named exerciseDb.
        info.writeCopyTo(RealmConfiguration.Builder(setOf(ExerciseInfo::class)).directory("$outDir/out").name("exercisedb1")
            .schemaVersion(1).build())
        info.close()
    }
}
