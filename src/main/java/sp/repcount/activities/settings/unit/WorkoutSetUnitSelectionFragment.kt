/*
 * Shows a Compose unit picker for one workout set and writes the choice back into a workout view
 * model shared across the enclosing navigation graph. The set, its section id and the exercise
 * name come from navigation arguments read in onCreateView. The view model is only bound in
 * onViewCreated, so the composable content must not run before then. A no-change event just pops
 * back, while a unit switch updates the set in its section and then pops back.
 */
package sp.repcount.activities.settings.unit

import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.android.material.R
import com.google.android.material.color.MaterialColors
import app.ui.extensions.viewModelFactory
import app.unit.RepCountViewWrapper
import app.workout.WorkoutViewModel

class WorkoutSetUnitSelectionFragment : androidx.fragment.app.Fragment() {
    /**
     * Assigned in onViewCreated, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: WorkoutViewModel

    companion object {
        private const val ARG_INITIAL_UNIT = "ARG_INITIAL_UNIT"
        private const val ARG_DEFAULT_UNIT = "ARG_DEFAULT_UNIT"
        private const val ARG_EXERCISE_NAME = "ARG_EXERCISE_NAME"
        private const val ARG_SECTION_ID = "ARG_SECTION_ID"
        private const val ARG_WORKOUT_SET = "ARG_WORKOUT_SET"
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View {
        val args = WorkoutSetUnitSelectionFragmentArgs.fromBundle(requireArguments())
        return androidx.compose.ui.platform.ComposeView(requireContext()).apply {
            // Resolves colorSurface from this view's theme and uses it as the background.
            setBackgroundColor(MaterialColors.getColor(this, R.attr.colorSurface))
            setContent {
                RepCountViewWrapper {
                    // The content lambda reads viewModel, which is only assigned in onViewCreated.
                    // This works because composition starts when the view attaches to the window,
                    // after onViewCreated.
                    WorkoutSetUnitSelectionView(
                        unit = viewModel.weightUnitOf(args.workoutSet),
                        defaultUnit = viewModel.getUnitPreferences(),
                        exerciseName = args.exerciseName
                    ) { event ->
                        if (event is UnitChangeEvent.NoChangeEvent) {
                            findNavController().popBackStack()
                        } else if (event is UnitChangeEvent.SwitchUnit) {
                            // Passes the inverse of convertWeights, so a switch that converts
                            // weights sends false here.
                            viewModel.updateSetInSection(
                                args.sectionId,
                                event.newUnit,
                                args.workoutSet,
                                !event.convertWeights
                            )
                            findNavController().popBackStack()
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
        val navController = findNavController()
        // Both !! assert that a current destination exists and that it sits inside a nested graph,
        // and this throws if either is missing.
        val parentGraphId = navController.currentDestination!!.parent!!.id
        // Shares the view model scoped to the enclosing navigation graph
        viewModel = navGraphViewModels<WorkoutViewModel>(parentGraphId) { viewModelFactory }.value
    }
}
