/*
 * Shows one routine as a list of exercise groups and turns list events into view-model updates,
 * navigation or an action sheet. The adapter listener forwards header edits and target-type
 * changes to the RoutineViewModel and opens a group when it is clicked. The "more" button builds a
 * sheet whose action ids 1 to 3 are exactly the cases onAction handles. The view binding exists
 * only between onCreateView and onDestroyView, so each later use checks it for null. onViewCreated
 * wires up the list and subscribes to itemsLive for its content and to noteEvents for scrolling to
 * the end, both tied to the view lifecycle.
 */
package sp.repcount.activities.routine

import actionsheet.ActionHandler
import actionsheet.ActionSheetBuilder
import actionsheet.ActionStyle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.transition.MaterialSharedAxis
import database.extensions.toRoutineExerciseRef
import database.extensions.toRoutineRef
import app.databinding.ListWithFabOffsetBinding
import app.ui.extensions.ParentFragmentLambda
import app.ui.extensions.ViewModelStoreLambda
import app.ui.extensions.applyInsets
import app.ui.extensions.navController
import app.ui.extensions.navigateSafely
import app.ui.extensions.viewModelFactory
import workout.ui.ListItem
import app.routine.RoutineExerciseSelection
import app.routine.RoutineViewModel
import sp.repcount.R
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.ref.RoutineRef

class RoutineOverviewFragment : Fragment(), ActionHandler {
    private var binding: ListWithFabOffsetBinding? = null
    /**
     * Lazy, so no view model is created until viewModelOf is first read; the store comes from
     * ViewModelStoreLambda and the factory from viewModelFactory.
     */
    private val viewModel: Lazy<RoutineViewModel> = createViewModelLazy(
        RoutineViewModel::class,
        ViewModelStoreLambda(ParentFragmentLambda(this)),
        factoryProducer = { viewModelFactory })

    /**
     * One listener instance lasts for the fragment's whole life and is handed to every adapter
     * that createAdapter builds.
     */
    private val adapterListener = object : RoutineAdapter.Listener {
        override fun onNotesChanged(notes: String) {
            viewModelOf.setHeaderName(notes)
        }

        override fun onTitleChanged(title: String) {
            viewModelOf.setNotes(title)
        }

        override fun onItemClicked(routine: ListItem.RoutineItem) {
            // The clicked group's exercises become refs for the next screen, and its title passes
            // through unchanged.
            openRoutineExercise(
                RoutineExerciseData(
                    routine.routineExercise.routineExercises.map { it.toRoutineExerciseRef() }.toTypedArray(),
                    routine.title))
        }

        override fun onMoreClicked(item: RoutineExerciseSelection) {
            showRoutineGroupMenu(item)
        }

        override fun onTargetTypeChanged(placeholderType: PlaceholderType) {
            viewModelOf.showPlaceholder(placeholderType)
        }
    }

    private fun createAdapter(): RoutineAdapter {
        return RoutineAdapter(
            layoutInflater,
            requireContext(),
            adapterListener,
        )
    }

    /**
     * Navigates only when the first ref exists and carries a routineId, so an empty refs array or
     * a null routineId does nothing. The reenter transition is set first so that returning slides
     * backward along the X axis.
     */
    private fun openRoutineExercise(routine: RoutineExerciseData) {
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        val firstExercise = routine.refs.firstOrNull()
        if(firstExercise != null) {
            val routineId = firstExercise.routineId
            if(routineId != null) {
                val action = RoutineOverviewFragmentDirections.toRoutineExerciseAction(
                    title = routine.title,
                    routineId = routineId, routine.refs)

                findNavController().navigateSafely(action)
            }
        }
    }


