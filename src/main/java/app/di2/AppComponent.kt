/*
 * Declares the app-wide dependencies that screens and services fetch, and AppContainer implements
 * it. Values such as preferences, the sync and account objects and the timer control come from
 * properties and are built once. The functions differ in AppContainer: some return a field created
 * at start, and others build a new object on each call. realmProvider and clearLocalCache work as
 * a pair: the first reuses an open main realm or opens one, and the second makes the next call
 * open it again.
 */
package app.di2

import analytics.AnalyticsTracker
import android.app.Application
import app.abtest.AbTestCreator
import app.account.AccountManager
import app.account.BeaconLauncher
import app.account.ExerciseInfoRepository
import app.account.RatingPrompter
import app.backup.BackupExporter
import app.auth.FirebaseAuthHandler
import app.config.IconTinter
import app.config.RemoteConfig
import app.exercise.categories.CategoryDeduplicator
import app.exercise.categories.ExerciseDeduplicator
import app.exercise.categories.PersonalRecordCalculator
import app.exercise.categories.RoutineQueries
import app.exercise.categories.WorkoutQueries
import app.exercise.edit.ExerciseRepository
import app.exercisedb.ExerciseDbInitializer
import app.main.ChangelogVersionChecker
import app.main.LanguageViewModel
import app.main.SyncViewModel
import app.purchase.CheckoutFacade
import app.routine.RoutineService
import app.store.PlanPurchaseManager
import app.store.ProgramStoreDao
import app.unit.ProfileRepairer
import app.workout.SetLabelFormatter
import app.workout.SetValueFormatter
import app.workout.WorkoutEditor
import app.workout.WorkoutTextFormatter
import app.workout.items.WorkoutSectionMapper
import app.workouts.WorkoutPlanRepository
import com.google.firebase.functions.FirebaseFunctions
import health.connect.HealthConnectManager
import io.realm.kotlin.Realm
import personalrecords.PersonalRecordsLoader
import preferences.UserDefaultsManager
import sp.repcount.services.timer.TimerControl
import sp.repcount.services.timer.TimerNotifications

/**
 * The app-wide objects. Properties are single instances; functions hand out the object that their
 * name says.
 */
interface AppComponent {
  val application: Application
  val preferences: UserDefaultsManager
  val remoteConfig: RemoteConfig
  val analyticsTracker: AnalyticsTracker
  val checkoutFacade: CheckoutFacade
  val healthConnectManager: HealthConnectManager
  /**
   * Typed as ProfileRepairer under the name unitModel; AppContainer hands the same instance to
   * RealmMerger.
   */
  val unitModel: ProfileRepairer
  /**
   * AppContainer fills this with an AccountViewModel, so callers see only the AccountManager side
   * of it.
   */
  val initializationService: AccountManager
  val syncViewModel: SyncViewModel
  /**
   * A factory, not an instance: in AppContainer each invocation builds a new
   * ExerciseDbInitializer.
   */
  val exerciseDbInitializer: () -> ExerciseDbInitializer
  val timerControl: TimerControl
  val programStoreDao: ProgramStoreDao
  val planPurchaseManager: PlanPurchaseManager

  /**
   * In AppContainer the Realm is cached, so callers must not assume each call gives a fresh one.
   */
  fun realmProvider(): Realm
  fun workoutQueries(): WorkoutQueries
  fun routineQueries(): RoutineQueries
  fun exerciseInfoRepository(): ExerciseInfoRepository
  fun workoutEditor(): WorkoutEditor
  fun personalRecordsLoader(): PersonalRecordsLoader
  fun personalRecordCalculator(): PersonalRecordCalculator
  fun setValueFormatter(): SetValueFormatter
  fun exerciseRepository(): ExerciseRepository
  fun exerciseDeduplicator(): ExerciseDeduplicator
  fun categoryDeduplicator(): CategoryDeduplicator
  fun beaconLauncher(): BeaconLauncher
  fun routineService(): RoutineService
  fun workoutPlanRepository(): WorkoutPlanRepository
  fun firebaseAuthHandler(): FirebaseAuthHandler
  fun functionsProvider(): FirebaseFunctions
  fun changelogVersionChecker(): ChangelogVersionChecker
  fun languageViewModel(): LanguageViewModel
  fun ratingPrompter(): RatingPrompter
  fun abTestCreator(): AbTestCreator
  fun workoutSectionMapper(): WorkoutSectionMapper
  fun workoutTextFormatter(): WorkoutTextFormatter
  fun iconTinter(): IconTinter
  fun labelFormatterProvider(): SetLabelFormatter
  fun timerNotifications(): TimerNotifications
  fun backupExporter(): BackupExporter
  /**
   * Call after wiping local data so that realmProvider stops handing out the cached Realm.
   */
  fun clearLocalCache()
}
