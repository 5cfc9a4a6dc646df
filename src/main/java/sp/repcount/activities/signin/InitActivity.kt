/*
 * Runs the startup flow: sign-in, onboarding and the hand-off to the main screen, all driven by
 * InitViewModel's live data. onCreate obtains the view model and passes it the launch intent on a
 * fresh start only. After recreation it dismisses any dialog instead. It then observes the dialog,
 * sign-in, sign-out, home and support events. Each outbound screen has its own result launcher,
 * and each result handler maps result codes back to view-model calls. Callbacks from the message
 * dialog and the merge dialog also route into the view model, keyed by tag.
 */
package sp.repcount.activities.signin

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.activity.result.ActivityResult
import app.auth.FirebaseAuthManager
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import app.config.DialogMessageData
import app.config.ShareIntents
import app.config.createViewModelFactory
import dialog.BaseDialogFragment
import dialog.MessageListener
import dialog.MessageDialogFragment
import app.ui.extensions.navigateSafely
import logging.Logger
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.resultcontract.StartActivityForResultContract
import app.init.InitViewModel
import app.init.InitViewState
import com.google.android.material.snackbar.Snackbar
import sp.repcount.R
import sp.repcount.activities.main.MainActivity

class InitActivity : AppCompatActivity(), MessageListener, MergeAccountDialogFragment.MergeDialogListener {

    private lateinit var viewModel: InitViewModel

    /**
     * These launchers are property initializers, so they are registered when the activity is
     * constructed, before it starts.
     */
    private val mainActivityLauncher = registerForActivityResult(StartActivityForResultContract()) { result ->
        handleMainActivityResult(result)
    }

    /**
     * Both sign-in launchers use the same intent but handle a cancel differently. This one
     * finishes the activity, while the onboarding launcher below returns to onboarding.
     */
    private val signInLauncher = registerForActivityResult(StartActivityForResultContract()) { result ->
        handleSecondSignInResult(result)
    }

    private val signInFromOnboardingLauncher = registerForActivityResult(StartActivityForResultContract()) { result ->
        handleFirstSignInResult(result)
    }

    private val signInScreenLauncher = registerForActivityResult(StartActivityForResultContract()) { result ->
        handleAccountResult(result)
    }

    private val feedbackLauncher = registerForActivityResult(StartActivityForResultContract()) { result ->
        finishTaskOnResult(result)
    }

    /**
     * When the view model's remote flag is on, openMelviNia is used and this activity finishes at
     * once. Otherwise a feedback intent is launched, and any result from it ends the whole task. A
     * null intent launches nothing.
     */
    private fun contactSupport(message: String) {
        if (viewModel.isRemoteFlagEnabled()) {
            viewModel.openMelviNia(this, message)
            finish()
        } else {
            val intent = ShareIntents.createTitledFeedbackIntent(this, message)
            intent?.let { feedbackLauncher.launch(it) }
        }
    }

    /**
     * The result contents are ignored, so any return from the feedback screen removes the task.
     */
    private fun finishTaskOnResult(result: ActivityResult) {
        finishAndRemoveTask()
    }

    /**
     * The controller is looked up on every access, so it needs setContentView with
     * nav_host_fragment to have run first.
     */
    private val navController: NavController
        get() = Navigation.findNavController(this, R.id.nav_host_fragment)

    private fun handleMainActivityResult(result: ActivityResult) {
        when (result.resultCode) {
            // Each custom result code from MainActivity selects one view-model call. Any code not
            // listed, RESULT_OK included, is ignored. For 987, an anonymous user goes to the
            // sign-up screen and any other user is signed out.
            668 -> viewModel.handleIntent(null)
            RESULT_CANCELED -> finish()
            669 -> viewModel.checkForUpdate()
            987 -> if (viewModel.initializationService.isAnonymous) launchSignInScreen() else viewModel.signOut()
            670 -> viewModel.refreshStatus()
        }
    }

    private fun handleViewModelState(state: InitViewState?) {
        if (state != null) {
            handleDialogState(state)
        }
    }

    /**
     * The event payload is ignored in this handler and the two below, so any emission triggers the
     * action.
     */
    private fun onSignInRequested(shouldNavigate: Boolean?) {
        launchSignIn()
    }

    private fun onOnboardingRequested(shouldNavigate: Boolean?) {
        navigateToOnboarding()
    }

    private fun onMainRequested(shouldNavigate: Boolean?) {
        startMainActivity()
    }

    private fun onSupportRequested(message: String) {
        contactSupport(message)
    }

    private fun handleDialogState(state: InitViewState) {
        val showDialog = state.dialogMessageData
        if (showDialog != null) {
            showDialog(showDialog)
        }
    }

    /**
     * If a fragment with the same tag is already shown, nothing happens, so repeated emissions of
     * one dialog state do not stack copies.
     */
    private fun showDialog(showDialog: DialogMessageData) {
        if (supportFragmentManager.findFragmentByTag(showDialog.tag) != null) {
            return
        }

        MessageDialogFragment.create(showDialog.title, showDialog.message, true)
            .show(supportFragmentManager, showDialog.tag)
    }

    private fun launchSignInScreen() {
        val intent = FirebaseAuthManager.createSignUpIntent()
        signInScreenLauncher.launch(
            intent,
            ActivityOptionsCompat.makeCustomAnimation(
                applicationContext,
                R.anim.fade_in,
                R.anim.fade_out
            )
        )
    }

