/*
 * Drives the workout editor from a WorkoutViewModel scoped to the workout navigation graph, plus
 * an activity-wide TimerViewModel for the bottom timer sheet. The list is a ConcatAdapter of three
 * parts: a one-row header adapter, the set adapter fed by the view model's sections, and a one-row
 * add-exercise adapter. Input from the row holders, the toolbar menu and the action sheets becomes
 * view model calls. The view model answers through LiveData (header, sections, title, controls
 * state) and one-off WorkoutScreenEvents, which become navigation, pickers, dialogs and shares
 * here. Exercise picker results return through the back stack entry's saved state.
 */
package sp.repcount.activities.workout

import actionsheet.ActionHandler
import adapters.WorkoutSetAdapter
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.DialogMessageData
import app.config.DialogType
import app.config.IconTinter
import app.config.getWorkoutSetRef
import app.databinding.FragmentWorkoutBinding
import app.model.ExerciseSelectResult
import app.sets.AddExerciseViewHolder
import app.sets.TrainingEditHolder
import app.ui.extensions.applyInsets
import app.ui.extensions.viewModelFactory
import app.workout.WorkoutMenuState
import app.workout.WorkoutScreenEvent
import app.workout.WorkoutViewModel
import app.workout.items.AddSetDataItem
import app.workout.items.HeaderDataItem
import app.workout.items.WorkoutSetHeaderDataItem
import app.workout.items2.SetItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialSharedAxis
import sp.repcount.R
import sp.repcount.activities.exerciseselect.ExerciseSelectRootFragment
import sp.repcount.activities.timer.TimerSheetFragment
import sp.repcount.activities.workout.target.WorkoutTargetFragment
import sp.repcount.services.timer.TimerViewModel
import workout.AboutItemData
import workout.SetActionData
import workout.SetTagActionData
import workout.WorkoutFragmentArgs
import workout.WorkoutSetItemActionData

/**
 * The workout screen: the header (title, notes, bodyweight, date and times), one section per
 * exercise or superset with its sets, and a button to add exercises. The view model is shared by
 * the screens of the workout graph.
 */
