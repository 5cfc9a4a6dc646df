/*
 * Runs the account settings screen: signed-in account, sync, sign-out, export, subscription, and
 * an options menu with delete and troubleshoot actions. LiveData observers registered in
 * onViewCreated against viewLifecycleOwner push state into the view, and because the binding is
 * cleared in onDestroyView, every UI write goes through binding?. Sync state comes from the
 * MainViewModel scoped to the hosting activity, while subscription, last-synced text, messages and
 * troubleshoot files come from the fragment-scoped AccountViewModel. navController is assigned at
 * the end of onViewCreated, so the export click depends on that having run first.
 */
package sp.repcount.activities.settings

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.config.formatYearMonthDay
import app.databinding.FragmentAccountBinding
import dialog.BaseDialogFragment
import dialog.ErrorDialogFragment
import app.ui.extensions.navController as hostNavController
import app.ui.extensions.navigateSafely
import app.ui.extensions.viewModelFactory
import app.main.MainViewModel
import app.settings.AccountViewModel
import app.settings.AccountViewModelSubscriptionItem
import sp.repcount.R
import sp.repcount.activities.main.RootFragmentDirections
import java.io.File
import java.util.Date

class AccountFragment : Fragment() {
    /**
     * Assigned in onViewCreated, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController

    private val accountViewModel: AccountViewModel by viewModels { viewModelFactory }
    /**
     * activityViewModels scopes this to the hosting activity, so its sync state outlives this
     * fragment's view.
     */
    private val syncViewModel: MainViewModel by activityViewModels { viewModelFactory }
    /**
     * Nullable because the view lives shorter than the fragment: set in onCreateView, cleared in
     * onDestroyView.
     */
    private var binding: FragmentAccountBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAccountBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // setOnClickListener replaces any earlier listener, so setting these on each resume adds
        // no duplicates.
        binding?.syncButton?.setOnClickListener(this::onSyncClicked)
        binding?.signOutButton?.setOnClickListener(this::onSignOutClicked)
        binding?.exportButton?.setOnClickListener(this::onExportClicked)