    /**
     * RESULT_OK restarts the view model's start flow. For any other result, a merge-conflict error
     * stores the linking credential and opens MergeAccountDialogFragment, whose onCombine or
     * onSignedOut callbacks continue the flow. Every other failure, including a null response,
     * returns home.
     */
    private fun handleAccountResult(result: ActivityResult) {
        val response = IdpResponse.fromResultIntent(result.data)

        when (result.resultCode) {
            RESULT_OK -> {
                viewModel.onStart()
            }
            else -> {
                val error = response?.error
                // error code 5: the account conflicts with an existing one, offer to merge
                if (response != null && error != null && error.errorCode == ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) {
                    // The !! throws if a merge-conflict response carries no linking credential.
                    viewModel.setCredential(response.credentialForLinking!!)
                    val newFragment : BaseDialogFragment = MergeAccountDialogFragment()
                    newFragment.show(supportFragmentManager, "Conflict")
                } else {
                    viewModel.onBackToHome()
                }
            }
        }
        val appLogger = Logger
        // The message is logged only when at least one logger is registered.
        if (appLogger.loggerCount != 0) {
            appLogger.log("Create Account finished with Result " + result.resultCode)
        }
    }

    private fun navigateToOnboarding() {
        navController.navigateSafely(LoadingFragmentDirections.toOnboardingFragment1())
    }

    private fun showSnackbar(messageRes: Int,) {
        // An indefinite snackbar stays until the user acts. Retry calls onSignInSucceeded rather
        // than launching sign-in again.
        val snackbar = Snackbar.make(findViewById(R.id.container), messageRes, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(R.string.common__retry) { view ->
            onRetryClicked(view)
        }
        snackbar.show()
    }

    private fun onRetryClicked(view : View?) {
        viewModel.onSignInSucceeded()
    }

    private fun handleFirstSignInResult(result: ActivityResult) {
        // Result code 1 shows the no-network message, and any other unlisted code shows the
        // generic sign-in failure.
        when (result.resultCode) {
            RESULT_OK -> viewModel.startSync()
            RESULT_CANCELED -> navigateToOnboarding()
            1 -> showSnackbar(R.string.error__no_network)
            else -> showSnackbar(R.string.init__sign_in_fail)
        }

    }

    private fun handleSecondSignInResult(result: ActivityResult) {
        when (result.resultCode) {
            RESULT_OK -> viewModel.startSync()
            RESULT_CANCELED -> finish()
            1 -> showSnackbar(R.string.error__no_network)
            else -> showSnackbar(R.string.init__sign_in_fail)
        }

    }


    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses MainActivity if it is already on top. The deep link is read
     * and then cleared before launch, so it is passed on only once.
     */
    private fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("deepLink", viewModel.getDeepLink())
        viewModel.clearDeepLink()
        mainActivityLauncher.launch(
            intent,
            ActivityOptionsCompat.makeCustomAnimation(
                application,
                R.anim.fade_in,
                R.anim.fade_out
            )
        )
    }

    /**
     * On onboardingFragment1, that screen is popped first and the onboarding launcher is used, so
     * a cancel navigates back to onboarding. From any other destination, a cancel finishes the
     * activity.
     */
    private fun launchSignIn() {
        val destination = navController.currentDestination
        val shouldSkip = (destination?.id == R.id.onboardingFragment1)

        val intent = FirebaseAuthManager.createSignInIntent()
        if (shouldSkip) {
            navController.popBackStack()
            signInFromOnboardingLauncher.launch(intent, ActivityOptionsCompat.makeCustomAnimation(
                applicationContext,
                R.anim.fade_in,
                R.anim.fade_out
            ))
        } else {
            signInLauncher.launch(intent, ActivityOptionsCompat.makeCustomAnimation(
                applicationContext,
                R.anim.fade_in,
                R.anim.fade_out
            ))
        }
    }

    /**
     * Both message callbacks dismiss the dialog first and then pass its tag to the view model:
     * cancel goes to handleFallbackTag and OK goes to handleDialogTag.
     */
    override fun onMessageCancel(tag: String?, dialog: DialogFragment) {
        dialog.dismiss()
        viewModel.handleFallbackTag(tag)
    }

    override fun onCombine() {
        viewModel.linkCredential()
    }

    override fun onSignedOut() {
        launchSignInScreen()
    }

    /**
     * Back always finishes the activity and does not pop the navigation back stack.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_init)

        viewModel = ViewModelProvider(
            this,
            createViewModelFactory(this)
        ).get(InitViewModel::class.java)

        // A null saved state means a fresh launch, so the launch intent is handled only once.
        if (savedInstanceState == null) {
            viewModel.handleIntent(intent)
        } else {
            viewModel.dismissDialog()
        }

        viewModel.dialog.observe(this) { handleViewModelState(it) }
        viewModel.signInEvent.observe(this) { onSignInRequested(it) }
        viewModel.signOutEvent.observe(this) { onOnboardingRequested(it) }
        viewModel.navigateHomeEvent.observe(this) { onMainRequested(it) }
        viewModel.supportRequestEvent.observe(this) { onSupportRequested(it) }
    }

    override fun onMessageOk(tag: String?, dialog: DialogFragment) {
        dialog.dismiss()
        viewModel.handleDialogTag(tag)
    }

    /**
     * Up navigation behaves exactly like back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
