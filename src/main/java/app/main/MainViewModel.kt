/*
 * Turns sync, language, changelog, purchase, rating and analytics signals into one-shot events
 * that the main screen observes. The init block adds the sync-error and language-change streams as
 * sources of syncMediator, so the screen must observe syncMediator for them to be handled. Each
 * handled signal becomes a DialogMessageData on dialogMessages or a numeric code on errorEvents.
 * The screen calls initialize once on creation. It then reports dialog button results back through
 * handleDialogAction and handleDialogDismiss, keyed by the dialog's tag.
 */
package app.main

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.format.DateUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import analytics.UserProperty
import app.account.BeaconLauncher
import app.account.RatingPrompter
import app.auth.FirebaseAuthHandler
import app.config.ConsumableEvent
import app.config.addMillis
import app.config.toRealmInstant
import app.config.DialogMessageData
import app.config.DialogType
import app.config.RemoteConfig
import app.config.SingleLiveEvent
import app.config.getString
import app.auth2.SyncError
import app.exercise.categories.WorkoutQueries
import app.exercisedb.Language
import app.purchase.CheckoutFacade
import app.realm.facade.RealmUtils2
import logging.Logger
import preferences.UserDefaultsManager
import sp.repcount.R
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Workout
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel(
    application: Application,
    private val analyticsManager: AnalyticsTracker,
    private val workoutRepository: WorkoutQueries,
    private val firebaseAuthHandler: FirebaseAuthHandler,
    private val userDefaultsManager: UserDefaultsManager,
    private val remoteConfig: RemoteConfig,
    private val whatsNewModel: ChangelogVersionChecker,
    private val languageChangeDetector: LanguageViewModel,
    private val mainSyncService: SyncViewModel,
    private val ratingService: RatingPrompter,
    private val analytics: AnalyticsTracker,
    private val beaconService: BeaconLauncher,
    private val inAppPurchaseService: CheckoutFacade
) : AndroidViewModel(application) {

    /**
     * Kept private and exposed read-only as authStateLive; in this class its only write is
     * NoOpEvent, posted on first run when the premium check returns false.
     */
    private val authState = SingleLiveEvent<Any>()
    /**
     * Opened once when the view model is built and shared by workoutName, checkRatingDue and
     * launchSyncJob, so their queries run on whatever thread calls them.
     */
    private val database = RealmUtils2.getDefaultRealm("Main")

    val authStateLive: LiveData<Any> = authState
    val dialogMessages = SingleLiveEvent<DialogMessageData>()
    val errorEvents = SingleLiveEvent<Int>()
    /**
     * Unlike the other event streams, this wraps each id in ConsumableEvent; openWorkout is its
     * only writer here.
     */
    val workoutOpenEvents = MutableLiveData<ConsumableEvent<String>>()
    val routineIdEvents = SingleLiveEvent<String>()
    val requestEvents = SingleLiveEvent<Any>()
    val onboardingEvents = SingleLiveEvent<Unit?>()
    val repeatedWorkoutEvents = SingleLiveEvent<RepeatData>()
    val ratingEvents = SingleLiveEvent<Unit?>()
    /**
     * asLiveData collects the premium flow only while this LiveData has an active observer.
     */
    val purchaseStateLive = inAppPurchaseService.observePremium().asLiveData()
    val syncMediator = MediatorLiveData<Any>()

    /**
     * True for every sync state except IDLE, so the screen can show a busy indicator without
     * knowing each state.
     */
    val syncStateLive = mainSyncService.syncStateFlow.asLiveData().map {
        it != SyncState.IDLE
    }

    init {

        // Like any MediatorLiveData source, this stream is collected only while syncMediator is
        // observed.
        val syncErrors =
            mainSyncService.syncEventsFlow.asLiveData()

        // Each SyncError is handled separately: some show a message, one logs, one posts a code,
        // and any other value is ignored.
        syncMediator.addSource(syncErrors) {
            when (it) {
                // A network failure shows only a cancellable toast; no retry is started here.
                SyncError.NO_NETWORK -> {
                    val dialogData = DialogMessageData(
                        messageType = DialogType.TOAST,
                        title = getString(R.string.common__error),
                        message = getString(R.string.error__no_network),
                        tag = "Whut happen?",
                        cancellable = true
                    )
                    dialogMessages.postValue(dialogData)
                }

                SyncError.UNKNOWN_ERROR -> {
                    val dialogData = DialogMessageData(
                        messageType = DialogType.SNACK,
                        title = getString(R.string.common__error),
                        message =
                            getString(R.string.error__unknown),
                        tag = "Whut happen?",
                        cancellable = true
                    )
                    dialogMessages.postValue(dialogData)
                }

                // Uses a full dialog with its own tag, so the screen can tell it apart from the
                // generic error messages.
                SyncError.UPDATE_NEEDED -> {
                    val dialogData = DialogMessageData(
                        messageType = DialogType.DIALOG,
                        title = getString(R.string.common__error),
                        message =
                            getString(R.string.load_database__please_update_your_app),
                        tag = "repcount_needs_a_facelift",
                        cancellable = true

                    )
                    dialogMessages.postValue(dialogData)

                }

                // A bad backup file produces no UI, only a log line, and only when
                // Logger.loggerCount is non-zero.
                SyncError.BAD_BACKUP_FILE -> {
                    with(Logger) {
                        if (loggerCount != 0) {
                            this.error("Bad backup file")
                        }
                    }
                }

                SyncError.NOT_SIGNED_IN -> {
                    // Posts a bare code rather than a dialog, so the observer of errorEvents
                    // decides what to show.
                    errorEvents.postValue(668)
                }

                SyncError.INVALID_AUTH_STATE -> {
                    // Shown only when remote config enables it. Setting isSyncing here makes every
                    // later startSyncIfIdle call return without syncing for the rest of this view
                    // model's life.
                    if (remoteConfig.isAuthErrorDialogEnabled()) {
                        isSyncing = true
                        var dialogData = DialogMessageData(
                            messageType = DialogType.DIALOG,
                            title = getString(R.string.common__error),
                            message =
                                "If you see this message, RepCount failed to sync. Please reach out to support and we will help you get this sorted out",
                            tag = "invalid_auth",
                            cancellable = true,
                            cancelButtonText = getString(R.string.common__later),
                            okButtonText = getString(R.string.error__contact_support)
                        )
                        // The "invalid_auth" tag matches the branch in handleDialogAction that
                        // opens the support form.
                        dialogMessages.postValue(dialogData)
                    }
                }

                else -> {

                }
            }
        }


        // A language change shows a non-cancellable dialog tagged CHANGE_LANGUAGE. Confirming runs
        // launchSyncJob; dismissing calls saveLanguage.
        syncMediator.addSource(languageChangeDetector.languageChanged) {
            // Fills the resource's format placeholder with the display name of the language
            // detected on the device.
            val str = String.format(
                getString(R.string.main__update_to_new_language),
                Language.detectDeviceLanguage().displayName
            )
            dialogMessages.postValue(
                DialogMessageData(
                    messageType = DialogType.DIALOG,
                    title =
                        getString(R.string.main__language_change_detected),
                    message = str,
                    tag = "CHANGE_LANGUAGE",
                    cancellable = false,

                    cancelButtonText = getString(R.string.common__cancel)
                )
            )

        }

        // Called from init, so the analytics properties are refreshed once per view model
        // instance.
        launchUserPropsUpdate()
    }

    private fun launchUserPropsUpdate() {
        // Runs on IO with its own realm instance instead of the shared database; the job is
        // cancelled if the view model is cleared first.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val realm = RealmUtils2.getDefaultRealm(tag = "Update user props")
                val activeWorkouts = workoutRepository.queryActiveWorkouts(realm)
                // Counts every active workout, with no date limit.
                val numWorkouts = activeWorkouts
                    .count().find()
                analyticsManager.setUserProperty(
                    UserProperty.NumLoggedWorkoutsProperty(numWorkouts.toInt())
                )
                // DateUtils.WEEK_IN_MILLIS is 604,800,000 ms, so the cutoff is exactly seven days
                // before the current time.
                val oneWeekAgo = Date().addMillis(-DateUtils.WEEK_IN_MILLIS)
                // Narrows the same active-workout query with a strict comparison, so a workout
                // starting exactly at the cutoff is not counted.
                val numWorkoutsLastWeek = activeWorkouts
                    .query("start > $0", oneWeekAgo.toRealmInstant())
                    .count().find()



                analyticsManager.setUserProperty(
                    UserProperty.NumLoggedLastWeekProperty(numWorkoutsLastWeek.toInt())
                )
            }
        }
    }
    /**
     * Only calls changeLanguage with the shared database on IO; it is triggered by confirming the
     * CHANGE_LANGUAGE dialog.
     */
    private fun launchSyncJob() {
        viewModelScope.launch {

            withContext(Dispatchers.IO) {
            languageChangeDetector.changeLanguage(database)

            }
        }
    }




    fun isSignedIn(): Boolean {
        return firebaseAuthHandler.isSignedIn
    }

    /**
     * Returns the same value as isSignedIn, but also writes a debug line when logging is enabled.
     */
    fun isFirebaseUserLoggedIn(): Boolean {
        with(Logger) {
            if (loggerCount != 0) {
                debug("Firebase user is logged in " + firebaseAuthHandler.isSignedIn)
            }
        }
        return firebaseAuthHandler.isSignedIn
    }

    /**
     * Returns the identity of the stored in-progress workout, not a display name. If no workout
     * matches the stored id, the stored id is cleared and null is returned, so a stale id is
     * removed on first read.
     */
    val workoutName: String?
        get() {
            val id = userDefaultsManager.workoutInProgress
            return if (id != null) {
                val name = userDefaultsManager.workoutInProgress

                var workout = database.query(
                     Workout::class,
                    "identity == '" + name!! + "'"
                ).first().find()
                if (workout == null) {
                    userDefaultsManager.setWorkoutInProgress(null)
                }
                workout
            } else {
                null
            }?.identity

        }
    val isRemoteConfigEnabled: Boolean
        get() {
            return remoteConfig.isMelviNiaEnabled()
        }
    val isRemoteFlagOn: Boolean
        get() {
            return remoteConfig.isMelviNiaEnabled()
        }
    /**
     * Guards startSyncIfIdle; within this class it is set true only by the INVALID_AUTH_STATE
     * handler.
     */
    private var isSyncing = false

    /**
     * Sync starts only when there is no saved state, so recreating the activity does not start
     * another sync. On first run the changelog is marked viewed and premium is checked
     * asynchronously. Otherwise onboardingEvents fires when the changelog should be shown.
     */
    fun initialize(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            startSyncIfIdle()
        }
        // The if/else means a first run never also fires onboardingEvents.
        if (userDefaultsManager.isFirstRun) {
            userDefaultsManager.setFirstRun(false)
            whatsNewModel.markChangelogViewed()
            viewModelScope.launch {
                val hasPurchased = inAppPurchaseService.checkPremiumAccess()
                when {
                    hasPurchased -> {
                    }

                    else -> {
                        authState.postValue(UiEvent.NoOpEvent)
                    }
                }
            }
        } else if (whatsNewModel.shouldShowChangelog()) {
            onboardingEvents.call()

        }
        if (userDefaultsManager.isIxveVioInitFail) {
            // Uses setValue, unlike the other posts, so this must be called on the main thread,
            // and observers receive the dialog at once.
            dialogMessages.setValue(
                DialogMessageData(
                    messageType = DialogType.DIALOG,
                    title = "Incompatible device detected",
                    message =
                        "If you see this message, you are running on a device (most likely rooted) that is not compatible with RepCount. Some features the app may not work properly or crash. Feel free to reach out using the 'send feedback' feature in the app for more info",
                    tag = "incompatible device",
                    cancellable = false
                )
            )
            analytics.trackEvent(AnalyticsEvent.UnableToLoadIxveVioEvent())
        }


        // Launched in viewModelScope without a dispatcher switch, so it starts on the main
        // dispatcher.
        viewModelScope.launch {
            languageChangeDetector.syncLanguage()
        }
    }


    /**
     * Backup completion is reported only as a numeric code on errorEvents; the observer maps it to
     * a message.
     */
    fun notifyBackupComplete() {
        errorEvents.postValue(669)
    }

    fun notifyRestoreComplete() {
        errorEvents.postValue(670)
    }

    /**
     * Counts active workouts synchronously on the calling thread. markShown runs before
     * ratingEvents fires, so the same prompt is not raised twice.
     */
    fun checkRatingDue() {

        val numWorkouts =
            workoutRepository.queryActiveWorkouts(database).count().find()




        if (ratingService.shouldPrompt(numWorkouts)) {
            ratingService.markShown()
            ratingEvents.call()

        }
    }

    /**
     * The action is the dialog tag. Null or unknown tags do nothing, and "whazzap" marks the
     * changelog viewed here and on dismiss.
     */
    fun handleDialogAction(action: String?, activity: Activity) {

        when (action) {
            "CHANGE_LANGUAGE" -> {
                launchSyncJob()

            }

            "invalid_auth" -> {
                beaconService.openFormWithTitle(
                    "I am having trouble syncing, help me out",
                    activity
                )

            }

            "whazzap" -> {
                whatsNewModel.markChangelogViewed()
            }
        }
    }

    /**
     * Dismissing the language dialog saves the language through saveLanguage instead of running
     * changeLanguage.
     */
    fun handleDialogDismiss(action: String?) {
        when (action) {
            "CHANGE_LANGUAGE" -> {

                languageChangeDetector.saveLanguage()
            }

            "whazzap" -> {
                whatsNewModel.markChangelogViewed()
            }
        }
    }

    fun openWorkout(workoutId: String) {
        workoutOpenEvents.postValue(ConsumableEvent(workoutId))
    }

    fun showBeacon(from: Activity) {
        beaconService.openFeedback(from)
    }

    /**
     * Opens the feedback screen with suggestions through beaconService; ratingService is not
     * consulted here.
     */
    fun showRatingPrompt(from: Activity) {
        beaconService.openWithSuggestions(from)
    }

    fun notifyBackupFailed() {
        errorEvents.postValue(987)

    }

    /**
     * Wraps the id and target type in a single RepeatData, so the observer receives both in one
     * event.
     */
    fun postRepeatedWorkoutSelection(
        repeatedWorkoutId: String,
        selectedTargetType: PlaceholderType
    ) {
        repeatedWorkoutEvents.postValue(


            RepeatData(
                repeatedWorkoutId,
                selectedTargetType
            )

        )
    }

    fun postRoutineSelection(
        routineId: String,
    ) {
        routineIdEvents.postValue(routineId)
    }

    /**
     * Holds the only value posted to authState in this class.
     */
    sealed class UiEvent {
        object NoOpEvent : UiEvent()
    }

    /**
     * Skips the sync check entirely once isSyncing is true; otherwise it delegates to checkSync.
     */
    fun startSyncIfIdle() {
        if (isSyncing) {
            return
        }
        mainSyncService.checkSync()
    }

    companion object
}
