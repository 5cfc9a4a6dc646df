/*
 * Supplies a configuration for the store database named PUBLIC, kept in the directory reported by
 * AppRealm and filled from ProgramStoreServer when the file is first created. The single instance
 * caches the built config together with the directory it used. Repeated calls return the same
 * object until that directory changes. When AppRealm has no directory, no config is built and null
 * is returned.
 */
package app.realm.facade

import io.realm.kotlin.RealmConfiguration
import sync.AppRealm
import sync.ProgramStoreServer
import sp.repcount.services.programstore.modeldefinitions.DefaultExercise
import sp.repcount.services.programstore.modeldefinitions.StoreFront
import sp.repcount.services.programstore.modeldefinitions.StoreFront_planCollections
import sp.repcount.services.programstore.modeldefinitions.StoreFront_planCollections_workoutplans
import sp.repcount.services.programstore.modeldefinitions.StoreFront_planCollections_workoutplans_author
import sp.repcount.services.programstore.modeldefinitions.StoreWorkout
import sp.repcount.services.programstore.modeldefinitions.StoreWorkoutPlan
import sp.repcount.services.programstore.modeldefinitions.StoreWorkoutPlan_author
import sp.repcount.services.programstore.modeldefinitions.StoreWorkoutPlan_blocks
import sp.repcount.services.programstore.modeldefinitions.StoreWorkoutPlan_blocks_workouts
import sp.repcount.services.programstore.modeldefinitions.StoreWorkoutPlan_purchaseConfiguration
import sp.repcount.services.programstore.modeldefinitions.StoreWorkout_exerciseBlocks
import sp.repcount.services.programstore.modeldefinitions.StoreWorkout_exerciseBlocks_exercises
import sp.repcount.services.programstore.modeldefinitions.StoreWorkout_exerciseBlocks_exercises_setData

/**
 * Builds and caches the configuration for the "PUBLIC" store data
 */
class ExerciseStore private constructor() {

  companion object {
    val instance: ExerciseStore = ExerciseStore()
  }

  /**
   * Always set together with configuredDirectory; both stay null until a directory has been seen.
   */
  private var configuration : RealmConfiguration? = null
  private var configuredDirectory : String? = null

  fun getRealmConfig() : RealmConfiguration? {
    val directory = AppRealm.getInstance().getRealmDirectory()
    // A null directory returns null even when a config is cached, and leaves that cache as it is.
    if (directory == null)
      return null
    // A config is built on first use; after that, it is rebuilt whenever the directory differs
    // from the one the held config was built for.
    if (configuration == null || configuredDirectory != directory) {
      // The initialData block runs only when Realm creates the file, so an existing PUBLIC file is
      // not refilled.
      configuration = RealmConfiguration.Builder(setOf(DefaultExercise::class,
          StoreFront::class, StoreFront_planCollections::class,
          StoreFront_planCollections_workoutplans::class,
          StoreFront_planCollections_workoutplans_author::class,
          StoreWorkout::class,
          StoreWorkout_exerciseBlocks::class,
          StoreWorkout_exerciseBlocks_exercises::class,
          StoreWorkout_exerciseBlocks_exercises_setData::class,
          StoreWorkoutPlan::class,
          StoreWorkoutPlan_author::class,
          StoreWorkoutPlan_blocks::class,
          StoreWorkoutPlan_blocks_workouts::class,
          StoreWorkoutPlan_purchaseConfiguration::class)
      ).directory(directory).name("PUBLIC").initialData { ProgramStoreServer.serve(this) }.build()
      configuredDirectory = directory
    }
    return configuration
  }
}