class WorkoutFragment : Fragment(), ActionHandler, WorkoutSetAdapter.SetActionListener,
    TrainingEditHolder.ItemListener, AddExerciseViewHolder.OnAddExerciseListener {

    /**
     * Scoped to workout_nav_graph, so every screen of that graph reaches the same instance, which
     * lives until the graph leaves the back stack.
     */
    val viewModel: WorkoutViewModel by navGraphViewModels(R.id.workout_nav_graph) { viewModelFactory }
    /**
     * Activity-scoped, so the timer's sheet state is shared beyond this screen.
     */
    private val timerViewModel: TimerViewModel by activityViewModels { viewModelFactory }

    /**
     * Non-null only between onCreateView and onDestroyView; other classes can read it, but only
     * this fragment sets it.
     */
    var binding: FragmentWorkoutBinding? = null
        private set

    /**
     * The last controls state from the view model. It is null until the first state arrives, and
     * until then updateMenu hides the four optional items.
     */
    private var menuState: WorkoutMenuState? = null
    /**
     * Kept so timer state changes can be applied to the sheet; it is cleared with the view so the
     * behavior of an old sheet view is not held.
     */
    private var timerSheetBehavior: BottomSheetBehavior<View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = WorkoutFragmentArgs.fromBundle(requireArguments())
        // The view model outlives this fragment inside the workout graph; it loads the workout once.
        if (viewModel.header.value == null) {
            viewModel.setup(args.workoutId, args.routineId, args.templateId, args.isCurrentWorkout, args.placeholderType)
        }
        sharedElementEnterTransition = MaterialContainerTransform()
        // Android holds this fragment's enter transition until startPostponedEnterTransition is
        // called for it.
        postponeEnterTransition()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWorkoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        timerSheetBehavior = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // The container transform pairs this view with the view of the same transition name on the
        // screen it was opened from.
        view.transitionName = WorkoutFragmentArgs.fromBundle(requireArguments()).transitionName
        // The screen stays awake only while actionButtonsVisible returns true; the flag is read
        // once each time the view is created.
        view.keepScreenOn = viewModel.actionButtonsVisible()

        val headerAdapter = HeaderAdapter()
        val setAdapter = WorkoutSetAdapter(layoutInflater, viewModel, this, IconTinter(), requireContext(), binding.recyclerView)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The set rows are found by their stable ids (to focus a new set), so the ids are shared.
        val config = ConcatAdapter.Config.Builder().setStableIdMode(ConcatAdapter.Config.StableIdMode.SHARED_STABLE_IDS).build()
        // The adapter order fixes the rows: the header first, then the sections, then the
        // add-exercise row last.
        binding.recyclerView.adapter = ConcatAdapter(config, headerAdapter, setAdapter, AddExerciseAdapter())
        binding.recyclerView.addOnScrollListener(RecyclerScrollListener(view, this))

        setupToolbar()
        setupTimerSheet()

        // Each header change refills the single header row through HeaderAdapter.setHeader.
        viewModel.header.observe(viewLifecycleOwner) { headerAdapter.setHeader(it) }
        viewModel.sections.observe(viewLifecycleOwner, WorkoutSectionsObserver(setAdapter, this)::invoke)
        if (viewModel.sections.value != null) viewModel.reloadSections() // back on the screen: rows with the values typed before
        // The title and elapsed time are joined with two spaces, and a null part is dropped:
        // ("Legs", null), for example, shows just "Legs".
        viewModel.titleData.observe(viewLifecycleOwner) { title ->
            binding.centeredTitle.text = listOfNotNull(title.title, title.timeString).joinToString("  ")
        }
        // Each controls state is kept for later menu clicks, and it toggles the finish button and
        // the four optional menu items.
        viewModel.controlsState.observe(viewLifecycleOwner) { state ->
            menuState = state
            binding.finishButton.visibility = if (state.showFinish) View.VISIBLE else View.GONE
            updateMenu()
        }
        // Null event values are skipped.
        viewModel.events.observe(viewLifecycleOwner) { event -> event?.let { onEvent(it) } }

        // The exercise picker writes its result into this back stack entry's saved state under its
        // result key.
        findNavController().currentBackStackEntry?.savedStateHandle?.let { handle ->
            handle.getLiveData<ExerciseSelectResult>(ExerciseSelectRootFragment.getResultKey()).observe(viewLifecycleOwner) { result ->
                if (result != null) {
                    // Removing the key after reading keeps the same result from being applied
                    // again when a recreated view observes the key anew.
                    handle.remove<ExerciseSelectResult>(ExerciseSelectRootFragment.getResultKey())
                    onExercisesSelected(result)
                }
            }
        }

        // Window insets are split: the top inset goes to the app bar, the bottom inset to the
        // list, and the side insets to the root view.
        binding.appBarLayout.applyInsets(top = true)
        binding.recyclerView.applyInsets(bottom = true)
        view.applyInsets(left = true, right = true)
        // OneShotPreDrawListener runs DeferredRunnable once, just before the view's next draw, and
        // then removes itself.
        OneShotPreDrawListener.add(view, DeferredRunnable(view, this))
        // Posted to the view's message queue, so it runs after onViewCreated has returned.
        view.post(PrepareExitTransitionsRunnable(view, this))
    }

    /**
     * The screens opened from here slide in on the z axis, and this screen slides back.
     */
    fun prepareExitTransitions() {
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
    }

    private fun setupToolbar() {
        val binding = binding ?: return
        binding.minimizeButton.setOnClickListener { findNavController().navigateUp() }
        binding.finishButton.setText(R.string.workout__finish)
        binding.finishButton.setOnClickListener { viewModel.finishWorkoutIfComplete() }
        binding.workoutToolbar.inflateMenu(R.menu.workout_fragment_menu)
        binding.workoutToolbar.setOnMenuItemClickListener(::onMenuItemClicked)
        // Called before any controls state exists, so the optional items start hidden.
        updateMenu()
    }

    private fun updateMenu() {
        val menu = binding?.workoutToolbar?.menu ?: return
        val state = menuState
        // Comparing with true makes a null state hide the item.
        menu.findItem(R.id.action_timer)?.isVisible = state?.showTimer == true
        menu.findItem(R.id.action_targets)?.isVisible = state?.showTargets == true
        menu.findItem(R.id.action_reorder)?.isVisible = state?.showReorder == true
        menu.findItem(R.id.action_repeat)?.isVisible = state?.showRepeat == true
    }

    /**
     * Returns true for handled items and false for the rest, so the toolbar can pass other items
     * on.
     */
    private fun onMenuItemClicked(item: MenuItem): Boolean {
        val context = requireContext()
        when (item.itemId) {
            R.id.action_timer -> timerViewModel.setState(TimerViewModel.SheetState.EXPANDED)
            R.id.action_targets -> viewModel.requestEdit()
            // Reorder and repeat need the workout from the last controls state; until one exists,
            // the click does nothing.
            R.id.action_reorder -> menuState?.let { navigate(WorkoutFragmentDirections.toFragmentReorder(it.workout)) }
            R.id.action_repeat -> menuState?.let {
                // Repeat navigates by destination id directly, so it bypasses the navigate helpers
                // and their prepareExitTransitions call.
                findNavController().navigate(R.id.repeatTargetFragment, bundleOf("workoutId" to it.workout.workoutId))
            }
            R.id.action_share -> viewModel.shareWorkoutSummary(context)
            R.id.action_save_as_routine -> viewModel.saveAsRoutine(context)
            R.id.action_export -> viewModel.exportWorkout(context)
            // Delete only asks for confirmation; finishWorkout runs on the positive button, and
            // Cancel closes the dialog with no action.
            R.id.action_delete -> MaterialAlertDialogBuilder(context)
                .setMessage(R.string.delete__confirm_dialog_text)
                .setPositiveButton(R.string.common__delete) { _, _ -> viewModel.finishWorkout() }
                .setNegativeButton(R.string.common__cancel, null)
                .show()
            else -> return false
        }
        return true
    }

    /**
     * The sheet follows the timer's sheet state; dragging it reports back to the timer.
     */
    private fun setupTimerSheet() {
        val binding = binding ?: return
        // BottomSheetBehavior.from throws if the sheet view is not a CoordinatorLayout child with
        // a BottomSheetBehavior.
        val behavior = BottomSheetBehavior.from<View>(binding.timerSheet)
        timerSheetBehavior = behavior
        // The sheet must be hideable before it can be put in the hidden state, which is its state
        // until the timer says otherwise.
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Every state change is forwarded to the child sheet fragment when it is present,
                // and a swipe to hidden also writes HIDDEN to the timer view model so the two
                // agree.
                timerSheet()?.onSheetStateChanged(newState)
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    timerViewModel.setState(TimerViewModel.SheetState.HIDDEN)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded).
                // Clamping limits the motion to the collapsed-to-expanded span; -0.4, for example,
                // becomes 0.
                timerSheet()?.setMotionProgress(slideOffset.coerceIn(0f, 1f))
            }
        })
        // Timer states map onto sheet states: EXPANDED to expanded, MINIMIZED to collapsed, and
        // any other state to hidden.
        timerViewModel.sheetState.observe(viewLifecycleOwner) { state ->
            timerSheetBehavior?.state = when (state) {
                TimerViewModel.SheetState.EXPANDED -> BottomSheetBehavior.STATE_EXPANDED
                TimerViewModel.SheetState.MINIMIZED -> BottomSheetBehavior.STATE_COLLAPSED
                else -> BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    /**
     * Null when no child fragment sits in the sheet container or when it is of another type.
     */
    private fun timerSheet(): TimerSheetFragment? =
        childFragmentManager.findFragmentById(R.id.timer_sheet) as? TimerSheetFragment

    /**
     * Both navigate helpers set the Z-axis exit and reenter transitions before navigating, so the
     * next screen slides in and this one slides back on return.
     */
    private fun navigate(directions: NavDirections) {
        prepareExitTransitions()
        findNavController().navigate(directions)
    }

    private fun onExercisesSelected(result: ExerciseSelectResult) {
        // The request code is the one sent to the exercise selection graph. A replace result
        // without set ids changes nothing, and other codes are ignored.
        when (result.requestCode) {
            REQUEST_ADD_EXERCISES -> viewModel.addExercises(result.exercises.toList())
            REQUEST_REPLACE_EXERCISES -> result.workoutSetIds?.let {
                viewModel.replaceExercises(it.toList(), result.exercises.toList())
            }
        }
    }

    private fun onEvent(event: WorkoutScreenEvent) {
        // Events that arrive while the fragment has no context are dropped.
        val context = context ?: return
        when (event) {
            is WorkoutScreenEvent.CloseAfterDeletion -> findNavController().navigateUp()
            is WorkoutScreenEvent.Finished -> findNavController().navigateUp()
            is WorkoutScreenEvent.CloseAndRepeatWorkout -> findNavController().navigateUp()
            is WorkoutScreenEvent.ChangeTargets -> findNavController().navigate(
                R.id.action_workout_fragment_to_workoutTargetFragment,
                bundleOf(WorkoutTargetFragment.ARG_WORKOUT_ID to event.workoutRef.workoutId)
            )
            is WorkoutScreenEvent.ShowAddExercises ->
                navigate(WorkoutFragmentDirections.toExerciseSelectGraph(REQUEST_ADD_EXERCISES, null, null))
            is WorkoutScreenEvent.ShowInAppPurchaseView -> navigate(WorkoutFragmentDirections.toStoreActivityFragment2())
            is WorkoutScreenEvent.ShowStartDateSelector -> {
                // MaterialDatePicker takes and returns its selection as UTC milliseconds, and the
                // chosen day is passed to DateSelectionHandler.
                val picker = MaterialDatePicker.Builder.datePicker().setSelection(event.timeUtc).build()
                picker.addOnPositiveButtonClickListener { DateSelectionHandler(this).invoke(it) }
                picker.show(childFragmentManager, "StartDate")
            }
            is WorkoutScreenEvent.ShowStartTimeSelector -> showTimePicker(event.defaultHour, event.defaultMinute) { hour, minute ->
                viewModel.setWorkoutTime(hour, minute)
            }
            is WorkoutScreenEvent.ShowEndTimeSelector -> showTimePicker(event.defaultHour, event.defaultMinute) { hour, minute ->
                viewModel.setReminderTime(hour, minute)
            }
            is WorkoutScreenEvent.ShareWorkout -> {
                // A plain-text share through a chooser whose title comes from resources.
                val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, event.shareDescription)
                startActivity(Intent.createChooser(intent, getString(R.string.share__title)))
            }
            is WorkoutScreenEvent.ShowMessage -> showMessage(event.dialogMessageData)
            is WorkoutScreenEvent.ShowOverwriteRoutineWarning -> MaterialAlertDialogBuilder(context)
                .setTitle(event.routineName)
                .setMessage(R.string.workout__routine_exists)
                .setPositiveButton(R.string.workout__overwrite) { _, _ -> viewModel.overwriteRoutine(context) }
                .setNegativeButton(R.string.common__cancel, null)
                .show()
            is WorkoutScreenEvent.ShowFinishValidationError -> MaterialAlertDialogBuilder(context)
                .setTitle(R.string.workout_validation__missing_weight_or_reps_title)
                .setMessage(R.string.workout_validation__missing_weight_or_reps_message)
                .setPositiveButton(R.string.workout_validation__missing_weight_or_reps_autofill_confirm) { _, _ ->
                    viewModel.completeWorkout()
                    // The screen is left right after completeWorkout, without waiting for any
                    // further event.
                    findNavController().navigateUp()
                }
                .setNegativeButton(R.string.common__cancel, null)
                .show()
            is WorkoutScreenEvent.ShowCharts -> navigate(R.id.action_global_ixveVioFragment, bundleOf(
                "exerciseIdentity" to event.exercise.exerciseId,
                "title" to event.exercise.name,
                "sourceWorkout" to event.workout.workoutId
            ))
            is WorkoutScreenEvent.ShowHistory -> navigate(R.id.action_global_allSetsFragment, bundleOf(
                "exerciseId" to event.exercise.exerciseId,
                "sourceWorkout" to event.workout.workoutId
            ))
            is WorkoutScreenEvent.ShowPersonalRecords -> navigate(R.id.action_global_personalRecordsFragment, bundleOf(
                "exerciseId" to event.exercise.exerciseId,
                "sourceWorkout" to event.workoutRef.workoutId
            ))
        }
    }

    private fun navigate(actionId: Int, args: Bundle) {
        prepareExitTransitions()
        findNavController().navigate(actionId, args)
    }

    /**
     * The clock follows the device's 12- or 24-hour setting. The callback runs only on the
     * positive button, with the hour and minute read from the picker.
     */
    private fun showTimePicker(hour: Int, minute: Int, onSelected: (Int, Int) -> Unit) {
        val format = if (DateFormat.is24HourFormat(requireContext())) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H
        val picker = MaterialTimePicker.Builder().setTimeFormat(format).setHour(hour).setMinute(minute).build()
        picker.addOnPositiveButtonClickListener { onSelected(picker.hour, picker.minute) }
        picker.show(childFragmentManager, "Time")
    }

    private fun showMessage(data: DialogMessageData) {
        val view = view ?: return
        // A snack shows one line: the title, else the message, else empty text. Every other
        // message type becomes a dialog with a default OK label.
        if (data.messageType == DialogType.SNACK) {
            Snackbar.make(view, data.title ?: data.message ?: "", Snackbar.LENGTH_SHORT).show()
            return
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(data.title)
            .setMessage(data.message)
            .setCancelable(data.cancellable)
            .setPositiveButton(data.okButtonText ?: getString(R.string.common__ok), null)
            .show()
    }

    /**
     * Action sheet choices arrive here with their data. The data's type picks the handler and the
     * action id picks the step. ACTION_LOCKED opens the store after the when block whatever the
     * data is, and for tag data it also skips the weight update.
     */
    override fun onAction(actionId: Int, data: Any?) {
        when (data) {
            is WorkoutSetItemActionData -> onWorkoutSetAction(actionId, data)
            is SetTagActionData -> if (actionId != ACTION_LOCKED) viewModel.updateWeightWithTag(data.tag, data.setRef, data.sectionId)
            is SetActionData -> when (actionId) {
                ACTION_COPY_SET -> viewModel.copySet(data)
                ACTION_DELETE_SET -> viewModel.removeSet(data)
            }
            is AboutItemData -> navigate(WorkoutFragmentDirections.toExerciseInstructionFragment(data.title, data.identity))
        }
        if (actionId == ACTION_LOCKED) {
            navigate(WorkoutFragmentDirections.toStoreActivityFragment2())
        }
    }

    private fun onWorkoutSetAction(actionId: Int, data: WorkoutSetItemActionData) {
        val sets = data.workoutSetIdentities
        // An empty set list makes every action below a no-op, and the single-set actions use the
        // first set.
        val first = sets.firstOrNull() ?: return
        when (actionId) {
            ACTION_NOTES -> navigate(WorkoutFragmentDirections.toExerciseNotesFragment(data.sectionId, sets.toTypedArray()))
            // More than one set means a superset, which gets its own reorder screen; a single set
            // opens the reorder screen for the whole workout.
            ACTION_REORDER -> if (sets.size > 1) {
                navigate(WorkoutFragmentDirections.toSupersetReorderFragment(data.workout, sets.toTypedArray()))
            } else {
                navigate(WorkoutFragmentDirections.toFragmentReorder(data.workout))
            }
            // Replacing goes through the exercise picker with REQUEST_REPLACE_EXERCISES and the
            // set ids, which come back in the result handled by onExercisesSelected.
            ACTION_REPLACE -> navigate(WorkoutFragmentDirections.toExerciseSelectGraph(REQUEST_REPLACE_EXERCISES, sets.toTypedArray(), null))
            ACTION_DELETE -> viewModel.removeWorkoutSets(sets)
            ACTION_HISTORY -> viewModel.navigateToExercise(first)
            ACTION_CHARTS -> viewModel.navigateToExerciseDetail(first)
            ACTION_RECORDS -> viewModel.navigateToProgress(first)
            // The editor opens only when the view model finds an exercise for the first set.
            ACTION_SETTINGS -> viewModel.getExercises(listOf(first)).firstOrNull()?.let { exercise ->
                navigate(WorkoutFragmentDirections.toAddOrEditExercisesNormalFragment3(exercise.displayName, exercise.identity))
            }
            // A missing exercise name becomes an empty title.
            ACTION_UNIT -> navigate(WorkoutFragmentDirections.toUnitFragment2(first.exerciseName ?: "", data.sectionId, first))
        }
    }

    override fun onHeaderMenuClicked(item: WorkoutSetHeaderDataItem, anchor: View) {
        // Both menus go through checkUnlocked rather than being shown directly from here.
        viewModel.checkUnlocked(WorkoutSetMoreMenu(this, item))
    }

    override fun onExerciseMenuClicked(item: SetItem, anchor: View) {
        viewModel.checkUnlocked(SetTagMenu(this, item))
    }

    override fun onAddSetMenuClicked(item: AddSetDataItem) {
        // Each add-set callback acts on the group's first set and does nothing for an empty group.
        item.workoutSetGroup.workoutSets.firstOrNull()?.let { viewModel.navigateToExerciseDetail(it.getWorkoutSetRef()) }
    }

    override fun onExerciseSwiped(item: SetItem) {
        viewModel.updateSetData(item)
    }

    override fun onAddSetClicked(item: AddSetDataItem) {
        item.workoutSetGroup.workoutSets.firstOrNull()?.let { viewModel.navigateToProgress(it.getWorkoutSetRef()) }
    }

    override fun onAddSetMenuOpened(item: AddSetDataItem) {
        item.workoutSetGroup.workoutSets.firstOrNull()?.let { viewModel.navigateToExercise(it.getWorkoutSetRef()) }
    }

    override fun onExerciseDragStarted(item: SetItem) {}

    /**
     * Header edits and clicks go straight to the view model, which answers through header updates
     * or screen events.
     */
    override fun onTitleChanged(newTitle: String) = viewModel.updateSectionName(newTitle)

    override fun onNotesChanged(newNotes: String) = viewModel.updateSectionNotes(newNotes)

    override fun onBodyWeightChanged(newBodyWeight: String) = viewModel.updateSectionWeight(newBodyWeight)

    override fun onStartTimeClicked() = viewModel.requestStartTime()

    override fun onEndTimeClicked() = viewModel.requestEndTime()

    override fun onStartDateClicked() = viewModel.requestTimeOffset()

    override fun onAddExerciseClicked(addExerciseButton: View) = viewModel.requestAddExercises()

    /**
     * The single header row; its fields are refilled only when the header changes.
     */
    private inner class HeaderAdapter : RecyclerView.Adapter<TrainingEditHolder>() {
        // Null means the adapter has zero rows.
        private var header: HeaderDataItem? = null

        init {
            // In SHARED_STABLE_IDS mode, ConcatAdapter requires every child adapter to have stable
            // ids.
            setHasStableIds(true)
        }

        // Ids must be unique across all three adapters, so the two fixed rows take the lowest Long
        // values: Long.MIN_VALUE here and Long.MIN_VALUE + 1 for the add row.
        override fun getItemId(position: Int) = Long.MIN_VALUE

        fun setHeader(header: HeaderDataItem?) {
            // hadHeader is read before the assignment. Going from none to a header inserts row 0,
            // from a header to none removes it, from a header to a header rebinds it, and from
            // none to none does nothing.
            val hadHeader = this.header != null
            this.header = header
            when {
                header == null && hadHeader -> notifyItemRemoved(0)
                header != null && !hadHeader -> notifyItemInserted(0)
                header != null -> notifyItemChanged(0)
            }
        }

        override fun getItemCount() = if (header == null) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            TrainingEditHolder(layoutInflater.inflate(R.layout.listitem_workout_header, parent, false), this@WorkoutFragment)

        override fun onBindViewHolder(holder: TrainingEditHolder, position: Int) {
            val header = header ?: return
            // The fields are refilled between detachWatchers and attachWatchers, so the text
            // written here is not handled as the user's typing.
            holder.detachWatchers()
            // Text is replaced only when it differs, so a field being typed in keeps its cursor; a
            // null title compares equal to empty text.
            if (holder.titleEdit.text.toString() != (header.title ?: "")) holder.titleEdit.setText(header.title)
            if (holder.notesEdit.text.toString() != (header.notes ?: "")) holder.notesEdit.setText(header.notes)
            // Body weight is left alone while the field has focus.
            if (!holder.bodyWeightEdit.hasFocus()) holder.bodyWeightEdit.setText(header.weight)
            holder.startDateView.text = header.startDate
            holder.startTimeView.text = header.startTime
            holder.endTimeView.text = header.endTime
            holder.attachWatchers()
        }
    }

    /**
     * The row after the last section, with the button that adds exercises.
     */
    private inner class AddExerciseAdapter : RecyclerView.Adapter<AddExerciseViewHolder>() {
        init {
            setHasStableIds(true)
        }

        override fun getItemId(position: Int) = Long.MIN_VALUE + 1

        /**
         * Always one row, even when there are no sections.
         */
        override fun getItemCount() = 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AddExerciseViewHolder(layoutInflater.inflate(R.layout.listitem_add_exercise, parent, false), this@WorkoutFragment)

        /**
         * Nothing to bind; the holder reports its button click to this fragment.
         */
        override fun onBindViewHolder(holder: AddExerciseViewHolder, position: Int) {}
    }

    companion object {
        /**
         * Request codes sent to the exercise picker and returned in
         * ExerciseSelectResult.requestCode, where onExercisesSelected tells them apart.
         */
        const val REQUEST_ADD_EXERCISES = 1
        const val REQUEST_REPLACE_EXERCISES = 2

        // Action ids of the action sheets (WorkoutSetMoreMenu, SetTagMenu)
        private const val ACTION_REPLACE = 2
        private const val ACTION_DELETE = 3
        private const val ACTION_HISTORY = 5
        private const val ACTION_CHARTS = 6
        private const val ACTION_RECORDS = 7
        private const val ACTION_DELETE_SET = 10
        private const val ACTION_LOCKED = 16
        private const val ACTION_SETTINGS = 22
        private const val ACTION_REORDER = 23
        private const val ACTION_NOTES = 25
        private const val ACTION_COPY_SET = 26
        private const val ACTION_UNIT = 27
    }
}
