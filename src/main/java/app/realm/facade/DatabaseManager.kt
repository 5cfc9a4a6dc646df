/*
 * Builds the Realm configurations the app opens: a compacting main workout database in the files
 * directory, cache copies, an encrypted file and a separate exercise-info database. Every
 * workout-schema config comes from one builder that merges the class sets, attaches the migration
 * and pins schema version 37. Callers choose only the name, directory, key or compaction. The
 * single instance lives in the companion and must be created by init before anything reads it.
 */
package app.realm.facade

import android.app.Application

import app.config.RemoteConfig
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.types.TypedRealmObject
import logging.Logger

import java.io.File
import java.util.UUID

import kotlin.reflect.KClass

import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.ExerciseInfo
import sp.repcount.database.model.Profile
import sp.repcount.database.model.Routine
import sp.repcount.database.model.RoutineExercise
import sp.repcount.database.model.SetData
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutPlan
import sp.repcount.database.model.WorkoutSet

class DatabaseManager private constructor(
  private val myApp: AppMigration,
  private val modelActivity: SetViewModel,
  private val remoteConfig: RemoteConfig,
  private val application: Application
) {
  private val setOfWorkoutClasses: Set<KClass<out TypedRealmObject>> =
      setOf(
        Workout::class,
        WorkoutSet::class,
        SetData::class,
        Routine::class,
        RoutineExercise::class,
        Exercise::class,
        ExerciseCategory::class,
        Profile::class
      )
  private val setOfPlanClasses: Set<KClass<out TypedRealmObject>> =
    setOf(
      Workout::class,
      WorkoutSet::class,
      SetData::class,
      Routine::class,
      RoutineExercise::class,
      Exercise::class,
      ExerciseCategory::class,
      WorkoutPlan::class
    )
  private val setOfInfoClasses: Set<KClass<out TypedRealmObject>> =
      setOf(
        ExerciseInfo::class
      )


  private val defaultRealm: RealmConfiguration
  var realm: RealmConfiguration
  val backupRealm: RealmConfiguration
    get() {
      val to = tempFilePath()
      return newConfigBuilder(37).name("backup").directory(to).build()
    }

  private fun newConfigBuilder(schemaVersion: Int): RealmConfiguration.Builder {
    // The plus is a set union, so the seven classes listed in both sets appear once, and the
    // schema is those seven plus Profile and WorkoutPlan.
    return RealmConfiguration.Builder(setOfWorkoutClasses + setOfPlanClasses)
      .directory(application.filesDir.path)
      .migration(myApp, true)
      .schemaVersion(schemaVersion.toLong())
  }

  /**
   * A config for the file [name] in the cache directory, with the workout schema.
   */
  fun createConfiguration(name: String): RealmConfiguration {
    return newConfigBuilder(37).name(name).directory(application.cacheDir.path).build()
  }

  fun openEncrypted(path: String): RealmConfiguration {
    // No directory is set here, so the named file is looked up in the files directory set by the
    // builder.
    return newConfigBuilder(37).name(path).encryptionKey(modelActivity.getRealmKey()).build()
  }

  private fun tempFilePath(): String {
    val file = File(application.cacheDir, UUID.randomUUID().toString())
    return file.path
  }

  private val infoRealm : Lazy<RealmConfiguration> = lazy {
    val builder = RealmConfiguration.Builder(setOfInfoClasses)
    builder.schemaVersion(1L)
    builder.name("exerciseDb")
    builder.directory(application.filesDir.path)
    builder.build()
  }

  fun getInfoRealm() : RealmConfiguration = infoRealm.value

  companion object {

    /**
     * Reading it before init has run throws, since it is lateinit; a second init replaces it.
     */
    lateinit var instance: DatabaseManager

    fun init(context: Application) {
      instance = DatabaseManager(
        AppMigration(),
        SetViewModel(), RemoteConfig.getInstance(), context
      )
    }
  }

  /**
   * This block must stay below the class sets, since Kotlin runs property initializers and init
   * blocks in source order and the builder reads those sets.
   */
  init {
    defaultRealm = newConfigBuilder(37)
      .compactOnLaunch { totalBytes: Long, usedBytes: Long -> shouldCompact(totalBytes, usedBytes) }.build()
    realm = defaultRealm
  }

}

// Compacts when the file is over 50 MB and less than half of it is in use
private fun shouldCompact(totalBytes: Long, usedBytes: Long): Boolean {
  // The && skips the division unless the file is over 52,428,800 bytes; for example, 60 MB with 20
  // MB used gives 0.33, so the file is compacted.
  val compact = totalBytes > 50 * 1024 * 1024 && usedBytes.toDouble() / totalBytes < 0.5
  if (Logger.loggerCount != 0) {
    Logger.log("Realm: ${usedBytes})/$totalBytes) used")
  }
  if (compact) {
    if (Logger.loggerCount != 0) {
      Logger.info("Compacting realm no next open")
    }
  }
  return compact
}
