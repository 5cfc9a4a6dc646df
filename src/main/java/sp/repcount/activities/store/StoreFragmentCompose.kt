/*
 * Renders the paywall in Compose from StoreViewModel state and routes user actions back to the
 * view model. onCreateView builds a ComposeView that observes pricingItems, loading and
 * selectedTab. onViewCreated resolves the NavController and subscribes to the dismiss and dialog
 * events. Because navController is lateinit, it is usable only after onViewCreated. A dismiss
 * event shows a toast and pops the back stack. A dialog event shows a MessageDialogFragment whose
 * OK callback, for the THIEF_MESSAGE tag, launches a feedback intent when one can be built.
 */
package sp.repcount.activities.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.findNavController
import app.config.DialogMessageData
import app.config.IconTinter
import app.config.ShareIntents
import app.paywall.MainPaywall
import app.paywall.PaywallAction
import app.ui.extensions.RepCountTheme
import components.RestoreTabScreen
import dialog.MessageListener
import dialog.MessageDialogFragment
import paywall.PaywallTab
import sp.repcount.R

class StoreFragmentCompose : Fragment(), MessageListener {
    /**
     * The viewModels delegate scopes the view model to this fragment, so it survives configuration
     * changes but not removal of the fragment.
     */
    val viewModel by viewModels<StoreViewModel>()
    private val iconTinter = IconTinter()

    /**
     * When an unlock occurs, you get a toast with the success message and return to whatever
     * parent that launched the store.
     */
    private fun onUnlockSucceeded() {
        Toast.makeText(context, getString(R.string.store__unlock_success_message), Toast.LENGTH_SHORT).show()
        // This depends on navController having been assigned in onViewCreated; running earlier
        // would throw UninitializedPropertyAccessException.
        navController.popBackStack()
    }

    // Handle a dialog message event by showing a message dialog with its title and message.
    private fun onDialogMessageEvent(messageData: DialogMessageData) {
        // The dialog is shown under messageData.tag, and onMessageOk switches on that same tag to
        // decide what OK does.
        MessageDialogFragment.create(
            title = messageData.title,
            messageText = messageData.message,
            cancellable = true
        ).show(childFragmentManager, messageData.tag)
    }
    /**
     * Cancelling any dialog has no effect; only onMessageOk acts.
     */
    override fun onMessageCancel(
        tag: String?,
        dialog: DialogFragment
    ) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent{
            // With emptyList as the initial value, the paywall renders with no plans until the
            // LiveData first emits.
            val pricingPlans by viewModel.pricingItems.observeAsState(emptyList())

            RepCountTheme {
                // Main screen content
                MainPaywall(
                    paywallItems = pricingPlans,
                    onAction = { action ->
                        when (action) {
                            is PaywallAction.DismissAction -> {
                                composeView.findNavController().popBackStack()
                            }
                            is PaywallAction.TermsAction -> {viewModel.startTracking(requireActivity())
                            }
                            is PaywallAction.PrivacyAction -> viewModel.restorePurchases()
                            is PaywallAction.ContinueAction -> {
                                viewModel.stopTracking(requireActivity())
                            }
                            is PaywallAction.SelectProduct -> {
                                viewModel.selectPackage(action.paywallItemData)
                            }
                            is PaywallAction.RestoreAction -> {
                                viewModel.purchaseSelected(requireActivity())
                            }
                        }
                    }
                )
                // This is set inside the composable, so it is reassigned on each recomposition. It
                // makes the ComposeView one transition group, so the parent's shared-axis
                // transition moves it as a whole.
                composeView.isTransitionGroup = true

                // Observed, but the result is currently unused
                val isLoading = viewModel.loading.observeAsState().value == true

                // The value is null before the first emission, so the restore screen stays hidden
                // until selectedTab emits RESTORE.
                if (viewModel.selectedTab.observeAsState().value == PaywallTab.RESTORE) {
                    // Shown only on the restore tab
                    RestoreTabScreen()
                }
            }
        }
        return composeView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    lateinit var navController : NavController

    /**
     * Clears the options menu.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.clear()
    }

    /**
     * Setup gui and bindings from viewmodel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = NavHostFragment.findNavController(this)
        // Together with onPrepareOptionsMenu clearing the menu, this hides any host menu items
        // while the store is shown.
        setHasOptionsMenu(true)
        // Observing with viewLifecycleOwner removes these observers in onDestroyView, so a
        // recreated view does not register duplicates.
        viewModel.dismissEvent.observe(viewLifecycleOwner) {
            onUnlockSucceeded()
        }
        viewModel.dialogEvent.observe(viewLifecycleOwner) {
            onDialogMessageEvent(it)
        }
    }

    override fun onMessageOk(
        tag: String?,
        dialog: DialogFragment
    ) {
        // Positive click on the feedback dialog starts the feedback intent
        when(tag){
            // Any other tag falls through and does nothing.
            StoreViewModel.THIEF_MESSAGE -> {
                val feedbackIntent = ShareIntents.createSubscriptionFailureIntent(requireContext())
                // createSubscriptionFailureIntent can return null, in which case no activity is
                // started.
                feedbackIntent?.let {
                    startActivity(it)
                }
            }
        }
    }
}
