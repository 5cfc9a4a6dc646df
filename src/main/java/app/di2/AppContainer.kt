package app.di2

import android.app.Application
import app.account.ExerciseInfoRepository
import app.exercisedb.ExerciseDbInitializer
import app.exercisedb.StringResourceParser
import androidx.preference.PreferenceManager
import app.config.SettingsStore
import app.exercise.categories.WorkoutQueries
import app.realm.facade.DatabaseManager
import app.realm.facade.RealmUtils2
import io.realm.kotlin.Realm
import preferences.UserDefaultsManager

/**
 * Creates the app's objects once, on start, and hands them out.
 */
class AppContainer(override val application: Application) : AppComponent {
  override val preferences: UserDefaultsManager =
    SettingsStore(PreferenceManager.getDefaultSharedPreferences(application))
  private val workoutQueries = WorkoutQueries()
  private val realm by lazy { RealmUtils2.openRealm(DatabaseManager.instance.realm, "AppContainer") }

  private val exerciseInfoRepository by lazy {
    ExerciseInfoRepository(RealmUtils2.openRealm(DatabaseManager.instance.getInfoRealm(), "AppContainer"))
  }
  override val exerciseDbInitializer: () -> ExerciseDbInitializer =
    { ExerciseDbInitializer(StringResourceParser(application), application) }

  override fun realmProvider(): Realm = realm
  override fun exerciseInfoRepository(): ExerciseInfoRepository = exerciseInfoRepository
  override fun workoutQueries(): WorkoutQueries = workoutQueries
}
