package app.di2

import android.app.Application
import androidx.preference.PreferenceManager
import app.config.SettingsStore
import app.exercise.categories.WorkoutQueries
import app.realm.facade.DatabaseManager
import io.realm.kotlin.Realm
import preferences.UserDefaultsManager

/**
 * Creates the app's objects once, on start, and hands them out.
 */
class AppContainer(override val application: Application) : AppComponent {
  override val preferences: UserDefaultsManager =
    SettingsStore(PreferenceManager.getDefaultSharedPreferences(application))
  private val workoutQueries = WorkoutQueries()

  override fun realmProvider(): Realm = DatabaseManager.instance.realm
  override fun workoutQueries(): WorkoutQueries = workoutQueries
}
