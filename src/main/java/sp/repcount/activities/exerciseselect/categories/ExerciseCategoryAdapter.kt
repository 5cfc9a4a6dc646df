/*
 * Shows exercise categories as single-text rows and reports a tapped category to the
 * OnCategoryClickListener given at construction. onCreateViewHolder inflates each row and ties
 * taps to the row's current adapter position. onBindViewHolder hands off to bindCategoryHolder,
 * which writes the category name into the row's text view. The items themselves are held by
 * ItemListAdapter and supplied by the caller.
 */
package sp.repcount.activities.exerciseselect.categories

import adapters.ItemListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R
import sp.repcount.database.model.ExerciseCategory
import viewholders.ClickableViewHolder

class ExerciseCategoryAdapter(context: Context, private val listener: OnCategoryClickListener) : ItemListAdapter<ExerciseCategory>() {
    private val inflater: LayoutInflater

    /**
     * Maps a position reported by a ClickableViewHolder to its category and forwards it; a
     * position for which getItem gives null is ignored.
     */
    private val itemClickListener: ClickableViewHolder.ItemClickListener = object : ClickableViewHolder.ItemClickListener {
        override fun onItemClick(position: Int) {
            (getItem(position))?.let { category ->
                listener.onCategoryClick(category)
            }
        }
    }

    init {
        // Fetched once from the context and reused for every row that is created.
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    fun bindCategoryHolder(holder: ClickableViewHolder, position: Int) {
        val category = getItem(position)
        // A null item sets the text to null rather than skipping the row.
        holder.itemView.findViewById<TextView>(R.id.textView).text = category?.name

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickableViewHolder {

        val view = inflater.inflate(R.layout.listitem_simple, parent, false)
        val holder = ClickableViewHolder(view, itemClickListener)
        // bindingAdapterPosition is read at tap time, not captured here, so a recycled holder
        // reports whichever item it currently shows.
        view.setOnClickListener {
            (getItem(holder.bindingAdapterPosition))?.let { category ->
                listener.onCategoryClick(category)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns ClickableViewHolder
        // instances.
        bindCategoryHolder(holder as ClickableViewHolder,position)
    }

    // Notified when a category is picked
    interface OnCategoryClickListener {
        fun onCategoryClick(category: ExerciseCategory)
    }
}