    /**
     * Builds a sheet with two groups: edit (id 1) and delete (id 2) carry the same
     * RoutineExerciseData, and reorder (id 3), in a group of its own, carries the routine ref of
     * the group's first exercise.
     */
    private fun showRoutineGroupMenu(routineExerciseGroup: RoutineExerciseSelection) {
        val actionSheetBuilder = ActionSheetBuilder(requireContext())
        val selected = routineExerciseGroup.selected
        // selected may be null, so the sheet title can be null, and the data titles below then
        // fall back to an empty string.
        actionSheetBuilder.setTitle(selected?.title)
        val group = actionSheetBuilder.addGroup()

        group.addActionResource(
            titleRes = R.string.common__edit,
            style = ActionStyle.Default,
            iconRes = R.drawable.ic_edit_black_24dp,
            actionId = 1,
            data = RoutineExerciseData(
                refs = routineExerciseGroup.routineExercises.map {
                    it.toRoutineExerciseRef()
                }.toTypedArray(),
                title = routineExerciseGroup.selected?.title ?: "",
            )
        ).addActionResource(
            titleRes = R.string.common__delete,
            style = ActionStyle.Destructive,
            iconRes = R.drawable.ic_delete_black_24dp,
            actionId = 2,
            data = RoutineExerciseData(
                refs = routineExerciseGroup.routineExercises.map {
                    it.toRoutineExerciseRef()
                }.toTypedArray(),
                title = routineExerciseGroup.selected?.title ?: "",
            )

        )

        // Reordering sits in its own group of the sheet
        actionSheetBuilder.addGroup().addActionResource(
            titleRes = R.string.workout___reorder_exercises,
            style = ActionStyle.Default,
            iconRes = R.drawable.ic_icons8_reorder,
            actionId = 3,
            data = routineExerciseGroup.routineExercises.firstOrNull()?.routine?.toRoutineRef()
        )

        // The reorder data is null for an empty group or a missing routine, so choosing it then
        // does nothing.
        actionSheetBuilder.build().show(
            childFragmentManager,
            "More"
        )

    }


    /**
     * A null ref skips navigation; it comes from an empty group, a missing routine or a failed
     * safe cast in onAction. Without a navController nothing happens either.
     */
    private fun navigateToRoutine(routineRef: RoutineRef?) {
        if(routineRef != null) {
            val action = RoutineFragmentDirections.reorderExercisesAction(
                routineId = routineRef.routineId)

            navController?.navigateSafely(action)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the container adds the returned root itself.
        val binding = ListWithFabOffsetBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so dropping the binding stops it holding the destroyed
        // view tree; later callbacks then see null and return early.
        binding = null
    }

    private val viewModelOf: RoutineViewModel
        get() = viewModel.value

    /**
     * Cases 1 and 2 cast actionData unchecked and throw ClassCastException on any other data. Case
     * 3 uses a safe cast, so unexpected data becomes null and navigateToRoutine ignores it.
     * Unknown ids do nothing.
     */
    override fun onAction(actionType: Int, actionData: Any?) {
        when(actionType) {
            1 -> {
                openRoutineExercise(actionData as RoutineExerciseData)
            }
            2 -> viewModelOf.addExercises(
                (actionData as RoutineExerciseData).refs
            )
            3 -> navigateToRoutine(actionData as? RoutineRef)

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(activity)

        // A fresh adapter is built for each view. swapAdapter with false keeps the existing item
        // views rather than removing and recycling them first.
        val adapter = createAdapter()
            val binding = binding
            if(binding != null) {
                binding.list.layoutManager = layoutManager
                // Declares that content changes never resize the RecyclerView itself, which lets
                // it skip a full relayout on adapter updates.
                binding.list.setHasFixedSize(true)
                binding.list.swapAdapter(adapter, false)
                // Bottom insets are requested for the system bars and the keyboard together.
                binding.list.applyInsets(
                    bottom = true,
                    typeMask = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
                )
            }

            // Observed with viewLifecycleOwner, so updates stop when the view is destroyed and
            // start again for the new adapter when it is recreated.
            viewModelOf.itemsLive.observe(viewLifecycleOwner) { newItems ->
                adapter.submitItems(newItems)
            }

        viewModelOf.noteEvents.observe(viewLifecycleOwner) {
            val binding = binding ?: return@observe
            val adapter = binding.list.adapter ?: return@observe
            // The count is read when the event arrives, before the posted scroll runs.
            val itemCount = adapter.itemCount
            // Scroll so the last item stays visible with a 68dp offset
            binding.list.post {
                // Posting defers the scroll until after the pending layout pass. The fragment may
                // have detached by then, hence the context check.
                val context = context ?: return@post
                // Converts 68dp to pixels: at density 2.0 this gives 136px, at 3.0 it gives 204px.
                val margin = 68 * context.resources.displayMetrics.density
                // The cast relies on the LinearLayoutManager set in onViewCreated.
                val layoutManager = (binding.list.layoutManager as LinearLayoutManager)
                layoutManager.scrollToPositionWithOffset(itemCount - 1,
                    margin.toInt()
                )
            }
        }


    }

    companion object
}
