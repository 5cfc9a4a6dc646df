/*
 * Builds the whole object graph once, in declaration order. The init block seeds the exercise
 * database through realmFacade partway through that order. Because of this order, every field must
 * be declared after the fields it is built from. Sync, account, sync-state and purchase objects
 * share one coroutine scope, one auth manager, one CloudSyncManager and one settings store, so
 * their state stays consistent across screens. The main realm is opened only on demand by
 * realmProvider and cached until clearLocalCache. The info realm opens on the first
 * exerciseInfoRepository call and stays open.
 */
package app.di2

import analytics.AnalyticsTracker
import android.app.AlarmManager
import android.app.Application
import androidx.preference.PreferenceManager
import app.abtest.AbTestCreator
import app.abtest.AbTestFactory
import app.account.AccountManager
import app.account.AccountViewModel
import app.account.BeaconLauncher
import app.account.CloudFunctions
import app.account.ExerciseInfoRepository
import app.account.RatingPrompter
import app.backup.BackupExporter
import app.auth.FirebaseAuthHandler
import app.auth.FirebaseAuthManager
import app.auth2.AuthSessionManager
import app.auth2.CloudSyncManager
import app.chart.scale.WorkoutSetFilter
import app.config.CsvExporter
import app.config.FileCopier
import app.config.IconTinter
import app.config.RemoteConfig
import app.config.SettingsStore
import app.exercise.categories.CategoryDeduplicator
import app.exercise.categories.ExerciseDeduplicator
import app.exercise.categories.LastSetFinder
import app.exercise.categories.PersonalRecordCalculator
import app.exercise.categories.RoutineQueries
import app.exercise.categories.WorkoutQueries
import app.exercise.edit.ExerciseRepository
import app.exercisedb.ExerciseDbInitializer
import app.exercisedb.StringResourceParser
import app.main.ChangelogVersionChecker
import app.main.LanguageViewModel
import app.main.SyncViewModel
import app.purchase.CheckoutFacade
import app.purchase.PurchaseRepository
import app.realm.facade.DatabaseManager
import app.realm.facade.RealmFacade
import app.realm.facade.RealmUtils2
import app.realm.facade.SetViewModel
import app.routine.RoutineService
import app.storage.FileTransferManager
import app.storage.StorageLocator
import app.store.PlanPurchaseManager
import app.store.ProgramStoreDao
import app.sync.ObjectServerUserService
import app.sync2.RealmMerger
import app.sync2.SyncPrefs
import app.unit.ProfileRepairer
import app.workout.SetLabelFormatter
import app.workout.SetValueFormatter
import app.workout.WorkoutEditor
import app.workout.WorkoutTextFormatter
import app.workout.items.WorkoutSectionMapper
import app.workouts.WorkoutPlanRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.storage.FirebaseStorage
import com.revenuecat.purchases.Purchases
import health.connect.HealthConnectManager
import io.realm.kotlin.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import personalrecords.PersonalRecordsLoader
import preferences.UserDefaultsManager
import sp.repcount.services.timer.AlarmTimerControl
import sp.repcount.services.timer.TimerControl
import sp.repcount.services.timer.TimerNotifications

/**
 * Creates the app's objects once, on start, and hands them out. DatabaseManager.init must have run.
 */
class AppContainer(override val application: Application) : AppComponent {
  /**
   * The SupervisorJob keeps one failed child coroutine from cancelling the sync, account and
   * purchase work that shares this scope.
   */
  private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  /**
   * Null until realmProvider first runs, and again after clearLocalCache.
   */
  private var realm: Realm? = null
  /**
   * Lazy, so the info realm is opened on the first exerciseInfoRepository() call and not during
   * construction; after that the same repository and realm are reused.
   */
  private val exerciseInfoRepository by lazy {
    ExerciseInfoRepository(RealmUtils2.openRealm(DatabaseManager.instance.getInfoRealm(), "AppContainer"))
  }
  /**
   * These six objects are created once and returned by their functions, so every caller shares
   * them.
   */
  private val workoutQueries = WorkoutQueries()
  private val routineQueries = RoutineQueries()
  private val exerciseDeduplicator = ExerciseDeduplicator()
  private val categoryDeduplicator = CategoryDeduplicator()
  private val setLabelFormatter = SetLabelFormatter(application)
  private val iconTinter = IconTinter()

