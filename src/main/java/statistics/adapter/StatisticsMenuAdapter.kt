/*
 * Builds the statistics menu for one category: a header, the category chart options, an exercises
 * header and one row per exercise. setExercises stores the list, calls rebuildItems and then
 * notifies the view. clear empties the rows but keeps the stored exercises. Chart and exercise
 * rows look the same and differ only in the click listener that onCreateViewHolder gives them.
 * Exercise clicks pass the exercise identity and display name to onCategorySelected.
 */
package statistics.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chart.ChartMetric
import sp.repcount.R
import sp.repcount.database.model.Exercise

class StatisticsMenuAdapter(
    activity: Activity,
    private val listener: MenuListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface MenuListener {
        fun onCategorySelected(id: String, name: String?)
        fun onChartSelected(chart: ChartMetric)
    }

    /**
     * data holds the ChartMetric for chart rows, the exercise identity for exercise rows and null
     * for headers; click handlers cast it by row type.
     */
    inner class MenuItem2(val type: Int, val label: String, val data: Any?)

    private val inflater: LayoutInflater
    private val context: Context
    private val items = ArrayList<MenuItem2>()
    private var exercises: List<Exercise>? = null

    init {
        inflater = activity.layoutInflater
        context = activity
    }

    /**
     * Rebuilds the rows without notifying the view; setExercises sends the notification after the
     * call.
     */
    private fun rebuildItems() {
        items.clear()

        items.add(MenuItem2(TYPE_HEADER, context.getString(R.string.statistics_root__category), null))
        items.addAll(ChartMetric.getCategoryOptions().map {
            MenuItem2(TYPE_CHART, it.getLabel(context), it)
        })
        items.add(MenuItem2(TYPE_HEADER, context.getString(R.string.common__exercises), null))
        // rebuildItems is private and only called from setExercises after exercises has been
        // assigned, so the non-null assertion holds.
        for (e in exercises!!) {
            items.add(MenuItem2(TYPE_EXERCISE, e.displayName, e.identity))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Rows are rebuilt before the notification, so the view never reads a half-built list.
     */
    fun setExercises(exercise: List<Exercise>) {
        this.exercises = exercise
        rebuildItems()
        notifyDataSetChanged()
    }

    /**
     * Only the rows are removed; exercises keeps its last value until setExercises is called
     * again.
     */
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        if (item.type == TYPE_HEADER) {
            val viewHolder = holder as SectionHeaderViewHolder
            viewHolder.textView.text = item.label
            // Only the first header at position 0 hides its divider; the exercises header always
            // follows at least one row, so it shows one.
            viewHolder.divider.visibility = if (position > 0) View.VISIBLE else View.INVISIBLE
        } else if (item.type == TYPE_CHART) {
            val viewHolder = holder as ClickableViewHolder
            viewHolder.textView.text = item.label
        } else if (item.type == TYPE_EXERCISE) {
            val viewHolder = holder as ClickableViewHolder
            viewHolder.textView.text = item.label
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            return SectionHeaderViewHolder(parent)
        } else if (viewType == TYPE_CHART) {
            // Rows are inflated with the activity's LayoutInflater and are not attached, because
            // RecyclerView adds them itself.
            val view = inflater.inflate(R.layout.listitem_simple, parent, false)
            val chartClickListener = object : ClickableViewHolder.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val item = items[position]
                    listener.onChartSelected(item.data as ChartMetric)
                }
            }

            return ClickableViewHolder(view, chartClickListener)
        } else if (viewType == TYPE_EXERCISE) {
            val view = inflater.inflate(R.layout.listitem_simple, parent, false)
            val exerciseClickListener = object : ClickableViewHolder.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val item = items[position]
                    // The row label, which is the exercise display name, is passed as the name
                    // with the identity.
                    listener.onCategorySelected(item.data as String, item.label)
                }
            }

            return ClickableViewHolder(view, exerciseClickListener)
        }

        // Reached for any view type other than the three constants that getItemViewType returns
        // for rows built here.
        throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
    }

    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_CHART = 2
        private const val TYPE_EXERCISE = 3
    }
}
