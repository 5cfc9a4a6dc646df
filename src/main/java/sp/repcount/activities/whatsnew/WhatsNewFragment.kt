/*
 * Hosts a Compose changelog screen inside a fragment whose view comes from a view binding created
 * in onCreateView and released in onDestroyView. Once the view exists, the fragment calls
 * markChangelogViewed on the checker and then renders WhatsNewView under RepCountTheme. Closing
 * the view navigates up, and a more-info click passes its URL to BeaconLauncher together with the
 * hosting activity.
 */
package sp.repcount.activities.whatsnew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.account.BeaconLauncher
import app.databinding.ComposeFragmentBinding
import app.di2.ComponentProviders
import app.main.ChangelogVersionChecker
import app.ui.extensions.RepCountTheme
import app.ui.extensions.navController
import app.whatsnew.WhatsNewView

/**
 * "What's New" / Changelog screen.
 * Marks the changelog as viewed when opened.
 */
class WhatsNewFragment : Fragment() {

    /**
     * Null before onCreateView and after onDestroyView, so every use goes through a safe call.
     */
    private var binding: ComposeFragmentBinding? = null

    private val tracker : ChangelogVersionChecker
            = ComponentProviders.globalComponentProvider().changelogVersionChecker()

    private val beaconLauncher : BeaconLauncher
        = ComponentProviders.globalComponentProvider().beaconLauncher()

    /**
     * Navigate up.
     */
    private fun navigateBack() {
        // When navController is null the call is skipped and the screen stays open.
        navController?.navigateUp()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = ComposeFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from keeping the destroyed view hierarchy
        // while it sits on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs each time the view is recreated, for example after a configuration change, so
        // the changelog is marked viewed again every time.
        tracker.markChangelogViewed()

        binding?.composeView?.setContent {
            RepCountTheme {
                WhatsNewView(
                    onClose = { navigateBack() },
                    onMoreInfoClicked = { url ->
                        beaconLauncher.openArticle(requireActivity(), url)
                    }
                )
            }
        }
    }

}
