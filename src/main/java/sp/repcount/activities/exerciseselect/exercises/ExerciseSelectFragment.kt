/*
 * Lists exercises so the user can pick them, using an `ExerciseSelectViewModel` that lives in the
 * grandparent fragment so sibling screens share one selection. Row events from the adapter reach
 * `itemListener`, which toggles a selection, opens a remove/add popup, or builds an action sheet.
 * Actions chosen in that sheet come back through `onAction`. The enter transition is postponed in
 * `onCreate` and released only after `onViewCreated` has wired up the list, the observers of the
 * activity-scoped `EditExerciseResultModel`, and the toolbar add item.
 */
package sp.repcount.activities.exerciseselect.exercises

import actionsheet.ActionHandler
import actionsheet.ActionSheetBuilder
import actionsheet.ActionStyle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ListFragmentBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.viewmodel.EditExerciseResultModel
import app.ui.extensions.viewModelFactory
import app.ui.extensions.navigateSafely
import logging.Logger
import app.workout.exercise.ExerciseRef
import sp.repcount.R
import sp.repcount.activities.exerciseselect.ExerciseSelectRootFragmentDirections
import sp.repcount.activities.exerciseselect.ExerciseSelectViewModel
import sp.repcount.database.model.Exercise
import com.google.android.material.transition.MaterialSharedAxis

