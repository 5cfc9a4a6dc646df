/*
 * Creates view models for a SavedStateRegistryOwner by matching the requested class exactly and
 * passing in dependencies from the AppComponent. Some dependencies are AppComponent properties,
 * while others come from function calls made on every creation. A few view models get models
 * constructed right here instead, and two receive the SavedStateHandle. Any class not listed falls
 * back to its public no-argument constructor through reflection.
 */
package app.di2

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import category.EditCategoryModel
import app.category.viewmodel.EditCategoryViewModel
import app.exercise.edit.ExerciseEditViewModel
import app.main.MainViewModel
import app.main.RoutineViewModel
import personalrecords.PersonalRecordViewModel
import app.realm.facade.RealmUtils2
import reorder.RoutineReorderExercisesViewModel
import app.settings.AccountViewModel
import app.settings.LanguageViewModel
import sp.repcount.activities.exerciseselect.ExerciseSelectViewModel
import app.repcount.activities.settings.healthconnect.HealthConnectConfigViewModel
import sp.repcount.services.timer.TimerViewModel
import app.init.InitViewModel
import app.unit.ProfileRepairer
import app.unit.UnitViewModel
import app.workout.WorkoutViewModel
import workout.WorkoutViewModel as WorkoutLogViewModel

/**
 * Passing null as the default arguments means a new SavedStateHandle starts with no initial values
 * and is restored only from the registry.
 */
class ViewModelFactory(
  private val appComponent: AppComponent,
  savedStateRegistryOwner: SavedStateRegistryOwner
) : AbstractSavedStateViewModelFactory(savedStateRegistryOwner, null) {

  /**
   * The cast is unchecked because the branches build concrete view models that the compiler cannot
   * relate to T; the exact class match is what makes each result a T.
   */
  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(
    key: String,
    modelClass: Class<T>,
    handle: SavedStateHandle
  ): T {
    // Matching is equality on Class objects, so a subclass of a listed view model does not match
    // here and goes to the reflective fallback.
    return when (modelClass) {
      // WorkoutLogViewModel is an import alias that keeps this view model apart from
      // app.workout.WorkoutViewModel, which is handled further down.
      WorkoutLogViewModel::class.java -> {
        WorkoutLogViewModel(appComponent.realmProvider(), appComponent.workoutEditor())
      }

      HealthConnectConfigViewModel::class.java -> {
        HealthConnectConfigViewModel(
          appComponent.healthConnectManager,
          appComponent.unitModel,
          appComponent.workoutQueries()
        )
      }

      LanguageViewModel::class.java -> {
        LanguageViewModel(appComponent.application)
      }

      PersonalRecordViewModel::class.java -> {
        PersonalRecordViewModel(
          appComponent.application,
          appComponent.personalRecordsLoader()
        )
      }

      ExerciseSelectViewModel::class.java -> {
        ExerciseSelectViewModel(
          application = appComponent.application,
          exerciseModel = appComponent.exerciseRepository(),
          exerciseRepository = appComponent.exerciseDeduplicator(),
          categoryRepository = appComponent.categoryDeduplicator(),
          checkoutFacade = appComponent.checkoutFacade
        )
      }

      // This model and UnitViewModel's ProfileRepairer are constructed fresh for each view model
      // rather than taken from the AppComponent.
      EditCategoryViewModel::class.java -> {
        EditCategoryViewModel(
          editCategoryModel = EditCategoryModel()
        )
      }

      UnitViewModel::class.java -> {
        UnitViewModel(
          unitModel = ProfileRepairer()
        )
      }

      ExerciseEditViewModel::class.java -> {
        ExerciseEditViewModel(
          repository = appComponent.exerciseRepository(),
          exerciseInfoProvider = appComponent.exerciseInfoRepository(),
          melviNiaService = appComponent.beaconLauncher(),
          realm = RealmUtils2.getDefaultRealm("ViewModelFactory")
        )
      }

      TimerViewModel::class.java -> {
        TimerViewModel(
          application = appComponent.application,
          userDefaults = appComponent.preferences,
          timerControl = appComponent.timerControl,
          remoteConfig = appComponent.remoteConfig,
          beaconLauncher = appComponent.beaconLauncher()
        )
      }

      RoutineReorderExercisesViewModel::class.java -> {
        // Receives the SavedStateHandle, so whatever it stores there is kept through the owner's
        // saved state registry; WorkoutViewModel below gets the same handle.
        RoutineReorderExercisesViewModel(
          model = appComponent.routineService(),
          savedStateHandle = handle
        )
      }

      AccountViewModel::class.java -> {
        AccountViewModel(application = appComponent.application)
      }

      MainViewModel::class.java -> {
        // appComponent.analyticsTracker is read twice here and is passed as both analyticsManager
        // and analytics.
        MainViewModel(
          application = appComponent.application,
          analyticsManager = appComponent.analyticsTracker,
          workoutRepository = appComponent.workoutQueries(),
          firebaseAuthHandler = appComponent.firebaseAuthHandler(),
          userDefaultsManager = appComponent.preferences,
          remoteConfig = appComponent.remoteConfig,
          whatsNewModel = appComponent.changelogVersionChecker(),
          languageChangeDetector = appComponent.languageViewModel(),
          mainSyncService = appComponent.syncViewModel,
          ratingService = appComponent.ratingPrompter(),
          analytics = appComponent.analyticsTracker,
          beaconService = appComponent.beaconLauncher(),
          inAppPurchaseService = appComponent.checkoutFacade
        )
      }

      InitViewModel::class.java -> {
        InitViewModel(
          application = appComponent.application,
          remoteConfig = appComponent.remoteConfig,
          initializationService = appComponent.initializationService,
          analytics = appComponent.analyticsTracker,
          preferences = appComponent.preferences,
          melviNiaService = appComponent.beaconLauncher(),
          splitTestingService = appComponent.abTestCreator()
        )
      }

      RoutineViewModel::class.java -> {
        RoutineViewModel(
          application = appComponent.application,
          routineRepository = appComponent.routineQueries(),
          checkoutFacade = appComponent.checkoutFacade,
          routineModel = appComponent.routineService(),
          melviniaService = appComponent.beaconLauncher()
        )
      }

      WorkoutViewModel::class.java -> {
        WorkoutViewModel(
          application = appComponent.application,
          model = appComponent.workoutEditor(),
          setItemDataFactory = appComponent.workoutSectionMapper(),
          checkoutFacade = appComponent.checkoutFacade,
          descriptionFactory = appComponent.workoutTextFormatter(),
          timerModel = appComponent.timerControl,
          defaultsManager = appComponent.preferences,
          analytics = appComponent.analyticsTracker,
          state = handle
        )
      }

      else -> {
        // getConstructor finds public constructors only, so a class without a public no-argument
        // constructor throws NoSuchMethodException here; on Class<T> it yields a T, and that value
        // is returned directly.
        return modelClass.getConstructor().newInstance()
      }
    } as T
  }
}
