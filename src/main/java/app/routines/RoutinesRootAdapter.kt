/*
 * Shows a mixed list of section headers, dividers and clickable plan and routine rows, choosing
 * each row's view holder from the item's type. Types 1 and 2 share one text-row layout, type 3 is
 * a header and type 0 a divider. Clicks on a row look the item up again by the position the holder
 * reports, so they act on the list as it is at click time. Type 2 rows are routines and type 1
 * rows are plans, and each click is sent to the matching Listener callback.
 */
package app.routines

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.list.DividerViewHolder
import app.list.TextButtonViewHolder
import app.ui.extensions.layoutInflater
import sp.repcount.R
import sp.repcount.database.model.ref.RoutineRef
import statistics.adapter.SectionHeaderViewHolder

/**
 * Adapter for simple list view with headers and clickable items
 */
class RoutinesRootAdapter(val listener: Listener) : ListAdapter<RoutinesRootAdapterItem, RecyclerView.ViewHolder>(RoutinesRootDiffCallback()) {

    /**
     * The view type is the item's own type field, so any type missing from onCreateViewHolder
     * throws there.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item.type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_BUTTON_1,
            TYPE_BUTTON_2 -> {
                // The row is inflated with attachToRoot false, because RecyclerView attaches the
                // view itself.
                val view = parent.context.layoutInflater.inflate(R.layout.listitem_simple_with_more, parent, false)
                TextButtonViewHolder(view)
            }
            TYPE_SECTION -> {
                SectionHeaderViewHolder(parent)
            }
            TYPE_DIVIDER -> {
                DividerViewHolder(parent)
            }
            else -> throw IllegalStateException("Unknwon view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = getItem(position)
        val viewType = getItemViewType(position)
        // Both button types are bound the same way and differ only in which callbacks fire.
        // Dividers bind nothing, and headers get only their text.
        if (viewType == TYPE_BUTTON_1 || viewType == TYPE_BUTTON_2) {
            (holder as TextButtonViewHolder).itemView.transitionName = "container" + item.id
            holder.bind(item.title, object : TextButtonViewHolder.ActionListener {
                override fun onButtonClick(position: Int) {
                    val clickedItem = getItem(position)
                    if (clickedItem.type == TYPE_BUTTON_2) {
                        // Routine rows need a non-null id and title, because both go into the
                        // RoutineRef through !!.
                        listener.onRoutineClick(RoutineRef(clickedItem.id!!, clickedItem.title!!))
                    } else if (clickedItem.type == TYPE_BUTTON_1) {
                        listener.onPlanClick(clickedItem.id!!)
                    }
                }

                // An item click is routed to the long-press callbacks and passes the row's view
                // along.
                override fun onItemClick(position: Int) {
                    val clickedItem = getItem(position)
                    if (clickedItem.type == TYPE_BUTTON_2) {
                        listener.onRoutineLongPress(RoutineRef(clickedItem.id!!, clickedItem.title!!), holder!!.itemView)
                    } else if (clickedItem.type == TYPE_BUTTON_1) {
                        // Plan rows pass the title through as it is, so it may be null here.
                        listener.onPlanLongPress(clickedItem.id!!, clickedItem.title, holder!!.itemView)
                    }
                }
            })
            holder.textView.text = item.title
        } else if (viewType == TYPE_SECTION) {
            (holder as SectionHeaderViewHolder).textView.text = item.title
        }
    }

    /**
     * Callbacks for row actions: routines are identified by a RoutineRef and plans by their id
     * string.
     */
    interface Listener {
        fun onRoutineClick(ref: RoutineRef)
        fun onPlanClick(id: String)
        fun onRoutineLongPress(routineRef: RoutineRef, view: View)
        fun onPlanLongPress(planId: String, toString: String?, itemView: View)
    }

    /**
     * These values must match the types that items are created with, because getItemViewType
     * returns the item's type unchanged.
     */
    companion object {
        const val TYPE_BUTTON_1 = 1
        const val TYPE_BUTTON_2 = 2
        const val TYPE_SECTION = 3
        const val TYPE_DIVIDER = 0
    }
}
