/*
 * Shows an exercise's personal-record history in a Compose view hosted inside a view-binding
 * layout, fed by LiveData from PersonalRecordsViewModel. On first creation the navigation
 * arguments pick the exercise and record type. After that, the options menu changes the choice
 * through two action sheets, and each pick comes back through onAction. Tapping a row opens its
 * workout in the workout graph. The enter transition is postponed in onCreate and released only
 * after onViewCreated has set the content.
 */
package sp.repcount.activities.personalrecords.history

import actionsheet.ActionHandler
import actionsheet.ActionSheetBuilder
import actionsheet.ActionStyle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.databinding.ComposeFragmentBinding
import app.ui.extensions.RepCountTheme
import app.ui.extensions.navigateSafely
import com.google.android.material.transition.MaterialSharedAxis
import personalrecords.history.previews.PersonalRecordsHistoryView
import sp.repcount.R
import sp.repcount.activities.personalrecords.PersonalRecordType

/**
 * Implements ActionHandler so the action sheets shown on childFragmentManager report picks to
 * onAction; every entry either menu adds carries a PersonalRecordType as its data.
 */
class PersonalRecordsHistoryFragment :
    Fragment(),
    ActionHandler {

    /**
     * Assigned in onViewCreated; because it is lateinit, reading it before then throws.
     */
    lateinit var viewModel: PersonalRecordsViewModel
    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment keeps no view
     * hierarchy after its view is destroyed.
     */
    private var binding: ComposeFragmentBinding? = null

    private fun navigateToWorkout(workoutId: String?) {
        // A row without a workout id does nothing; the false flag tells the workout destination
        // this is not the current workout.
        workoutId?.let {
            findNavController().navigateSafely(
                PersonalRecordsHistoryFragmentDirections.actionPersonalRecordsHistoryFragmentToWorkoutNavGraph(
                    workoutId,
                    false
                )
            )
        }
    }

    private fun navigateUp() {
        findNavController().navigateUp()
    }

    /**
     * Second-level sheet listing each rep count, with a check on selectedType; every entry uses
     * action id 1, so a pick goes straight to fetchRecords, and with no loaded records the sheet
     * shows one empty group.
     */
    private fun showRepRecordMenu(selectedType: PersonalRecordType) {
        ActionSheetBuilder(requireContext()).apply {
            addGroup().also { g ->
                viewModel.otherRecords.value?.repRecords?.forEach {
                    g.addAction(
                        it.getLabel(requireContext()),
                        ActionStyle.Default,
                        if (selectedType == it) R.drawable.ic_check_black_24dp else null,
                        1,
                        it
                    )
                }
            }
        }.build().show(childFragmentManager, "RepRecordMenu")
    }

    private fun showRecordTypeMenu() {
        ActionSheetBuilder(requireContext()).apply {
            // If records are not loaded yet, the sheet is built with no groups at all.
            viewModel.otherRecords.value?.also { r ->
                if (r.repRecords.isNotEmpty()) {
                    // The rep records section is a single entry with action id 2 and the current
                    // selectedType as data, so the follow-up sheet can check it again, e.g. a
                    // current 5-rep selection stays marked there.
                    addGroup().also { g ->
                        g.addActionResource(
                            R.string.personal_records__rep_records_section_title,
                            ActionStyle.Default,
                            if (r.selectedType is PersonalRecordType.RepRecords) R.drawable.ic_check_black_24dp else null,
                            2,
                            r.selectedType
                        )
                    }
                }
                // Non-rep record types are listed directly with action id 1, and each entry
                // selects itself.
                if (r.otherRecords.isNotEmpty()) {
                    addGroup().also { g ->
                        r.otherRecords.forEach {
                            g.addAction(
                                it.getLabel(requireContext()),
                                ActionStyle.Default,
                                if (r.selectedType == it) R.drawable.ic_check_black_24dp else null,
                                1,
                                it
                            )
                        }
                    }
                }
            }
        }.build().show(childFragmentManager, "RecordTypeMenu")
    }

    /**
     * Slides along the X axis, forward on enter and backward on return; the postponed enter is
     * released by startPostponedEnterTransition in onViewCreated, and without that call the enter
     * transition stays held.
     */
    private fun setupTransitions() {
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        postponeEnterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransitions()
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
        binding = null
        super.onDestroyView()
    }

    /**
     * The cast assumes the data is a PersonalRecordType, which both menus here ensure.
     */
    override fun onAction(actionId: Int, data: Any?) {
        // 2 is the rep records entry, which opens the list of rep counts
        if (actionId == 2) {
            showRepRecordMenu(data as PersonalRecordType)
        } else {
            viewModel.fetchRecords(data as PersonalRecordType)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so a recreated view gets back the same ViewModel instance.
        viewModel = ViewModelProvider(this).get(PersonalRecordsViewModel::class.java)
        // The exercise is loaded from the arguments only on first creation, so a restore from
        // saved state keeps the type the user picked instead of resetting to prType.
        if (savedInstanceState == null) {
            val args = PersonalRecordsHistoryFragmentArgs.fromBundle(requireArguments())
            viewModel.loadExercise(args.exerciseId, args.prType)
        }

        binding?.composeView?.setContent {
            RepCountTheme {
                // weightUnit is read once as a plain value, while the other inputs are observed
                // and recompose when they change; loading reads as false until the LiveData emits.
                PersonalRecordsHistoryView(
                    data = viewModel.repRecords.observeAsState(),
                    loading = viewModel.loading.observeAsState(false),
                    weightUnit = viewModel.weightUnit,
                    selectedType = viewModel.selectedType.observeAsState(),
                    onRowClick = {
                        navigateToWorkout(it.workoutId)
                    },
                    onOptionsMenuClicked = { showRecordTypeMenu() },
                    onBackPressed = { navigateUp() }
                )
            }
        }
        startPostponedEnterTransition()
    }

    companion object
}
