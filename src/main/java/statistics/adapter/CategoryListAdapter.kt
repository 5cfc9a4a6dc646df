/*
 * Builds the row list for a statistics RecyclerView: an optional upgrade row, a header, the
 * overall chart options, a second header, then one row per exercise category. setCategories stores
 * the categories and the showUpgrade flag, then rebuildItems regenerates the whole list and
 * notifies the view. Each row's type chooses its holder in onCreateViewHolder. Click listeners
 * look up the row at the clicked position and pass its chart metric or category identity to the
 * CategoryListener. The same showUpgrade flag decides whether an upgrade row is added and whether
 * chart and category rows show the lock icon.
 */
package statistics.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chart.ChartMetric
import app.config.IconTinter
import app.ui.viewholder.ImageTextViewHolder
import sp.repcount.R
import sp.repcount.database.model.ExerciseCategory

class CategoryListAdapter(
    activity: Activity,
    private val listener: CategoryListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface CategoryListener {
        fun onCategorySelected(id: String)
        fun onChartSelected(chart: ChartMetric)
        fun onUpgradeRequested()
    }

    /**
     * One row of the list. data holds the ChartMetric for chart rows, the category identity for
     * category rows, an empty string for the upgrade row and null for headers; the click handlers
     * cast it to match.
     */
    inner class CategoryItem(val type: Int, val label: String, val data: Any?)

    private val inflater: LayoutInflater
    private val context: Context
    private val items = ArrayList<CategoryItem>()
    private var categories: List<ExerciseCategory>? = null
    private val lockIcon: Drawable
    private var showUpgrade = false
    init {
        inflater = activity.layoutInflater
        context = activity
        // The tinted lock drawable is made once and shared by every locked row; the non-null
        // assertion makes construction throw if the tinter returns null.
        lockIcon = IconTinter().getTintedDrawable(R.drawable.ic_icons8_lock, context)!!
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Replaces the stored state and rebuilds every row, so the two values always stay in step with
     * the displayed list.
     */
    fun setCategories(categories: List<ExerciseCategory>, showUpgrade: Boolean) {
        this.categories = categories
        this.showUpgrade = showUpgrade

        rebuildItems()
    }

    private fun rebuildItems() {
        items.clear()

        // When showUpgrade is false, the upgrade row takes position 0 and every other row moves
        // down by one.
        if (!this.showUpgrade) {
            items.add(CategoryItem(TYPE_UPGRADE, "", ""))
        }

        items.add(CategoryItem(TYPE_HEADER, context.getString(R.string.statistics_root__title), null))
        items.addAll(ChartMetric.getOverallOptions().map {
            CategoryItem(TYPE_CHART, it.getLabel(context), it)
        })

        items.add(CategoryItem(TYPE_HEADER, context.getString(R.string.statistics_root__category), null))

        if (categories != null) {
            for (category in categories!!) {
                // A category with a null name gets an empty label instead of being skipped.
                val name = category.name ?: ""
                items.add(CategoryItem(TYPE_CATEGORY, name, category.identity))
            }
        }

        // The whole list is notified because rows may have been added, removed or shifted by the
        // optional upgrade row.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item.type == TYPE_HEADER) {
            val viewHolder = holder as SectionHeaderViewHolder
            viewHolder.textView.text = item.label
            // The first header sits at 0 or 1, depending on the upgrade row, so it never shows a
            // divider. The second header comes after the chart rows and always has a position
            // above 1.
            viewHolder.divider.visibility = if (position > 1) View.VISIBLE else View.INVISIBLE
        } else if (item.type == TYPE_CHART || item.type == TYPE_CATEGORY) {
            val viewHolder = holder as ImageTextViewHolder

            // When showUpgrade is false, chart and category rows show the lock icon; otherwise the
            // image is removed from layout.
            if (this.showUpgrade) {
                viewHolder.imageView.visibility = View.GONE
            } else {
                viewHolder.imageView.visibility = View.VISIBLE
                viewHolder.imageView.setImageDrawable(lockIcon)
            }

            viewHolder.textView.text = item.label
        } else if (item.type == TYPE_UPGRADE) {
            val viewHolder = holder as UpgradeViewHolder
            // The click listener is set again on each bind, so a recycled upgrade holder always
            // calls the current listener.
            viewHolder.upgradeButton.setOnClickListener { listener.onUpgradeRequested() }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_UPGRADE) {
            return UpgradeViewHolder(parent)
        } else if (viewType == TYPE_HEADER) {
            return SectionHeaderViewHolder(parent)
        } else if (viewType == TYPE_CHART) {
            return ImageTextViewHolder(parent, object : ImageTextViewHolder.ImageItemListener {
                override fun onItemClick(position: Int, sourceView: View) {
                    // position comes from the holder at click time and indexes the current items,
                    // so it must match the list after the latest rebuild.
                    val item = items[position]
                    listener.onChartSelected(item.data as ChartMetric)
                }
            })
        } else if (viewType == TYPE_CATEGORY) {
            return ImageTextViewHolder(parent, object : ImageTextViewHolder.ImageItemListener {
                override fun onItemClick(position: Int, sourceView: View) {
                    val item = items[position]
                    listener.onCategorySelected(item.data as String)
                }
            })
        }

        // Reached for any view type other than the four constants, which getItemViewType never
        // returns for rows built by rebuildItems.
        throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
    }

    companion object {
        /**
         * These values are returned as RecyclerView view types, so they must stay distinct from
         * one another.
         */
        private const val TYPE_HEADER = 1
        private const val TYPE_CHART = 2
        private const val TYPE_CATEGORY = 3
        private const val TYPE_UPGRADE = 4
    }
}