        val accountId = accountViewModel.accountId
        // With no account id the signed-in text keeps whatever the layout shows.
        if (accountId != null) {
            // For example, a label "Signed in as" and an id "abc" give "Signed in as: abc".
            val summary = String.format("%s: %s", getString(R.string.account__signed_in_as), accountId)
            binding?.signedInAsText?.text = summary
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_delete -> {
                val alertDialog = MaterialAlertDialogBuilder(requireContext()).create()
                alertDialog.setTitle(R.string.common__warning)

                alertDialog.setMessage(getString(R.string.delete_my_account__confirmation))
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel)) { _, _ -> alertDialog.dismiss() }
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common__delete)) { _, _ ->
                    alertDialog.dismiss()
                    syncViewModel.notifyRestoreComplete()
                }
                alertDialog.show()
                // Returning true marks the item as handled; ids not handled here go to super.
                true
            }
            R.id.action_send_troubleshoot_data -> {
                accountViewModel.exportTroubleshootData()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_settings, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding the observers to viewLifecycleOwner stops them once the view is destroyed and
        // the binding is null.
        syncViewModel.syncStateLive.observe(viewLifecycleOwner) { syncing ->
            updateSyncUi(syncing)
        }
        // The event carries a Pair whose first element is the exported file.
        accountViewModel.troubleshootDataEvent.observe(viewLifecycleOwner) { file -> sendExportEmail(file)}
        accountViewModel.lastSyncedText.observe(viewLifecycleOwner) { lastSynced -> showLastSynced(lastSynced)}

        accountViewModel.messageEvent.observe(viewLifecycleOwner) { message ->
            showUpdateNeededDialog(message)
        }
        binding?.subscriptionButton?.setOnClickListener(this::onManageSubscriptionClicked)

        accountViewModel.subscriptionState.observe(viewLifecycleOwner) { state ->
            updateSubscriptionUi(state)
        }
        // Called after the observer is registered, so the loaded state reaches
        // updateSubscriptionUi.
        accountViewModel.loadSubscription()
        binding?.syncButton?.text = getString(R.string.settings_activity__sync)
        navController = NavHostFragment.findNavController(this)
    }

    private fun onExportClicked(v: View) {
        navController.navigate(R.id.action_accountFragment_to_fileExportFragment)
    }

    private fun onManageSubscriptionClicked(v: View) {
        // Before any state arrives this defaults to true, which takes the management path, and
        // that path does nothing while the state is null.
        val isSubscribed = accountViewModel.subscriptionState.value?.isSubscribed ?: true
        if (isSubscribed) {
            openSubscriptionManagement()
        } else {
            openPaywall()
        }
    }

    private fun updateSubscriptionUi(subscription: AccountViewModelSubscriptionItem) {
        binding?.let { b ->
            val ctx = context
            if (subscription.isSubscribed) {
                b.subscriptionButton.text = ctx?.getText(R.string.store__manage_subscription)
                // A subscriber with no managementUrl gets no button, since
                // openSubscriptionManagement would have nothing to open.
                b.subscriptionButton.visibility = if (subscription.managementUrl != null) View.VISIBLE else View.GONE
            } else {
                b.subscriptionButton.visibility = View.VISIBLE
                b.subscriptionButton.text = ctx?.getText(R.string.store__title)

            }
            b.subscriptionDescription.text = subscription.description
        }
    }
    private fun openSubscriptionManagement() {
        accountViewModel.subscriptionState.value?.managementUrl?.let {
            try {
                // If no app can handle the ACTION_VIEW intent, ActivityNotFoundException leads to
                // a dialog offering to contact support instead.
                startActivity(Intent(Intent.ACTION_VIEW, it))
            } catch (_: ActivityNotFoundException) {
                val dialog = MaterialAlertDialogBuilder(requireContext())
                    .setTitle("Unable to manage subscriptions")
                    .setCancelable(true)
                    .setNegativeButton("Cancel") { _, _ -> }
                    .setPositiveButton("Contact support") { _, _ ->
                        accountViewModel.contactSupport(requireActivity())
                    }
                    .setMessage("You are not able to manage your subscription from this device. Maybe you subscribed on another platform? If you need assistance, don't hesitate to reach out!")
                dialog.show()
            }
        }
    }

    private fun onSyncClicked(v: View) {
        syncViewModel.startSyncIfIdle()
    }

    private fun onSignOutClicked(v: View) {
        syncViewModel.notifyBackupFailed()
    }

    private fun updateSyncUi(syncing: Boolean) {
        binding?.let {
            it.syncButton.isEnabled = !syncing
            // INVISIBLE keeps the sync button's layout space while the progress indicator shows,
            // and the sign-out button is only disabled.
            it.syncButton.visibility = if (syncing) View.INVISIBLE else View.VISIBLE

            it.signOutButton.isEnabled = !syncing

            it.syncProgress.visibility = if (syncing) View.VISIBLE else View.GONE
        }
    }

    private fun sendExportEmail(t: Pair<*, *>) {
        // A null first element gives a null uri for EXTRA_STREAM; getUriForFile throws
        // IllegalArgumentException if the authority has no configured provider or the file lies
        // outside its paths.
        val file = t.first as File?
        val uri = file?.let { FileProvider.getUriForFile(requireContext(), "se.repcount.fileprovider", it) }
        val i = Intent()
        // The message/rfc822 type steers the chooser toward email apps.
        i.type = "message/rfc822"
        i.action = Intent.ACTION_SEND
        i.putExtra(Intent.EXTRA_STREAM, uri)
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail__excel_title, Date().formatYearMonthDay()))
        // This flag lets the receiving app read the content URI without file access of its own.
        i.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        exportLauncher.launch(Intent.createChooser(i, null))
    }

    /**
     * Registration runs as a property initializer, at construction, because
     * registerForActivityResult must be called before the fragment reaches STARTED.
     */
    private val exportLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onExportEmailResult(result)
    }

    private fun showLastSynced(s: String?) {
        binding?.lastSyncedText?.text = s
    }

    private fun showUpdateNeededDialog(v: String?) {
        val dialogFragment: BaseDialogFragment = ErrorDialogFragment()
        dialogFragment.show(parentFragmentManager, "update_needed")
    }

    private fun onExportEmailResult(result: ActivityResult) {
        // The chooser's result needs no handling.
    }

    private fun openPaywall() {
        val nav = RootFragmentDirections.toStoreActivityFragment()
        // This uses the hostNavController extension, which may be null, rather than the
        // navController field, so navigateSafely runs only when a controller is found.
        val navController = hostNavController
        navController?.navigateSafely(nav)
    }
}
