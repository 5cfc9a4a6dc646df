package app.di2

import android.app.Application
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

  fun realmProvider(): Realm
  fun workoutQueries(): WorkoutQueries
}
