/*
 * Seeds, copies and merges Realm databases for the app. Bundled raw resources are first written as
 * files at a configuration's path through importStream. They are then either opened and copied
 * into the live realm (initDefaultDatabase) or left as the exercise database (seedExerciseDb).
 * mergeRemoteRealm opens a second realm and hands both realms to the merger with a progress
 * listener. It turns any failure into a RealmException carrying an error type.
 */
package app.realm.facade

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.config.FileCopier
import app.exercise.categories.CategoryDeduplicator
import app.exercise.categories.ExerciseDeduplicator
import app.exercisedb.ExerciseDbInitializer
import app.init.SyncListener
import logging.Logger
import app.sync2.RealmMerger
import app.ui.extensions.toEpochMillis
import units.WeightUnit
import preferences.UserDefaultsManager
import app.workout.exercise.ProfileLoader
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.copyFromRealm
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.TypedRealmObject
import java.io.File
import java.io.InputStream
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KClass
import sp.repcount.R
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.Profile
import sp.repcount.database.model.Routine
import sp.repcount.database.model.Workout

class RealmFacade(
    private val realmSyncEngine: RealmMerger,
    private val translator: ExerciseDbInitializer,
    private val categoryRepository: CategoryDeduplicator,
    private val exerciseRepository: ExerciseDeduplicator,
    private val defaults: UserDefaultsManager,
    private val context: Context,
    private val configurationFactory: DatabaseManager,
) {
    private val importer = FileCopier()

    companion object {
        // Returns the newest object by its lastModified field, or null when there are none; the
        // field is named as a string, so the class must have it.
        private fun <T : TypedRealmObject> findLatest(realm: Realm, clazz: KClass<T>): T? {
            return realm.query(clazz)
                .sort("lastModified", Sort.DESCENDING)
                .find()
                .firstOrNull()
        }
    }

    /**
     * Runs exercise deduplication before category deduplication on the same realm.
     */
    @Suppress("unused")
    suspend fun removeDuplicates(realm: Realm) {
        exerciseRepository.removeDuplicateExercises(realm)
        categoryRepository.removeDuplicateCategories(realm)
    }

    /**
     * Must run inside a write transaction on target. Each object is detached with copyFromRealm
     * and inserted with UpdatePolicy.ALL, so an existing primary key is overwritten instead of
     * failing. Categories go first, then routines, then workouts.
     */
    fun copyAll(source: Realm, target: MutableRealm) {
        for (category in source.query(ExerciseCategory::class).find()) {
            target.copyToRealm(category.copyFromRealm(), UpdatePolicy.ALL)
        }

        for (routine in source.query(Routine::class).find()) {
            target.copyToRealm(routine.copyFromRealm(), UpdatePolicy.ALL)
        }

        for (workout in source.query(Workout::class).find()) {
            target.copyToRealm(workout.copyFromRealm(), UpdatePolicy.ALL)
        }
    }

    /**
     * Takes the newest of the latest workout, routine, exercise and category timestamps and the
     * profile's weight-unit change, skipping nulls. If the newest workout beats everything else,
     * its epoch millis are returned; with no timestamps at all the result is -1.
     */
    fun lastModifiedMillis(realm: Realm): Long {
        return listOfNotNull(
            findLatest(realm, Workout::class)?.lastModified,
            findLatest(realm, Routine::class)?.lastModified,
            findLatest(realm, Exercise::class)?.lastModified,
            findLatest(realm, ExerciseCategory::class)?.lastModified,
            ProfileLoader.loadProfile(realm).defaultWeightUnitLastModified,
        ).maxOrNull()?.toEpochMillis() ?: -1
    }

    suspend fun initDefaultDatabase(
        realm: Realm,
        context: Context,
    ) {
        // Configuration for a separate encrypted file that receives the bundled default database.
        val deepcopyConfig = DatabaseManager.instance.openEncrypted("defaultdb")

        // The bytes are written before the file is opened below, so the open reads the bundled
        // contents.
        context.resources.openRawResource(R.raw.defaultdb).let { input ->
            importStream(input, deepcopyConfig)
        }

        val newRealm = RealmUtils2.openRealm(deepcopyConfig, "RealmFacade")
        translator.saveLanguagePreference(newRealm, repair = false)
        try {
            // Profile creation and the bulk copy share one transaction, so both land or neither
            // does.
            realm.write {
                copyToRealm(
                    Profile().apply {
                        weightUnit = WeightUnit.fromContext(context)
                    },
                )

                copyAll(newRealm, this)
            }
        } finally {
            // Closes the temporary realm even when the write throws.
            RealmUtils2.closeQuietly(
                newRealm,
                "RealmFacade",
            )
        }
    }

    fun importStream(
        inputStream: InputStream,
        targetConfiguration: RealmConfiguration,
    ) {
        importer.writeStream(inputStream, targetConfiguration.path)
    }

    @Throws(RealmException::class)
    suspend fun mergeRemoteRealm(
        localRealm: Realm,
        configuration: RealmConfiguration,
        onProgressUpdate: (Int, Int) -> Unit,
    ) {
        // Declared outside the try so the finally block can close it, and stays null if opening
        // failed.
        var remoteRealm: Realm? = null
        try {
            remoteRealm = RealmUtils2.openRealm(configuration, "Remote Realm")

            Logger.info { "Merging local ${localRealm.query(Workout::class).count()} workouts" }
            Logger.info { "Merging remote ${remoteRealm.query(Workout::class).count()} workouts" }

            // Progress is posted to the main looper, so onProgressUpdate runs on the main thread
            // whichever thread the merger reports from.
            val handler = Handler(Looper.getMainLooper())
            realmSyncEngine.writeAll(
                localRealm,
                remoteRealm,
                object : SyncListener {
                    override fun onProgress(
                        total: Int,
                        current: Int,
                    ) {
                        handler.post {
                            onProgressUpdate.invoke(total, current)
                        }
                    }
                },
            )
        } catch (e: Exception) {
            // Cancellation is rethrown unchanged so coroutine cancellation still propagates. An
            // IllegalStateException mentioning an invalid footer cookie maps to INVALID_DATA, any
            // other IllegalStateException or an IllegalArgumentException maps to MIGRATION_NEEDED,
            // and anything else maps to INVALID_DATA.
            when (e) {
                is CancellationException -> throw e

                is IllegalStateException -> {
                    // A plain substring match, so a null message falls through to
                    // MIGRATION_NEEDED.
                    if (e.message?.contains("file is in streaming format but has an invalid footer cookie") == true) {
                        Logger.error("Invalid Footer Cookie: ${e.message}")
                        throw RealmException(RealmErrorType.INVALID_DATA)
                    } else {
                        throw RealmException(RealmErrorType.MIGRATION_NEEDED)
                    }
                }

                is IllegalArgumentException -> {
                    throw RealmException(RealmErrorType.MIGRATION_NEEDED)
                }

                else -> {
                    throw RealmException(RealmErrorType.INVALID_DATA)
                }
            }
        } finally {
            remoteRealm?.close()
        }
    }

    // Replaces the bundled exercise database when the stored seed version is older.
    fun seedExerciseDb() {
        // Seeding runs only while the stored version is below this value: stored 0 reseeds once,
        // stored 1 does nothing.
        val currentVersion = 1
        val seedVersion = defaults.exerciseDbVersion
        if (currentVersion > seedVersion) {
            val realmConfig = configurationFactory.getInfoRealm()
            if (File(realmConfig.path).exists()) {
                Realm.deleteRealm(realmConfig)
            }
            context.resources.openRawResource(R.raw.exercisedb1).let { input ->
                importStream(input, realmConfig)
            }
            // Recorded only after the import returns, so a failed import keeps the old version and
            // retries next call.
            defaults.setExerciseDbVersion(currentVersion)
        }
    }
}