  /**
   * This must be declared before analyticsTracker and the other fields that take preferences; in a
   * later position it would still be null when they read it.
   */
  override val preferences: UserDefaultsManager =
    SettingsStore(PreferenceManager.getDefaultSharedPreferences(application))
  override val remoteConfig: RemoteConfig = RemoteConfig.getInstance()
  override val analyticsTracker = AnalyticsTracker(emptyList(), preferences)
  override val healthConnectManager = HealthConnectManager(application)
  override val unitModel = ProfileRepairer()
  /**
   * Each invocation creates a new initializer. RealmFacade below and every languageViewModel()
   * call each get their own.
   */
  override val exerciseDbInitializer: () -> ExerciseDbInitializer =
    { ExerciseDbInitializer(StringResourceParser(application), application) }

  /**
   * This single instance is also passed to AuthSessionManager and SyncViewModel and returned by
   * firebaseAuthHandler(), so all of them see the same sign-in state.
   */
  private val firebaseAuthManager = FirebaseAuthManager(application, CloudFunctions(FirebaseFunctions.getInstance()))
  /**
   * One SyncPrefs is shared by FileTransferManager and CloudSyncManager.
   */
  private val syncPrefs = SyncPrefs()
  /**
   * The facade shares the deduplicators held in fields here, so deduplication during merging and
   * seeding uses the same objects that callers get.
   */
  private val realmFacade = RealmFacade(
    RealmMerger(unitModel), exerciseDbInitializer(), categoryDeduplicator, exerciseDeduplicator,
    preferences, application, DatabaseManager.instance
  )
  /**
   * Runs in place among the property initializers, so it can run only after realmFacade is
   * assigned. The exercise database is seeded before the sync and account objects below are
   * constructed.
   */
  init {
    realmFacade.seedExerciseDb()
  }
  /**
   * The file transfer layer and the sync manager both work on the same realmFacade and syncPrefs,
   * and each gets its own FileCopier.
   */
  private val cloudSyncManager = CloudSyncManager(
    realmFacade,
    FileTransferManager(
      StorageLocator(FirebaseStorage.getInstance()), application, FileCopier(), syncPrefs, realmFacade,
      analyticsTracker, DatabaseManager.instance
    ),
    syncPrefs, analyticsTracker, preferences, FileCopier(), application, applicationScope
  )
  /**
   * ObjectServerUserService's signOut does nothing, so signing out here ends only the Firebase
   * side.
   */
  override val initializationService: AccountManager = AccountViewModel(
    AuthSessionManager(analyticsTracker, firebaseAuthManager, ObjectServerUserService()),
    cloudSyncManager, workoutQueries, remoteConfig, analyticsTracker, application, applicationScope
  )
  override val syncViewModel = SyncViewModel(
    remoteConfig, cloudSyncManager, firebaseAuthManager, analyticsTracker, preferences, applicationScope
  )
  /**
   * This must be declared before planPurchaseManager, which is built from it.
   */
  override val checkoutFacade: CheckoutFacade = PurchaseRepository(
    application, Purchases.sharedInstance, FirebaseAuth.getInstance(), analyticsTracker, preferences,
    workoutQueries, applicationScope
  )
  private val beaconLauncher = BeaconLauncher(preferences, remoteConfig)
  private val timerNotifications = TimerNotifications(application, preferences)
  /**
   * The AlarmManager comes from the system service, and the alarm control posts through the same
   * TimerNotifications that timerNotifications() returns.
   */
  override val timerControl: TimerControl = AlarmTimerControl(
    application.getSystemService(AlarmManager::class.java), timerNotifications, application
  )
  /**
   * This reuses the shared exerciseDeduplicator. planPurchaseManager on the next line needs both
   * this and checkoutFacade to exist already.
   */
  override val programStoreDao = ProgramStoreDao(exerciseDeduplicator, remoteConfig)
  override val planPurchaseManager = PlanPurchaseManager(programStoreDao, checkoutFacade)

