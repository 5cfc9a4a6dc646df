/*
 * Turns the account manager's startup states into screen events and dialog states for the start-up
 * screen. A collector started in init passes every InitState to handleStatus. Depending on the
 * stage, handleStatus posts progress or dialog InitViewState values, fires navigation, sign-out or
 * support events, or asks the manager to continue offline. Screen actions such as handleIntent,
 * startSync and resumeSession launch initialize again, and the new states return through the same
 * collector. Between calls the view model holds a deep-link URI and a sign-in credential.
 */
package app.init

import logging.Logger
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.abtest.AbTestCreator
import app.account.AccountManager
import app.account.BeaconLauncher
import app.account.InitError
import app.account.InitStage
import app.account.InitState
import app.config.DialogMessageData
import app.config.DialogType
import app.config.RemoteConfig
import app.config.SingleLiveEvent
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import com.google.firebase.auth.AuthCredential
import app.abtest.tests.GammaAbTest as FeatureSplit
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import sp.repcount.R
import preferences.UserDefaultsManager

class InitViewModel(
    private val application: Application,
    private val remoteConfig: RemoteConfig,
    val initializationService: AccountManager,
    private val analytics: AnalyticsTracker,
    private val preferences: UserDefaultsManager,
    private val melviNiaService: BeaconLauncher,
    private val splitTestingService: AbTestCreator,
) : ViewModel() {

    private val featureSplit: FeatureSplit = splitTestingService.create(
        FeatureSplit::class.java
    ) as FeatureSplit

    private val mutableDialog = MutableLiveData<InitViewState>()
    /**
     * Read-only view of mutableDialog. BUSY posts progress through it, and FAILED, DELETED and
     * DELETE_FAILED post a non-cancellable dialog.
     */
    val dialog: LiveData<InitViewState> = mutableDialog

    /**
     * Carries the prepared help text when initialization fails with SYNC_ERROR.
     */
    val supportRequestEvent = SingleLiveEvent<String>()

    val navigateHomeEvent = SingleLiveEvent<Boolean>()

    private val signedInEvent = SingleLiveEvent<Unit>()

    val signOutEvent = SingleLiveEvent<Boolean>()

    val signInEvent = SingleLiveEvent<Boolean>()

    /**
     * Stored by setCredential and read by linkCredential. It stays until replaced, so a second
     * link reuses the same credential.
     */
    private var credential: AuthCredential? = null
    /**
     * Set from the intent in handleIntent. After READY it is kept only when its scheme is
     * repcount, and it is cleared after any FAILED state or by clearDeepLink.
     */
    private var deepLinkUri: Uri? = null

    init {
        // viewModelScope runs on the main dispatcher, so handleStatus runs on the main thread. The
        // collector lives until the view model is cleared.
        viewModelScope.launch {
            initializationService.state.collectLatest {
                handleStatus(it)
            }
        }
    }

    fun resumeSession() {
        viewModelScope.launch {
            initializationService.initialize()
        }
    }

    fun onStart() {
        // The welcome-email event is tracked only when the remote flag is on, and sync starts
        // either way.
        if (remoteConfig.isWelcomeEmailEnabled()) {
            analytics.trackEvent(AnalyticsEvent.SendWelcomeEmailEvent())
        }
        startSync()
    }

    fun onBackToHome() {
        signalHome()
    }

    fun setCredential(credential: AuthCredential) {
        this.credential = credential
        signedInEvent.call()
    }

    fun onSignInSucceeded() {
        emitSignIn()
    }

    private fun handleDeepLink() {
        // A null URI, or one with another scheme, is dropped, so getDeepLink returns null
        // afterwards. A repcount URI stays for the screen to read, and both paths navigate home.
        if (deepLinkUri == null || deepLinkUri!!.scheme != "repcount") {
            signalHome()
            deepLinkUri = null
        } else {
            signalHome()
        }
    }

    fun startSync() {
        analytics.trackEvent(AnalyticsEvent.SignInCompleteEvent(initializationService.signInMethod()))
        viewModelScope.launch {
            initializationService.initialize()
        }
    }

    fun dismissDialog() {
        dialog.value
    }

    fun openMelviNia(from: Activity, title: String) {
        melviNiaService.sendFeedbackWithFile(from, null, title, "")
    }

    fun checkForUpdate() {
        viewModelScope.launch {
            initializationService.checkForUpdate()
        }
    }

    private fun handleStatus(status: InitState) {
        when (status.stage) {
            InitStage.INITIAL -> {}
            InitStage.BUSY -> {
                mutableDialog.postValue(
                    InitViewState(progress = status.progressData)
                )
            }
            InitStage.READY -> {
                handleDeepLink()
            }
            // NOT_CONNECTED and LOCAL both hand control back to the manager to continue offline,
            // without posting any view state here.
            InitStage.NOT_CONNECTED -> {
                initializationService.continueOffline()
            }
            InitStage.LOCAL -> {
                initializationService.continueOffline()
            }
            InitStage.UNAUTHORIZED -> {
                analytics.trackEvent(AnalyticsEvent.ShowLoginScreenEvent(preferences.isFirstRun))
                emitSignOut()
            }
            InitStage.FAILED -> {
                // SYNC_ERROR asks for support with a prepared message. Every other error, including
                // null, opens the error dialog.
                when (status.initError) {
                    InitError.SYNC_ERROR -> {
                        supportRequestEvent.postValue("There is a problem with my account. Please help me out!")
                    }
                    InitError.CONNECTION_ERROR,
                    InitError.SIGN_IN_ERROR_WHEN_LINKING,
                    InitError.UPDATE_NEEDED,
                    InitError.FAILED_TO_DELETE,
                    InitError.FAILED_TO_SIGN_OUT,
                    InitError.FAILED_TO_MERGE,
                    null,
                    InitError.UNKNOWN -> {
                        showErrorDialog(status, this)
                    }
                }
                // The deep link is dropped after any failure, so a later READY goes home without
                // it unless handleIntent supplies a new one.
                deepLinkUri = null
            }
            InitStage.DELETED -> {
                // The tag delete_confirm makes handleDialogTag call resumeSession, which restarts
                // initialization after the account is gone.
                mutableDialog.postValue(
                    InitViewState(
                        dialogMessageData =
                            DialogMessageData(
                                messageType = DialogType.DIALOG,
                                title = null,
                                message = application.getString(R.string.delete_success_message),
                                tag = "delete_confirm",
                                cancellable = false
                            )
                    )
                )
            }
            // delete_fail has no case in handleDialogTag, so passing this tag there only logs a
            // warning.
            InitStage.DELETE_FAILED -> {
                mutableDialog.postValue(
                    InitViewState(
                        dialogMessageData =
                            DialogMessageData(
                                messageType = DialogType.DIALOG,
                                title = application.getString(R.string.common__error),
                                message = application.getString(R.string.error__contact_support),
                                tag = "delete_fail",
                                cancellable = false
                            )
                    )
                )
            }
        }
    }

    /**
     * Maps a dismissed dialog's tag to its follow-up. link_fail, NoNetwork and sync_fail rerun
     * initialization through handleIntent(null), which also clears any deep link. UpdateDialog
     * checks for an update, delete_confirm resumes the session, and an empty or null tag is only
     * logged.
     */
    fun handleDialogTag(tag: String?) {
        when (tag) {
            "link_fail" -> {
                handleIntent(null)
            }
            "NoNetwork" -> {
                handleIntent(null)
            }
            "sync_fail" -> {
                handleIntent(null)
            }
            "UpdateDialog" -> {
                checkForUpdate()
            }
            "delete_confirm" -> {
                resumeSession()
            }
            else -> {
                Logger.appLogger.warn("Unhandled tag in InitViewModel $tag")
            }
        }
    }

    /**
     * Only five errors get a tag, and UNKNOWN shares NoNetwork with CONNECTION_ERROR, so both
     * retry initialization. FAILED_TO_DELETE, FAILED_TO_SIGN_OUT, FAILED_TO_MERGE and null give an
     * empty tag, which handleDialogTag only logs.
     */
    private fun mapErrorToTag(error: InitError?): String {
        return when (error) {
            InitError.SYNC_ERROR -> {
                "sync_fail"
            }
            InitError.CONNECTION_ERROR -> {
                "NoNetwork"
            }
            InitError.SIGN_IN_ERROR_WHEN_LINKING -> {
                "link_fail"
            }
            InitError.UPDATE_NEEDED -> {
                "UpdateDialog"
            }
            InitError.UNKNOWN -> {
                "NoNetwork"
            }
            else -> ""
        }
    }

    fun getDeepLink(): Uri? {
        return deepLinkUri
    }

    fun clearDeepLink() {
        deepLinkUri = null
    }

    /** The account screen's Delete (result 670): the session is checked again, then the account and its data go. */
    fun refreshStatus() {
        // refresh finishes before deleteAccount starts, because both run in order in one
        // coroutine. A throw from refresh skips the delete.
        viewModelScope.launch {
            initializationService.refresh()
            initializationService.deleteAccount()
        }
    }

    /** The account screen's Sign out of a signed-in account: its data is synced, then it is signed out. */
    fun signOut() {
        viewModelScope.launch {
            initializationService.signOut()
        }
    }

    /**
     * Acts only on NoNetwork and UpdateDialog. Every other tag, including link_fail and sync_fail,
     * is logged as invalid.
     */
    fun handleFallbackTag(tag: String?) {
        if (tag == "NoNetwork") {
            handleIntent(null)
        } else if (tag == "UpdateDialog") {
            checkForUpdate()
        } else {
            Logger.appLogger.warn("Invalid tag in InitViewModel $tag")
        }
    }

    private fun signalHome() {
        Logger.appLogger.debug("----------------------------- MAIN---------------------------")
        navigateHomeEvent.postValue(true)
    }

    private fun emitSignOut() {
        // Sets the value directly instead of posting it, so the call must run on the main thread,
        // as it does when reached from the collector.
        signOutEvent.value = true
    }

    private fun emitSignIn() {
        signInEvent.postValue(true)
    }

    fun onCredentialLinked() {
        emitSignIn()
    }

    fun handleIntent(intent: Intent?) {
        // A null intent, or one without data, clears the stored deep link before initialization
        // restarts.
        deepLinkUri = intent?.data
        viewModelScope.launch {
            initializationService.initialize()
        }
    }

    fun isRemoteFlagEnabled(): Boolean {
        return remoteConfig.isMelviNiaEnabled()
    }

    fun linkCredential() {
        // Does nothing until setCredential has stored a credential.
        credential?.let {
            initializationService.signInWithCredential(it)
        }
    }

    companion object {
        /**
         * Builds the dialog for a FAILED state. For CONNECTION_ERROR it uses that error's
         * messageResId and the tag NoNetwork, and a null error falls back to error__unknown with
         * an empty tag. The title is always common__error.
         */
        private fun showErrorDialog(state: InitState, viewModel: InitViewModel) {
            val error = state.initError
            val message = error?.messageResId ?: R.string.error__unknown

            val tag = viewModel.mapErrorToTag(state.initError)

            viewModel.mutableDialog.postValue(
                InitViewState(
                    dialogMessageData =
                        DialogMessageData(
                            messageType = DialogType.DIALOG,
                            title = viewModel.application.getString(R.string.common__error),
                            message = viewModel.application.getString(message),
                            tag = tag,
                            cancellable = false
                        )
                )
            )
        }
    }
}
