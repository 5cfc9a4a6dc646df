/*
 * Backs the routine screen's list, which shows a header row for editing the routine title, notes
 * and target type, then exercise rows, section headers and a footer. Rows come from a ListItem
 * list that submitItems replaces as a whole; each item's viewType picks the holder built in
 * onCreateViewHolder, and onBindViewHolder casts the item at that position to the matching
 * subtype. User input flows back out through the single Listener. The header and exercise holders
 * report through the private headerListener and exerciseListener, which look positions up in the
 * current items list before forwarding.
 */
package sp.repcount.activities.routine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import app.routine.RoutineExerciseSelection
import sp.repcount.R
import sp.repcount.activities.routine.TargetTypeAdapter.TargetTypeItem
import sp.repcount.database.model.PlaceholderType
import statistics.adapter.SectionHeaderViewHolder
import workout.ui.EmptyViewHolder
import workout.ui.ListItem
import workout.ui.ListItem.PlaceholderItem
import workout.ui.ListItem.RoutineItem
import app.routine.RoutineExerciseItem.SectionHeaderItem
import workout.ui.RoutineExerciseViewHolder
import workout.ui.TitleNotesViewHolder

class RoutineAdapter(
    private val inflater: LayoutInflater,
    private val context: Context,
    private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the end of the list get -1, which onCreateViewHolder does not map and
        // would reject with an exception.
        return if (position < items.size) {
            items[position].viewType
        } else {
            -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ListItem.TYPE_PLACEHOLDER -> {
                val view = inflater.inflate(R.layout.listitem_routine_header, parent, false)
                return TitleNotesViewHolder(view, headerListener)
            }
            ListItem.TYPE_ROUTINE -> {
                val view = inflater.inflate(R.layout.listitem_routine_exercise, parent, false)
                return RoutineExerciseViewHolder(view, exerciseListener)
            }
            ListItem.TYPE_HEADER -> {
                return SectionHeaderViewHolder(parent)
            }
            ListItem.TYPE_FOOTER -> {
                val view =
                    inflater.inflate(R.layout.listitem_routine_exercises_footer, parent, false)
                return EmptyViewHolder(view)
            }
        }
        // Reached only when no branch above returned, meaning a viewType outside the four ListItem
        // constants.
        throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TitleNotesViewHolder) {
            val item = items[position] as PlaceholderItem

            // The text and dropdown setup below sits between detachWatchers and attachWatchers;
            // new writes to the header fields belong inside that span too.
            holder.detachWatchers()

            holder.titleEdit.setText(item.label)
            holder.notesEdit.setText(item.hint)

            // The order of this list is the contract with the click handler below: index 0 is
            // by-exercise and index 1 is by-routine.
            val targetTypes = listOf(
                TargetTypeItem(
                    context.getString(R.string.target__exercise_title),
                    context.getString(R.string.target__exercise_description)
                ),
                TargetTypeItem(
                    context.getString(R.string.target__routine_title),
                    context.getString(R.string.target__routine_description),
                )
            )
            val adapter = TargetTypeAdapter(
                inflater,
                context,
                R.layout.spinner_item_selector,
                R.id.textView,
                targetTypes
            )
            adapter.setDropDownViewResource(R.layout.spinner_item_selector_dropdown__target_type)

            holder.targetType.setAdapter(adapter)
            // Passing false to setText keeps the dropdown from filtering on the shown title, so
            // both target types stay listed.
            holder.targetType.setText(PlaceholderType.getPlaceholderTitle(context, item.placeholderType), false)

            // Clicking the field opens the list directly instead of waiting for typed input.
            holder.targetType.setOnClickListener {
                holder.targetType.showDropDown()
            }

            holder.targetType.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                    // Any position other than 0 maps to BY_ROUTINE, so a third entry added to
                    // targetTypes would also be reported as by-routine.
                    if (pos == 0) {
                        listener.onTargetTypeChanged(PlaceholderType.BY_EXERCISE)
                    } else {
                        listener.onTargetTypeChanged(PlaceholderType.BY_ROUTINE)
                    }
                }
            })

            holder.attachWatchers()
        } else if (holder is RoutineExerciseViewHolder) {
            val item = items[position] as RoutineItem
            holder.bind(item)
        } else if (holder is SectionHeaderViewHolder && items[position].viewType == ListItem.TYPE_HEADER) {
            val item = items[position] as SectionHeaderItem
            holder.textView.text = item.title
        }
    }

    /**
     * Swaps the whole list without diffing, so every visible row is rebound, including the header,
     * which rebuilds its target-type adapter.
     */
    fun submitItems(newItems: List<ListItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    /**
     * Read by both listeners at click time, so clicks always resolve against the most recently
     * submitted list.
     */
    private var items: List<ListItem> = listOf()

    private val headerListener = object : TitleNotesViewHolder.TextChangeListener {
        override fun onTitleChanged(title: String) {
            listener.onTitleChanged(title)
        }

        override fun onNotesChanged(notes: String) {
            listener.onNotesChanged(notes)
        }
    }

    private val exerciseListener = object : RoutineExerciseViewHolder.RoutineListener {
        override fun onMoreClicked(position: Int) {
            // getOrNull plus a safe cast makes a stale or out-of-range position, or a non-exercise
            // row, end the click silently.
            val item = items.getOrNull(position) as? RoutineItem ?: return
            listener.onMoreClicked(item.routineExercise)
        }

        override fun onItemClicked(position: Int) {
            val item = items.getOrNull(position) as? RoutineItem ?: return
            listener.onItemClicked(item)
        }
    }

    interface Listener {
        fun onNotesChanged(notes: String)
        fun onItemClicked(item: RoutineItem)
        fun onTitleChanged(title: String)
        fun onTargetTypeChanged(type: PlaceholderType)
        fun onMoreClicked(selection: RoutineExerciseSelection)
    }
}
