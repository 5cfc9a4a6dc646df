package adapters

import logging.Logger

import app.config.IconTinter

import app.list.DividerViewHolder

import app.sets.CardioEditHolder
import app.sets.ExerciseHeaderViewHolder
import app.sets.ExerciseViewHolder
import app.sets.NotesHolder
import app.sets.RecordListener
import app.sets.SetButtonsViewHolder
import app.sets.SetViewHolder

import app.workout.SetDiffCallback
import app.workout.WorkoutSetGroupListItemSection
import app.workout.WorkoutViewModel

import app.workout.items.AddSetDataItem
import app.workout.items.DividerItem
import app.workout.items.GuidIdMapper
import app.workout.items.ListItem
import app.workout.items.SupersetSubheaderDataItem
import app.workout.items.WorkoutItemType
import app.workout.items.WorkoutSetHeaderDataItem

import app.workout.items2.CardioSetItem
import app.workout.items2.OtherSetItem
import app.workout.items2.SetItem
import app.workout.items2.WeightedSetItem

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import sp.repcount.R

import workout.SetActionData
import workout.SwipeActionCallback
import database.extensions.toSetSummary

/**
 * Shows workout sections as one flat list of divider, header, set and add-set rows, with stable
 * ids and swipe handling. Edits and clicks are resolved by adapter position and forwarded to
 * WorkoutViewModel or SetActionListener. The list itself changes only through submitSections.
 */
