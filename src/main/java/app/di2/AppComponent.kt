package app.di2

import android.app.Application
import app.account.ExerciseInfoRepository
import app.exercisedb.ExerciseDbInitializer
import app.exercise.categories.WorkoutQueries
import io.realm.kotlin.Realm
import preferences.UserDefaultsManager

/**
 * The app-wide objects. Properties are single instances; functions hand out the object that their
 * name says.
 */
interface AppComponent {
  val application: Application
  val preferences: UserDefaultsManager
  val exerciseDbInitializer: () -> ExerciseDbInitializer

  fun realmProvider(): Realm
  fun workoutQueries(): WorkoutQueries
  fun exerciseInfoRepository(): ExerciseInfoRepository
}