  /**
   * The cache is reused while the Realm is open. It is null on the first call, closed after
   * close() or null after clearLocalCache, and any of these opens a new Realm and stores it. Two
   * calls with no close in between return the same object.
   */
  override fun realmProvider(): Realm =
    realm?.takeUnless { it.isClosed() } ?: RealmUtils2.openRealm(DatabaseManager.instance.realm, "AppContainer").also { realm = it }
  override fun workoutQueries(): WorkoutQueries = workoutQueries
  override fun routineQueries(): RoutineQueries = routineQueries
  override fun exerciseInfoRepository(): ExerciseInfoRepository = exerciseInfoRepository
  /**
   * A new editor with a new LastSetFinder on each call; the query helpers and preferences are
   * shared.
   */
  override fun workoutEditor() =
    WorkoutEditor(preferences, LastSetFinder(), routineQueries, workoutQueries, healthConnectManager)
  /**
   * May open the main realm through realmProvider, and builds a new PersonalRecordCalculator on
   * each call.
   */
  override fun personalRecordsLoader() = PersonalRecordsLoader(
    realmProvider(), personalRecordCalculator(), workoutQueries
  )
  override fun personalRecordCalculator() = PersonalRecordCalculator(preferences, WorkoutSetFilter())
  override fun setValueFormatter() = SetValueFormatter(setLabelFormatter)
  override fun exerciseRepository() = ExerciseRepository(workoutQueries, categoryDeduplicator)
  override fun exerciseDeduplicator(): ExerciseDeduplicator = exerciseDeduplicator
  override fun categoryDeduplicator(): CategoryDeduplicator = categoryDeduplicator
  override fun beaconLauncher(): BeaconLauncher = beaconLauncher
  /**
   * Each call also creates a new WorkoutPlanRepository for the service.
   */
  override fun routineService() = RoutineService(routineQueries, remoteConfig, workoutPlanRepository())
  override fun workoutPlanRepository() = WorkoutPlanRepository()
  override fun firebaseAuthHandler(): FirebaseAuthHandler = firebaseAuthManager
  override fun functionsProvider(): FirebaseFunctions = FirebaseFunctions.getInstance()
  override fun changelogVersionChecker() = ChangelogVersionChecker(application)
  override fun languageViewModel() = LanguageViewModel(preferences, exerciseDbInitializer())
  override fun ratingPrompter() = RatingPrompter(remoteConfig, workoutQueries, preferences, analyticsTracker)
  override fun abTestCreator(): AbTestCreator = AbTestFactory(analyticsTracker, preferences)
  /**
   * The SetValueFormatter is new on each call, while both formatters share the one
   * setLabelFormatter.
   */
  override fun workoutSectionMapper() =
    WorkoutSectionMapper(setValueFormatter(), setLabelFormatter, application)
  override fun workoutTextFormatter() =
    WorkoutTextFormatter(setValueFormatter(), setLabelFormatter, application)
  override fun iconTinter(): IconTinter = iconTinter
  override fun labelFormatterProvider(): SetLabelFormatter = setLabelFormatter
  override fun timerNotifications(): TimerNotifications = timerNotifications
  /**
   * Each call builds a new CsvExporter and SetViewModel. The exporter reads from the shared
   * DatabaseManager instance.
   */
  override fun backupExporter() =
    BackupExporter(CsvExporter(workoutQueries, application), SetViewModel(), DatabaseManager.instance, application)

  /** Drops the realm kept open here, after local data was wiped; the next use opens it again. */
  override fun clearLocalCache() {
    // Only the reference is dropped, and the Realm is not closed here; callers that still hold the
    // old one keep using it.
    realm = null
  }
}
