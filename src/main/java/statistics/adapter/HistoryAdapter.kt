/*
 * Shows an exercise's history as a RecyclerView list of mixed rows: workout headers, label rows,
 * per-set value rows and workout footers. Each item's typeId picks both the holder built in
 * onCreateViewHolder and the branch in onBindViewHolder, so both methods must use the same four
 * type ids. Row text for set values and footers is computed by the view model at bind time rather
 * than stored in the items. setItems swaps the whole list and redraws it, and formatDateAt gives
 * callers the date of the header a position falls under.
 */
package statistics.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.chart.scale.ExerciseStatsViewModel
import app.chart.scale.FooterData
import app.chart.scale.LabelItem
import app.config.DateFormatter
import app.history.adapter.ExerciseNoteViewHolder
import app.history.adapter.LabelsViewHolder
import app.history.adapter.StatsViewHolder
import app.history.adapter.ValueHistoryViewHolder
import app.workout.SetLabelFormatter
import java.util.Date
import sp.repcount.R

class HistoryAdapter(
    private val viewModel: ExerciseStatsViewModel,
    private val context: Context,
    private val listener: WorkoutMenuListener,
    private val setLabelFormatter: SetLabelFormatter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Used only for the footer and header layouts; the other two holders inflate their own views
     * from the parent.
     */
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Starts empty, so the count is zero until setItems supplies a list.
     */
    private var items: List<LabelItem> = ArrayList()
    /**
     * Fixed at construction, so every relative date from formatDateAt is measured against this
     * moment rather than the current time.
     */
    private val createdAt: Date = Date()

    private val dateFormatter: DateFormatter = DateFormatter()

    /**
     * Called with the workout id and the anchor view when the show-workout entry of a header's
     * popup menu is chosen.
     */
    fun interface WorkoutMenuListener {
        fun onMenuRequested(workoutIdentity: String, anchor: View)
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].typeId
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewTypeId: Int
    ): RecyclerView.ViewHolder {
        // An id not listed here throws, so a new row type needs a branch both here and in
        // onBindViewHolder.
        return when (viewTypeId) {
            LabelItem.factory.typeTwenty -> {
                LabelsViewHolder(parent)
            }

            LabelItem.factory.typeTwentyOne -> {
                ValueHistoryViewHolder(parent)
            }

            LabelItem.factory.typeSix -> {
                val view = inflater.inflate(R.layout.listitem_history__footer, parent, false)
                StatsViewHolder(view)
            }

            LabelItem.factory.typeNone -> {
                val view = inflater.inflate(R.layout.listitem_history__header, parent, false)
                // This local shares the name listener with the adapter's property and shadows it,
                // which is why the popup below reaches the adapter's listener through
                // this@HistoryAdapter.
                val listener =
                    object : ExerciseNoteViewHolder.OnMoreClickListener {
                        override fun onMoreClick(position: Int, anchor: View) {
                            // The reported position must be a header row inside the list; any
                            // other item type fails the cast.
                            val item = items[position] as LabelItem.DatedWorkoutItem
                            val workoutIdentity = item.workoutId

                            val popupMenu = PopupMenu(context, anchor)
                            popupMenu.inflate(R.menu.allsets_workout_menu)
                            // Only the show-workout entry is handled and consumed by returning
                            // true; any other menu item returns false.
                            popupMenu.setOnMenuItemClickListener(
                                PopupMenu.OnMenuItemClickListener { menuItem: MenuItem ->
                                    if (menuItem.itemId == R.id.action_show_workout) {
                                        this@HistoryAdapter.listener.onMenuRequested(workoutIdentity, anchor)
                                        return@OnMenuItemClickListener true
                                    }
                                    false
                                })
                            popupMenu.show()
                        }
                    }

                ExerciseNoteViewHolder(view, listener)
            }

            else -> {
                throw IllegalStateException("Invalid viewtype")
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Each branch casts both item and holder to the pair created for that type id; a type with
        // no branch binds nothing.
        val type = getItemViewType(position)
        if (type == LabelItem.factory.typeTwentyOne) {
            val item = items[position] as LabelItem.SetDataItem
            val row = viewModel.buildStatRow(item.setDataId, item.exerciseId)
            val vh = holder as ValueHistoryViewHolder
            vh.number.text = row.setLabel
            vh.value1.text = row.value1
            vh.value2.text = row.value2
            vh.value3.text = row.value3
            // A null value hides its cell with GONE, so the remaining cells take its space.
            vh.value3.visibility = if (row.value3 == null) View.GONE else View.VISIBLE
            vh.value4.text = row.value4
            vh.value4.visibility = if (row.value4 == null) View.GONE else View.VISIBLE
            vh.notes.text = row.notes
        } else if (type == LabelItem.factory.typeSix) {
            val item = items[position] as LabelItem.WorkoutItem
            val vh = holder as StatsViewHolder
            val footerData =
                viewModel.getPersonalRecords(item.workoutId, context)

            // The four cells read stats at indices 0 to 3; with two stats, for example, cells
            // three and four end up invisible.
            bindFooterCell(footerData, vh.stat1Label, vh.stat1Value, 0)
            bindFooterCell(footerData, vh.stat2Label, vh.stat2Value, 1)
            bindFooterCell(footerData, vh.stat3Label, vh.stat3Value, 2)
            bindFooterCell(footerData, vh.stat4Label, vh.stat4Value, 3)
        } else if (type == LabelItem.factory.typeTwenty) {
            val l = items[position] as LabelItem.LabelDataItem
            val vh = holder as LabelsViewHolder
            bindText(l.firstLabel, vh.label1)
            bindText(l.secondLabel, vh.label2)
            bindText(l.thirdLabel, vh.label3)
            bindText(l.fourthLabel, vh.label4)
        } else if (type == LabelItem.factory.typeNone) {
            val item = items[position] as LabelItem.DatedWorkoutItem
            (holder as ExerciseNoteViewHolder).bind(item.date, item.label, item.isFlagged, item.workoutId)
        }
    }

    private fun bindFooterCell(
        footerData: FooterData,
        labelView: TextView,
        textView: TextView,
        index: Int
    ) {
        // getOrNull turns an index past the end into a null stat, hiding both views. Label and
        // value are hidden independently. INVISIBLE rather than GONE keeps each empty cell's
        // space, so the columns stay in place.
        val stat = footerData.stats.getOrNull(index)
        val label = stat?.label
        labelView.visibility = if (label != null) View.VISIBLE else View.INVISIBLE
        textView.visibility = if (stat?.value != null) View.VISIBLE else View.INVISIBLE
        labelView.text = label
        textView.text = stat?.value
    }

    private fun bindText(
        value: String?,
        view: TextView
    ) {
        // Unlike the footer cells, a missing label is removed with GONE, so its space collapses.
        view.visibility = if (value == null) View.GONE else View.VISIBLE
        view.text = value
    }

    // Walks back from the position to the nearest header item and returns its date.
    private fun findHeaderDate(position: Int): Date? {
        // Without this check the scan would index an empty list and throw.
        if (items.isEmpty()) {
            return null
        }
        // The scan includes the position itself, so a header row returns its own date. With items
        // [header A, set, set], position 2 checks 2, 1, then 0 and returns A's date. With no
        // header at or above, it ends at -1.
        var i = position
        while (i > -1) {
            if (items[i].typeId == LabelItem.factory.typeNone) {
                val item = items[i] as LabelItem.DatedWorkoutItem
                return item.date
            }
            i--
        }

        return null
    }

    fun formatDateAt(position0: Int): String {
        // Negative positions, such as RecyclerView's NO_POSITION of -1, are clamped to the first
        // row.
        val position = if (position0 < 0) 0 else position0
        val header = findHeaderDate(position)
        // Returns an empty string when no header is found, for example when the list is empty.
        return header?.let { dateFormatter.formatDateRelativeTo(it, createdAt) } ?: ""
    }

    fun setItems(items: List<LabelItem>) {
        this.items = items
        // Every row is rebound, because no diff is computed between the old and new lists.
        notifyDataSetChanged()
    }
}