class WorkoutSetAdapter(
    private val layoutInflater: LayoutInflater,
    private val viewModel: WorkoutViewModel,
    private val listener: SetActionListener,
    private val icons: IconTinter,
    private val context: Context,
    parent: RecyclerView
) : ListAdapter<ListItem, RecyclerView.ViewHolder>(SetDiffCallback()) {

    /**
     * The RecyclerView managed by this adapter, passed in through the constructor.
     */
    private val recyclerView: RecyclerView

    /**
     * Main-thread handler used to schedule focus retries after an 'add set' click
     * (retried every 50ms until a ViewHolder can be focused) and the scroll to the
     * end of the list after a submission.
     */
    private val handler = Handler(Looper.getMainLooper())


    /**
     * Handles swipe interactions for RecyclerView items.
     *
     * This listener delegates swipe lifecycle events to the [SetActionListener]
     * passed in through the adapter constructor.
     *
     * ### Design Notes
     * - The adapter does **not** directly mutate the data set when items are swiped.
     *   Instead, it forwards the interaction events via the [SetActionListener] interface.
     */
    private val itemTouchCallback = object : SwipeActionCallback.SwipeActionListener {

        /**
         * Called at the beginning of a swipe interaction.
         *
         * ### Behavior
         * - Refreshes the swiped item’s view.
         * - Retrieves the underlying [ListItem] for the given [viewHolder].
         * - If the item is an [SetItem], forwards it to the
         *   [SetActionListener.onExerciseDragStarted] callback.
         */
        override fun onSwipeStart(viewHolder: RecyclerView.ViewHolder) {
            // This is NO_POSITION (-1) when the holder is no longer bound. getItemOrNull then
            // returns null and no callback fires.
            val position = viewHolder.bindingAdapterPosition
            // The swiped row is rebound at the start of every swipe, whether or not its item is a
            // SetItem.
            notifyItemChanged(viewHolder.absoluteAdapterPosition)
            val item = getItemOrNull(position)

            if (item is SetItem) {
                listener.onExerciseDragStarted(item)
            }
        }

        /**
         * Called when the swipe interaction ends.
         *
         * ### Behavior
         * - Detaches and re-attaches the [ItemTouchHelper] to the [recyclerView].
         * - Retrieves the underlying [ListItem] for the swiped [viewHolder].
         * - If the item is an [SetItem], forwards it to the
         *   [SetActionListener.onExerciseSwiped] callback.
         */
        override fun onSwipeEnd(viewHolder: RecyclerView.ViewHolder) {
            // Attaching to the same RecyclerView that is already attached does nothing, so the
            // helper is detached first. Detaching drops the state of the finished swipe, and
            // attaching again restores swipe handling for later gestures.
            itemTouchHelper.attachToRecyclerView(null)
            itemTouchHelper.attachToRecyclerView(recyclerView)

            val position = viewHolder.bindingAdapterPosition
            // The position is read when the swipe ends, so if the list changed during the swipe,
            // the item now at that position is the one reported.
            val item = getItemOrNull(position)

            if (item is SetItem) {
                listener.onExerciseSwiped(item)
            }
        }
    }


    /**
     * Attached [ItemTouchHelper] instance that provides swipe
     * interactions for items in this adapter.
     *
     * ### Design notes
     * - Created in the initializer and attached to the owning [RecyclerView].
     */
    private lateinit var itemTouchHelper: ItemTouchHelper


    /**
     * Pre-fetched Drawable used as the circle background for the set number.
     *
     * ### Details
     * - Obtained once via [ContextCompat.getDrawable] and shared by all bound views.
     * - Changing its state (e.g., color, bounds, or level) affects all views
     *   using this instance.
     */
    private val circleDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.circle)


    /**
     * Pre-fetched Drawable for the "bar chart" icon, tinted via [IconTinter].
     * Passed to every [SetButtonsViewHolder].
     */
    private val barChartDrawable: Drawable? =
        icons.getTintedDrawable(R.drawable.ic_icons8_bar_chart_android, context)


    /**
     * Pre-fetched Drawable for the "time machine" icon, tinted via [IconTinter].
     * Passed to every [SetButtonsViewHolder].
     */
    private val timeMachineDrawable: Drawable? =
        icons.getTintedDrawable(R.drawable.ic_icons8_time_machine, context)


    /**
     * Pre-fetched Drawable for the "star" icon, tinted via [IconTinter].
     * Passed to every [SetButtonsViewHolder].
     */
    private val starDrawable: Drawable? =
        icons.getTintedDrawable(R.drawable.ic_icons8_star, context)


    /**
     * Maps the string ids of list items to numeric ids.
     *
     * Used exclusively in [getItemId] to provide stable ids to the RecyclerView.
     */
    private val stableIdMapper = GuidIdMapper()


    /**
     * Listener for the exercise header's "more" menu clicks.
     */
    private val headerListener = object : ExerciseViewHolder.OnMoreClickListener {
        /**
         * Called when the header's "more" menu is clicked.
         *
         * Obtains the bound [WorkoutSetHeaderDataItem] and forwards it along with
         * the anchor [View] to the [SetActionListener].
         *
         * @param position the adapter position of the clicked header
         * @param anchor the view to anchor any resulting popup menu
         */
        override fun onMoreClick(position: Int, anchor: View) {
            // A stale position or a row that is no longer a header is ignored.
            val item = getItemOrNull(position) as? WorkoutSetHeaderDataItem ?: return
            listener.onHeaderMenuClicked(item, anchor)
        }
    }


    /**
     * Listener instance for [SetViewHolder] callbacks.
     *
     * Each method forwards relevant data—type-cast to a
     * [WeightedSetItem], [CardioSetItem], or [SetItem]
     * depending on the context—to the [WorkoutViewModel].
     *
     * Implements user interactions such as editing values or
     * opening action menus via [listener] and [viewModel].
     *
     * Instantiated once per adapter and reused across all
     * bound [SetViewHolder]s via [onCreateViewHolder],
     * shared with [CardioEditHolder]s and [NotesHolder]s.
     */
    private val setListener = object : RecordListener {

        /**
         * Called when an input loses focus.
         *
         * No-op for this adapter.
         */
        fun onFocusLost(position: Int) {
        }

        /**
         * Called when the weight text changes.
         *
         * Forwards the updated weight to [WorkoutViewModel.updateSetValue].
         */
        override fun onWeightChanged(position: Int, value: String) {
            // If the position no longer holds a WeightedSetItem, null is passed to the view model.
            // The other field callbacks below do the same with their own item types.
            viewModel.updateSetValue(value, getItemOrNull(position) as? WeightedSetItem)
        }

        /**
         * Called when the reps text changes.
         *
         * Forwards the updated reps to [WorkoutViewModel.updateSetReps].
         */
        override fun onRepsChanged(position: Int, value: String) {
            viewModel.updateSetReps(value, getItemOrNull(position) as? WeightedSetItem)
        }

        /**
         * Called when the notes text changes.
         *
         * Forwards the notes to [WorkoutViewModel.updateSetNotes].
         */
        fun onSetNotesChanged(position: Int, value: String) {
            viewModel.updateSetNotes(value, getItemOrNull(position) as? SetItem)

        }

        /**
         * Called when the "more" menu is clicked.
         *
         * Obtains the bound [SetItem] and forwards it along with the anchor [View]
         * to the [SetActionListener].
         *
         * @param position the adapter position of the clicked set
         * @param anchor the view to anchor any resulting popup menu
         */
        override fun onMoreClicked(position: Int, anchor: View) {
            val item = getItemOrNull(position) as? SetItem ?: return
            listener.onExerciseMenuClicked(item, anchor)
        }

        /**
         * Called when the duration value changes.
         *
         * Forwards the updated duration to [WorkoutViewModel.updateDuration].
         */
        override fun onMinutesChanged(position: Int, value: String) {
            viewModel.updateDuration(value, getItemOrNull(position) as? CardioSetItem)
        }

        /**
         * Called when the distance value changes.
         *
         * Forwards the updated distance to [WorkoutViewModel.updateDistance].
         */
        override fun onDistanceChanged(position: Int, value: String) {
            viewModel.updateDistance(value, getItemOrNull(position) as? CardioSetItem)
        }

        /**
         * Called when the calories value changes.
         *
         * Forwards the updated calories to [WorkoutViewModel.updateCalories].
         */
        override fun onKcalChanged(position: Int, value: String) {
            viewModel.updateCalories(value, getItemOrNull(position) as? CardioSetItem)
        }

        /**
         * Called when the notes text changes.
         *
         * Forwards the notes to [WorkoutViewModel.updateNotes].
         */
        override fun onNotesChanged(position: Int, value: String) {
            viewModel.updateSetNotes(value, getItemOrNull(position) as? SetItem)
        }

        /**
         * Called when the user requests to advance to the next field.
         *
         * Finds the next focusable position after [position] and attempts to focus it.
         */
        override fun onNavigateDown(position: Int) {
            // When no later weighted row exists, focus stays where it is.
            val nextFocusPosition = findNextFocusPosition(position) ?: return
            tryFocusSetAt(nextFocusPosition)
        }

        override fun onTimeChanged(position: Int, value: String) {
            viewModel.updateSetTime(value, getItemOrNull(position) as? SetItem)
        }

        override fun onSecondsChanged(position: Int, value: String) {
            viewModel.updateSetTime(value, getItemOrNull(position) as? SetItem)
        }

        override fun onNavigateUp(position: Int) {
            val previous = (position - 1 downTo 0).firstOrNull { WorkoutItemType.fromValue(getItemViewType(it))?.isWeighted() == true } ?: return
            tryFocusSetAt(previous)
        }

        override fun onRemoveRequested(position: Int) {
            val item = getItemOrNull(position) as? SetItem ?: return
            viewModel.removeSet(SetActionData(item.setData.toSetSummary(), item.sectionId))
        }
    }


    /**
     * Listener instance for an 'Add Set' button row.
     *
     * Forwards all user interactions from the [SetButtonsViewHolder] to the
     * [SetActionListener].
     *
     * Instantiated once per adapter and reused across all bound
     * [SetButtonsViewHolder]s via [onCreateViewHolder].
     */
    private val addSetListener = object : SetButtonsViewHolder.SetActionListener {

        /**
         * Called when the 'add set' button has been clicked.
         *
         * Passes the bound [AddSetDataItem] to the view model and then retries
         * focusing the item at that position.
         */
        override fun onAddSetClick(position: Int) {
            // The position is passed to removeItemAt, which hands the add-set row to the view
            // model and then starts focus retries at this position.
            removeItemAt(position)
        }


        /**
         * Called when the 'view history' button has been clicked.
         *
         * Forwards the bound [AddSetDataItem].
         */
        override fun onHistoryClick(position: Int, anchor: View) {
            // Stale positions and rows that are not add-set rows are ignored. The same applies to
            // the stats and records buttons below.
            val item = getItemOrNull(position) as? AddSetDataItem ?: return
            listener.onAddSetMenuOpened(item)
        }


        /**
         * Called when the user clicks the 'stats' button.
         *
         * Forwards the bound [AddSetDataItem].
         *
         * @param position the adapter position the user has clicked
         * @param anchor the clicked view
         */
        override fun onStatsClick(position: Int, anchor: View) {
            val item = getItemOrNull(position) as? AddSetDataItem ?: return
            listener.onAddSetMenuClicked(item)
        }


        /**
         * Called when the 'personal records' button has been clicked.
         *
         * Forwards the bound [AddSetDataItem].
         */
        override fun onPrsClick(position: Int, anchor: View) {
            val item = getItemOrNull(position) as? AddSetDataItem ?: return
            listener.onAddSetClicked(item)
        }

    }


    /**
     * setHasStableIds must run before the adapter is set on a RecyclerView, because it throws once
     * observers are registered. The ItemTouchHelper is created here, after every property above,
     * so itemTouchCallback and the lateinit field are ready before any swipe can reach them.
     */
    init {

        // Stored here because the swipe and focus code needs the list after construction.
        this.recyclerView = parent

        // Set stable IDs
        setHasStableIds(true)

        // Set up swipe functionality
        itemTouchHelper = ItemTouchHelper(SwipeActionCallback(context, itemTouchCallback)).apply { attachToRecyclerView(parent)
        }
    }


    /**
     * Binds the view holder with data from the list at the given position.
     *
     * @param holder The view holder to bind.
     * @param position The index of the item in the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {

            is SetViewHolder -> {
                // Holders are chosen from the item's view type in onCreateViewHolder, so each cast
                // here holds only while that mapping and the item classes match. Otherwise it
                // throws ClassCastException.
                val item = getItem(position) as WeightedSetItem

                // Handle the regular set item
                holder.bindData(item)
            }

            is NotesHolder -> {
                val item = getItem(position) as OtherSetItem

                // Handle the other set item
                holder.detachWatchers()
                // Watchers are removed before the bound text is written and added back after, so
                // filling the field is not reported through setListener as an edit.
                holder.notesEdit.setText(item.notes)
                holder.notesEdit.hint = item.notesHint
                holder.numberView.text = item.tagLabel
                holder.numberView.background = circleDrawable
                holder.attachWatchers()
            }

            is CardioEditHolder -> {
                val item = getItem(position) as CardioSetItem
                holder.bind(item)
            }

            is ExerciseViewHolder -> {
                val item = getItem(position) as WorkoutSetHeaderDataItem

                // Handle the header item
                holder.exerciseName.text = item.title
                holder.exerciseNotes.text = item.notes
                // Hidden for both null and empty notes.
                holder.exerciseNotes.isVisible = !item.notes.isNullOrEmpty()

                // Show a circle background only if there is a tag
                val circleBackground = if (item.tag != null) circleDrawable else null
                holder.number.text = item.tag
                holder.number.background = circleBackground

                // The transition name comes from the section id, so two headers with the same
                // sectionId share a name.
                holder.itemView.transitionName = item.sectionId
            }

            is SetButtonsViewHolder -> {
                val item = getItem(position) as AddSetDataItem

                // Set on every bind because holders are reused.
                holder.addSetButton.isVisible = true

                holder.viewStatsButton.visibility = if (item.canShowCharts) {
                    View.VISIBLE
                } else {
                    // Use INVISIBLE instead of GONE to maintain layout positioning
                    View.INVISIBLE
                }

                holder.viewPrsButton.visibility = if (item.canShowPrs) {
                    View.VISIBLE
                } else {
                    // Use INVISIBLE instead of GONE to maintain layout positioning
                    View.INVISIBLE
                }

                holder.viewHistoryButton.visibility = if (item.canShowHistory) {
                    View.VISIBLE
                } else {
                    // Use INVISIBLE instead of GONE to maintain layout positioning
                    View.INVISIBLE
                }

            }

            is ExerciseHeaderViewHolder -> {
                val item = getItem(position) as SupersetSubheaderDataItem

                holder.exerciseName.text = item.exerciseName
                holder.number.text = item.tagLabel
                holder.number.background = circleDrawable
                // Superset subheaders never show the more button, so headerListener is not
                // involved for these rows.
                holder.moreButton.isVisible = false
                holder.exerciseNotes.setText(item.notes)
                holder.exerciseNotes.isVisible = !item.notes.isNullOrEmpty()
            }
        }
    }

    /**
     * Binds only when there are no payloads; partial updates are ignored.
     *
     * @param holder The view holder to bind.
     * @param position The index of the item in the list.
     * @param payloads Optional payloads for partial binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // With a payload nothing is rebound, so the row keeps its current text and cursor until a
        // full bind happens.
        if (payloads.isEmpty()) {
            // Fallback to full bind
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Returns the item at the specified position, if valid.
     *
     * @param position The position of the item.
     * @return The item if position is in bounds; null otherwise.
     */
    private fun getItemOrNull(position: Int): ListItem? =
        if (position in 0 until itemCount) super.getItem(position) else null


    /**
     * Attempts to focus the set at [position].
     *
     * If the ViewHolder is a [SetViewHolder] for a weighted set and is currently
     * bound/attached, this method will call [SetViewHolder.focusFirstField].
     *
     * If the ViewHolder is a [CardioEditHolder] for a cardio set and is currently
     * bound/attached, this method will call [CardioEditHolder.showKeyboard].
     *
     * @param position Adapter position of the item to focus.
     * @return `true` if a ViewHolder was found at [position] and was given focus; `false` otherwise.
     */
    private fun tryFocusSetAt(position: Int): Boolean {

        // The view type is checked before getItemId, so getItemId is only called for positions
        // inside the list. getItemViewType returns -1 at or past the end, and that never equals a
        // set type.
        val focusableWeightedSet = (getItemViewType(position) == WorkoutItemType.TYPE_WEIGHTED_SET.value)

        if (focusableWeightedSet) {
            val id = getItemId(position)
            // This is null until the row for the new item has been laid out. The caller then gets
            // false and retries later.
            val holder = recyclerView.findViewHolderForItemId(id) as? SetViewHolder ?: return false
            holder.focusFirstField()
            return true
        }

        val cardio = (getItemViewType(position) == WorkoutItemType.TYPE_CARDIO.value)

        if (cardio) {
            val id = getItemId(position)
            val holder = recyclerView.findViewHolderForItemId(id) as? CardioEditHolder ?: return false
            holder.showKeyboard()
            return true
        }

        // Cannot be focused, return false
        return false
    }


    /**
     * Schedules a delayed callback that retries focusing the set at the given [position]
     * every 50ms until it succeeds.
     */
    private fun scheduleFocusRetry(position: Int) {

        // Attempts are spaced 50 ms apart.
        val d = 50L

        // The runnable re-posts itself until tryFocusSetAt returns true, or stops once the position
        // holds neither the add-set row nor a weighted or cardio set. Each attempt re-reads the
        // item type at the same position, so it succeeds once that position holds a weighted or
        // cardio set whose holder is laid out.
        val runnable = Runnable {
            val type = WorkoutItemType.fromValue(getItemViewType(position))
            val pending = type == WorkoutItemType.TYPE_ADD_SET ||
                type == WorkoutItemType.TYPE_WEIGHTED_SET || type == WorkoutItemType.TYPE_CARDIO
            if (pending && !tryFocusSetAt(position)) {
                scheduleFocusRetry(position)
            }
        }

        handler.postDelayed(runnable, d)
    }

    /**
     * Handles the 'add set' item at the specified [position]: passes it to the
     * view model and then schedules focus retries at that position.
     */
    private fun removeItemAt(position: Int) {

        // A position that no longer holds an add-set row is ignored, and no focus retry is
        // scheduled.
        val item = getItemOrNull(position) as? AddSetDataItem ?: return

        // Tell the viewModel to add a set for this 'add-set item'
        viewModel.addSet(item)

        // Focus the next available ViewHolder
        scheduleFocusRetry(position)
    }

    /**
     * Finds the next position (after [startPosition]) that contains a "focusable" item.
     *
     * An item is considered focusable if its [WorkoutItemType] reports [WorkoutItemType.isWeighted].
     *
     * @param startPosition The position to start searching *after*.
     * @return The next focusable position, or `null` if none exists.
     */
    private fun findNextFocusPosition(startPosition: Int): Int? {
        // Searching starts after startPosition. With a divider at 4, a header at 5 and a weighted
        // set at 6, a start of 3 returns 6.
        var i = startPosition + 1

        fun isFocusableWeightedSet(): Boolean {
            // A view type unknown to WorkoutItemType counts as not focusable.
            val type = WorkoutItemType.fromValue(getItemViewType(i))
            return type?.isWeighted() ?: false
        }

        while (i < itemCount) {
            if (isFocusableWeightedSet()) return i
            i++
        }
        return null
    }


    /**
     * Submit new data to the adapter and optionally scroll to the end of the list.
     *
     * @param sections The workout sections to display.
     * @param scrollToEnd Whether to scroll to the last item once the list has been committed.
     * @param animationCompletion Callback run after the scroll has been started; only called when [scrollToEnd] is set.
     */
    fun submitSections(
        sections: List<WorkoutSetGroupListItemSection>,
        scrollToEnd: Boolean,
        animationCompletion: () -> Unit
    ) {

        val newList = mutableListOf<ListItem>()
        val processedIds = mutableListOf<String>()

        for (section in sections) {

            // The divider id is built from the identities of all sets in the group.
            val dividerId = "divider" + section.workoutSetGroup.workoutSets.joinToString { it.identity }
            // Duplicate ids are only logged. The items are still added, and their stable ids then
            // collide.
            if (processedIds.contains(dividerId)) { Logger.info { "Detected duplicates in divider" } }
            processedIds.add(dividerId)

            // Each section becomes a divider, then its headers, then its sets, then one add-set
            // row. This keeps the add-set row as the last row of its section.
            newList.add(DividerItem(dividerId))
            newList.addAll(section.headerItems)
            section.headerItems.forEach { if (processedIds.contains(it.id)) { Logger.info { "Detected duplicate id in workout header" } }; processedIds.add(it.id) }
            newList.addAll(section.setItems)
            section.setItems.forEach { if (processedIds.contains(it.id)) { Logger.info { "Detected duplicate id in set items" } }; processedIds.add(it.id) }
            newList.add(section.addSetDataItem)
        }

        // This callback runs after the diff has been applied, so itemCount already reflects
        // newList.
        submitList(newList) {
            if (scrollToEnd) {
                // Posting delays the scroll until after the current main-thread work, which
                // includes applying the new list.
                handler.post {
                    // With 12 items this scrolls to position 11. If no adapter is attached, it
                    // falls back to position 0.
                    val targetPosition = (recyclerView.adapter?.itemCount ?: 1) - 1
                    recyclerView.smoothScrollToPosition(targetPosition)
                    // This runs right after the scroll starts, not when it ends. If scrollToEnd is
                    // false it is never called.
                    animationCompletion()
                }
            }
        }
    }


    /**
     * Returns the stable ID for the item at this position.
     *
     * The numeric `Long` is derived from the item's string id using [GuidIdMapper].
     *
     * @param position The adapter position (must be valid; callers should guard with bounds).
     * @return A stable `Long` used only for RecyclerView identity.
     */
    override fun getItemId(position: Int): Long {

        // The item's string id
        val guidId = super.getItem(position).id

        // Map the string id to a stable numeric id
        val stableItemId = stableIdMapper.getIdForGuid(guidId)

        // The id must be the same for the same item across submissions. tryFocusSetAt finds
        // holders through findViewHolderForItemId with this value.
        return stableItemId
    }


    /**
     * Determines the view type for the item at the specified position.
     *
     * @param position The index of the item in the list.
     * @return The integer value of the [WorkoutItemType] for this item, or -1 if the position is out of range.
     */
    override fun getItemViewType(position: Int): Int {
        // Positions at or past the end return -1 instead of throwing. tryFocusSetAt relies on
        // this.
        return if (position < itemCount) {
            val item = super.getItem(position)
            val viewType = item.itemType.value
            viewType
        } else {
            // return invalid view type such that the diffUtil knows a list item is about to be removed
            -1
        }
    }

    /**
     * Creates a new view holder for the given view type.
     *
     * @param parent The parent ViewGroup to attach the view to.
     * @param viewType An integer identifying the type of view to create (as a [WorkoutItemType] value).
     * @return A new view holder instance.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (WorkoutItemType.fromValue(viewType)) {


            // Inflate layout for regular set items
            WorkoutItemType.TYPE_WEIGHTED_SET, WorkoutItemType.TYPE_WEIGHT_AND_DURATION -> {

                // TYPE_WEIGHT_AND_DURATION shares this holder, so items of that type are also cast
                // to WeightedSetItem when bound.
                val layoutView = layoutInflater.inflate(R.layout.listitem_workout_set, parent, false)

                // Create the view holder
                SetViewHolder(
                    itemView = layoutView,
                    context = context,
                    listener = setListener
                )
            }


            // Inflate layout for exercise header items
            WorkoutItemType.TYPE_WORKOUT_SET_TITLE -> {
                val layoutView = layoutInflater.inflate(R.layout.listitem_workout_exercise_header, parent, false)

                // Create the view holder
                ExerciseViewHolder(
                    view = layoutView,
                    context = context,
                    listener = headerListener,
                )
            }

            // Inflate layout for the add set buttons
            WorkoutItemType.TYPE_ADD_SET -> {
                val layoutView = layoutInflater.inflate(R.layout.listitem_workout_add_set, parent, false)

                // Create the view holder
                SetButtonsViewHolder(
                    view = layoutView,
                    listener = addSetListener,
                    statsIcon = barChartDrawable,
                    historyIcon = timeMachineDrawable,
                    prsIcon = starDrawable
                )
            }

            // Inflate layout for cardio items
            WorkoutItemType.TYPE_CARDIO -> {

                val layoutView = layoutInflater.inflate(R.layout.listitem_workout_cardio, parent, false)

                // Create the view holder
                CardioEditHolder(
                    itemView = layoutView,
                    context = context,
                    listener = setListener
                )
            }

            // Inflate layout for divider section
            WorkoutItemType.TYPE_DIVIDER -> {
                DividerViewHolder(parent)
            }


            WorkoutItemType.TYPE_SUPERSET_SUBTITLE -> {

                // Create the view holder
                ExerciseHeaderViewHolder(
                    layoutInflater = layoutInflater,
                    parent = parent,
                )
            }


            WorkoutItemType.TYPE_OTHER -> {

                val layoutView = layoutInflater.inflate(R.layout.listitem_other_set, parent, false)

                // Create the view holder
                NotesHolder(
                    itemView = layoutView,
                    context = context,
                    listener = setListener
                )
            }

            else -> {
                // Every view type that getItemViewType can return for an item must have a branch
                // above.
                throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
            }
        }
    }


    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        handler.removeCallbacksAndMessages(null)
    }


    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        // Toggle the enabled state of the input so that an attached (possibly reused)
        // view gets a fresh enable event.

        if (holder is SetViewHolder) {
            holder.notesInput.isEnabled = false
            holder.notesInput.isEnabled = true
        } else if (holder is CardioEditHolder) {
            holder.notesEdit.isEnabled = false
            holder.notesEdit.isEnabled = true
        } else if (holder is NotesHolder) {
            holder.notesEdit.isEnabled = false
            holder.notesEdit.isEnabled = true
        }
    }


    /**
     * Listener interface for handling events from individual workout set items.
     *
     * @property onExerciseMenuClicked Triggered when a set's "more" menu is clicked.
     * @property onExerciseSwiped Triggered when a set has been swiped.
     */
    interface SetActionListener {

        /**
         * Receives the header at the clicked position and the view to anchor a menu on.
         */
        fun onHeaderMenuClicked(item: WorkoutSetHeaderDataItem, anchor: View)

        fun onExerciseMenuClicked(item: SetItem, anchor: View)

        /**
         * Invoked from the stats button of an add-set row.
         */
        fun onAddSetMenuClicked(item: AddSetDataItem)

        /**
         * Invoked when a swipe ends on a set row.
         */
        fun onExerciseSwiped(item: SetItem)

        /**
         * Invoked from the personal-records button of an add-set row.
         */
        fun onAddSetClicked(item: AddSetDataItem)

        /**
         * Invoked from the history button of an add-set row.
         */
        fun onAddSetMenuOpened(item: AddSetDataItem)

        /**
         * Invoked when a swipe starts on a set row.
         */
        fun onExerciseDragStarted(item: SetItem)
    }
}
