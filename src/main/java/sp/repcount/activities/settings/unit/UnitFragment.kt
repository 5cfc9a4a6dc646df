/*
 * Hosts a Compose unit picker that shows the profile's current unit and whether it can be reset,
 * both observed from the view model's LiveData. Each action the picker emits is handled here: a
 * selection saves the unit and a reload refreshes the profile unit, both as coroutines on the
 * fragment's lifecycle scope, while dismiss pops the back stack.
 */
package sp.repcount.activities.settings.unit

import androidx.activity.addCallback
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.extensions.navController
import app.ui.extensions.viewModelFactory
import kotlinx.coroutines.launch
import app.unit.RepCountViewWrapper
import app.unit.UnitViewModel

class UnitFragment : androidx.fragment.app.Fragment() {
    /**
     * Created lazily on first access through the shared factory and scoped to this fragment.
     */
    private val viewModel: UnitViewModel by viewModels { viewModelFactory }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View {
        return androidx.compose.ui.platform.ComposeView(requireContext()).apply {
            setContent {
                RepCountViewWrapper {
                    // The current unit is null until the LiveData first emits, while canReset
                    // starts as false.
                    UnitSelectionView(
                        currentUnit = viewModel.profileUnit.observeAsState(),
                        canReset = viewModel.canResetUnit.observeAsState(false)
                    ) { action ->
                        when (action) {
                            is UnitAction.OnSelect -> lifecycleScope.launch {
                                // Runs on the fragment's lifecycle scope, so the save is cancelled
                                // if the fragment is destroyed before it finishes.
                                viewModel.saveUnit(action.weightUnit)
                            }

                            is UnitAction.Dismiss ->
                                navController?.popBackStack()

                            is UnitAction.Reload -> lifecycleScope.launch {
                                viewModel.updateProfileUnit()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(
        view: android.view.View,
        savedInstanceState: android.os.Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Using the view as owner removes this callback once the view is destroyed. If no
        // nav controller is found, back presses do nothing.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            navController?.navigateUp()
        }
    }
}
