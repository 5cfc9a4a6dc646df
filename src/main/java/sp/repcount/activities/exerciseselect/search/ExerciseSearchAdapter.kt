/*
 * Feeds a RecyclerView with the exercises whose display names contain the current search text,
 * followed by one extra row that offers to add that text as a new exercise. The full list and the
 * mode arrive through updateExercises, and the query arrives through the Filter. Both paths
 * rebuild filteredItems with the same case-insensitive match and then redraw every row. Row taps
 * are mapped back through filteredItems to an exercise identity and passed to
 * ExerciseSearchListener, while the add row passes the query instead.
 */
package sp.repcount.activities.exerciseselect.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import java.util.Locale

import listitems.ExerciseListItem

import app.config.IconTinter

import sp.repcount.R
import sp.repcount.activities.exerciseselect.ExerciseSelectViewModel.ExerciseSelectMode
import sp.repcount.activities.exerciseselect.SuperSetIndicator

import viewholders.DigitsViewHolder
import viewholders.IconTextViewHolder
import viewholders.TextViewHolder

class ExerciseSearchAdapter(
    private val context: Context,
    private val listener: ExerciseSearchListener,
) : RecyclerView.Adapter<ViewHolder>(), Filterable {
    /**
     * Loaded once and passed to every superset row when it is bound.
     */
    private val circleDrawable = ContextCompat.getDrawable(context, R.drawable.circle)
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Holds the unfiltered list, and filteredItems is rebuilt from it, so adapter positions 0 to
     * filteredItems.size - 1 index filteredItems.
     */
    private var items: List<ExerciseListItem> = emptyList()
    private var filteredItems: List<ExerciseListItem> = items
    private var mode: ExerciseSelectMode = ExerciseSelectMode.SINGLE
    /**
     * Stays null until the filter first publishes; a null query matches every item and leaves the
     * add row without search text.
     */
    private var query: String? = null
    private val filter = ExerciseSearchFilter()
    private val iconLoader = IconTinter()
    private val addListener: IconTextViewHolder.ClickListener = object : IconTextViewHolder.ClickListener {
        override fun onClick() {
            // While no query has been published, tapping the add row does nothing.
            query?.let { q ->
                listener.onAddRequested(q)
            }
        }
    }

    private val itemListener: TextViewHolder.ItemClickListener = object : TextViewHolder.ItemClickListener {
        override fun onItemClick(position: Int) {
            // getOrNull turns a position outside filteredItems into no callback rather than an
            // exception.
            filteredItems.getOrNull(position)?.let {
                listener.onItemClicked(it.exercise.identity, position)
            }
        }
    }
    private val supersetListener: DigitsViewHolder.ItemClickListener =
        object : DigitsViewHolder.ItemClickListener {
            override fun onItemClick(position: Int) {
                filteredItems.getOrNull(position)?.let {
                    listener.onItemClicked(it.exercise.identity, position)
                }
            }
        }

    init {
        filteredItems = items
    }

    override fun getFilter(): Filter {
        return filter
    }

    /**
     * The position equal to filteredItems.size is always the add row, and every other row's type
     * follows the mode; with 3 matches, positions 0 to 2 are exercises and 3 is the add row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == filteredItems.size) {
            TYPE_ADD
        } else if (ExerciseSelectMode.SUPER_SET == mode) {
            TYPE_SUPERSET
        } else {
            TYPE_SIMPLE
        }
    }

    override fun getItemCount(): Int {
        // The extra 1 is the add row, so the count is never below 1, even with no matches.
        return filteredItems.size + 1
    }

    /**
     * Items and mode are replaced here, and filteredItems is rebuilt from the current query.
     */
    fun updateExercises(newItems: List<ExerciseListItem>, newMode: ExerciseSelectMode) {
        items = newItems
        mode = newMode
        // Reuses the stored query, so a list that arrives during a search stays filtered.
        filteredItems = itemsMatchingQuery()
        notifyDataSetChanged()
    }

    /**
     * A case-insensitive substring match in the default locale, where a null query becomes "",
     * which every name contains; for example, "pre" matches "Bench Press" because "bench press"
     * contains "pre".
     */
    private fun itemsMatchingQuery() = items.filter { e ->
            e.exercise.displayName.lowercase(Locale.getDefault()).contains(
                query?.lowercase(Locale.getDefault()) ?: ""
            )
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Branching on the view type keeps the add row's position, which equals
        // filteredItems.size, from indexing filteredItems.
        val type = getItemViewType(position)
        if (type == TYPE_SIMPLE) {
            (holder as TextViewHolder).bindText(filteredItems[position].exercise.displayName)
        } else if (type == TYPE_SUPERSET) {
            (holder as DigitsViewHolder).bind(
                filteredItems[position].exercise.displayName,
                filteredItems[position].indicator.let {
                    // A number is shown only for Selected indicators. Any other indicator
                    // passes null.
                    if (it is SuperSetIndicator.Selected) {
                        it.number.toString()
                    } else null
                },
                circleDrawable
            )
        } else if (type == TYPE_ADD) {
            (holder as IconTextViewHolder).bind(
                "${context.getString(R.string.common__add)} ${query ?: ""}",
                iconLoader.getTintedDrawable(R.drawable.ic_baseline_add_circle_24, context)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder = if (viewType == TYPE_SIMPLE) {
            val view = inflater.inflate(R.layout.listitem_simple, parent, false)
            TextViewHolder(view, itemListener)
        } else if (viewType == TYPE_ADD) {
            val view = inflater.inflate(R.layout.listitem_simple_with_icon, parent, false)
            IconTextViewHolder(view, addListener)
        } else if (viewType == TYPE_SUPERSET) {
            val view = inflater.inflate(R.layout.listitem_superset_exercise_select, parent, false)
            DigitsViewHolder(view, supersetListener)
        } else {
            // A view type other than the three constants ends in a RuntimeException.
            throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
        }
        return holder
    }

    private inner class ExerciseSearchFilter : Filter() {
        // the actual filtering is done in publishResults
        override fun performFiltering(constraint: CharSequence): FilterResults {
            // These results are empty, and publishResults never reads them.
            return FilterResults()
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Storing the constraint lets later updateExercises calls and the add row's label use
            // it.
            query = constraint.toString()
            filteredItems = itemsMatchingQuery()
            notifyDataSetChanged()
        }
    }

    /**
     * onAddRequested receives the raw query text, and onItemClicked receives the exercise identity
     * and the adapter position of the tapped row.
     */
    interface ExerciseSearchListener {
        fun onAddRequested(title: String)
        fun onItemClicked(id: String, position: Int)
    }

    companion object {
        /**
         * View type codes that getItemViewType, onCreateViewHolder and onBindViewHolder all
         * compare against, so they must stay distinct.
         */
        private const val TYPE_SIMPLE = 0
        private const val TYPE_ADD = 1
        private const val TYPE_SUPERSET = 2
    }
}