class ExerciseSelectFragment : Fragment(), ActionHandler {
    private lateinit var viewModel: ExerciseSelectViewModel
    private lateinit var adapter: ExerciseSelectAdapter
    private var navController: NavController? = null
    private lateinit var editExerciseResultModel: EditExerciseResultModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        // Held back so the slide does not start before the list and toolbar are wired.
        // `onViewCreated` releases it at its end.
        postponeEnterTransition()
    }

    /**
     * Non-null only between `onCreateView` and `onDestroyView`. Callers use `?.`, so events that
     * arrive after the view is gone do nothing.
     */
    private var binding: ListFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ListFragmentBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not keep the old view hierarchy while it sits on the back
        // stack.
        binding = null
    }

    /**
     * Called by the action sheet as its `ActionHandler` and directly by `onItemClick`. `data` must
     * be an `ExerciseRef`, or the casts below throw.
     */
    override fun onAction(actionId: Int, data: Any?) {
        when (actionId) {
            ACTION_EDIT -> {
                val clickableExercise = data as ExerciseRef
                viewModel.editExercise(clickableExercise.exerciseId)
            }
            // This id is what `aboutActionId` returns. The category id comes from the view model,
            // and the `!!` on the name throws if the view model has no name for this id.
            ACTION_CATEGORY -> {
                val clickableExercise = data as ExerciseRef
                val exerciseCategoryId =
                    viewModel.getExerciseCategoryId(clickableExercise.exerciseId)
                        ?: " " // Falls back to a blank category id
                val exerciseName = viewModel.getExerciseName(clickableExercise.exerciseId)!!
                // Navigates from the grandparent's controller, the one that owns
                // `ExerciseSelectRootFragmentDirections`. If either parent is missing, nothing
                // happens.
                parentFragment?.parentFragment?.findNavController()?.navigateSafely(
                    ExerciseSelectRootFragmentDirections.actionExerciseRootToInstructions(
                        exerciseName,
                        exerciseCategoryId
                    )
                )
            }
            // No companion function returns this id. Use is recorded at once when the view model
            // does not already hold the exercise; otherwise the user must confirm first.
            ACTION_TOGGLE -> {
                val clickableExercise = data as ExerciseRef
                if (!viewModel.hasExercise(clickableExercise.exerciseId)) {
                    viewModel.recordExerciseUse(clickableExercise.exerciseId)
                } else {
                    showConnectedExercisesWarning(clickableExercise.exerciseId)
                }
            }
        }
    }

    /**
     * Only OK records the use. Cancel closes the dialog and leaves everything as it was.
     */
    private fun showConnectedExercisesWarning(exerciseId: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.common__warning)
            .setMessage(R.string.exercise__connected_exercises_warning)
            .setPositiveButton(
                android.R.string.ok,
            ) { _, _ ->
                viewModel.recordExerciseUse(exerciseId)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Built along with the fragment and handed to the adapter. It reads `viewModel` only when an
     * event fires, which is after `onViewCreated` has set it.
     */
    private val itemListener = object : ExerciseSelectAdapter.Listener {
        override fun onItemClick(item: Exercise, index: Int) {
            onAction(
                aboutActionId(),
                ExerciseRef(item.identity, item.displayName)
            )
        }

        // This is the row tap. An exercise that is already selected gets a popup offering remove
        // or toggle; any other exercise is toggled straight away.
        override fun onItemLongClick(item: Exercise, index: Int) {
            if (viewModel.isSelected(item.identity)) {
                // The row's text view is found by layout position and used as the popup's anchor.
                val anchor = binding?.list
                    ?.findViewHolderForLayoutPosition(index)?.itemView?.findViewById<View?>(R.id.textView)
                PopupMenu(context, anchor).apply {
                    menuInflater.inflate(R.menu.popup_menu_exercise_add_or_remove, this.menu)
                    setOnMenuItemClickListener {
                        when (it?.itemId) {
                            R.id.delete -> {
                                viewModel.removeSelectedId(item.identity)
                            }
                            R.id.add -> {
                                viewModel.toggleExerciseSelection(item.identity)
                            }
                            else -> {}
                        }
                        // Returns true for every item id, including unknown ones, so the click
                        // always counts as handled.
                        true
                    }
                    show()
                }
            } else {
                viewModel.toggleExerciseSelection(item.identity)
            }
        }

        // About is added only when `translationKey` is non-null, the same flag the adapter binds,
        // while Settings is always added. The chosen action returns to `onAction` with an
        // `ExerciseRef`.
        override fun onItemMenuClick(item: Exercise, index: Int) {
            ActionSheetBuilder(requireContext()).apply {
                setTitle(title = item.displayName)
                addGroup().apply {
                    if (item.translationKey != null) {
                        addActionResource(
                            R.string.common__about,
                            ActionStyle.Default,
                            R.drawable.ic_icons8_info,
                            aboutActionId(),
                            ExerciseRef(item.identity, item.displayName),
                        )
                    }
                    addActionResource(
                        R.string.common__settings,
                        ActionStyle.Default,
                        R.drawable.ic_settings_black_24dp,
                        settingsActionId(),
                        ExerciseRef(item.identity, item.displayName)
                    )
                }
            }.build().show(
                childFragmentManager,
                "Select Exercise"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        adapter = ExerciseSelectAdapter(context, itemListener)
        // Scoped to the grandparent fragment, so every fragment under that root shares this
        // instance. It must exist before the observers below are registered.
        viewModel = ViewModelProvider(
            requireParentFragment().requireParentFragment(),
            this.viewModelFactory
        )[ExerciseSelectViewModel::class.java]

        viewModel.exerciseItems.observe(
            viewLifecycleOwner,
        ) {
            // `submitList` uses `WorkoutItemDiffCallback` to diff each new list against the one
            // shown, so only the rows that changed are rebound.
            adapter.submitList(it)
        }
        navController = findNavController()

        // Scoped to the activity, so results posted from the edit screen reach this fragment.
        editExerciseResultModel =
            ViewModelProvider(this.requireActivity())[EditExerciseResultModel::class.java]

        editExerciseResultModel.editDoneEvent
            .observe(viewLifecycleOwner) {
                // Logs only when at least one logger is registered.
                if (Logger.loggerCount != 0) {
                    Logger.appLogger.log("Done editing exercise $it")
                }
            }

        // Null events are ignored. A non-null id toggles that exercise, just as tapping an
        // unselected row does.
        editExerciseResultModel.exerciseSelectedEvent.observe(viewLifecycleOwner) {
            if (it != null) {
                viewModel.toggleExerciseSelection(it)
            }
        }
        binding?.also { binding ->
            val linearLayoutManager = LinearLayoutManager(this.context)
            binding.list.let {
                it.layoutManager = linearLayoutManager
                // Tells `RecyclerView` that content changes will not resize the list itself, so it
                // can skip re-measuring.
                it.setHasFixedSize(true)
                it.adapter = adapter
                it.addItemDecoration(DividerItemDecoration(activity, linearLayoutManager.orientation))
            }
        }

        setHasOptionsMenu(true)

        // The add item belongs to the grandparent's toolbar, and its listener is set again each
        // time this view is created. The new exercise gets this fragment's category argument, or
        // null if there is none.
        parentFragment?.parentFragment?.view?.also { view ->
            view.findViewById<Toolbar?>(R.id.toolbar)?.also { toolbar ->
                val additionalMenu = toolbar.menu?.findItem(R.id.action_add)
                additionalMenu?.setOnMenuItemClickListener {
                    viewModel.createExercise(arguments?.getString(CATEGORY_ARG), null)
                    true
                }
            }
        }
        // Ends the postponement begun in `onCreate` now that everything is wired.
        startPostponedEnterTransition()
    }

    /**
     * The action ids stay private. `settingsActionId` exposes `ACTION_EDIT` and `aboutActionId`
     * exposes `ACTION_CATEGORY`, so the sheet's Settings entry edits the exercise and About opens
     * its instructions.
     */
    companion object {
        private const val CATEGORY_ARG = "category"
        fun settingsActionId(): Int {
            return ACTION_EDIT
        }

        fun aboutActionId(): Int {
            return ACTION_CATEGORY
        }

        private const val ACTION_EDIT = 1
        private const val ACTION_CATEGORY = 2
        private const val ACTION_TOGGLE = 3
    }
}
