/*
 * Shows Routine items as simple list rows, each with a title and a more button, and forwards taps
 * to a RoutineListener. onCreateViewHolder gives each ButtonViewHolder two callbacks that look up
 * the routine by position at click time. bindItem fills the row's text, transition name and
 * accessibility label from the routine at the bound position.
 */
package app.lists

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config.StringUtils
import adapters.ItemListAdapter
import logging.Logger
import sp.repcount.R
import sp.repcount.database.model.Routine
import workout.ui.ButtonViewHolder

class RoutineListAdapter(
    private val context: Context,
    val listener: RoutineListener,
    ) : ItemListAdapter<Routine>() {

    /**
     * Read once from resources and used as the suffix of every more button's content description.
     */
    private val title: String;
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    init {
        title = context.getString(R.string.more__title)
    }

    private fun displayName(routine: Routine): String {
        val name: String? = routine.name
        // A null or empty name falls back to the unnamed-routine string, so the non-null assertion
        // is only reached when the name has text.
        return if(StringUtils.isNullOrEmpty(name)) context.getString(R.string.routine__unnamed) else name!!
    }

    fun bindItem(viewHolder: ButtonViewHolder, position: Int) {
        val routine: Routine? = getItem(position)
        if(routine != null) {
            val displayName = displayName(routine)
            viewHolder.titleView.text = displayName
            viewHolder.itemView.transitionName = routine.identity
            // For a routine named "Legs" the label reads "Legs: " followed by the more title, so
            // screen readers tell apart the more buttons of different rows.
            viewHolder.moreButton.contentDescription = "$displayName: $title"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        val view = inflater.inflate(R.layout.listitem_simple_with_more, parent, false)
        // Both callbacks receive a position and fetch the routine only when tapped, so they see
        // the adapter's data at that moment rather than at creation.
        return ButtonViewHolder(view, { position ->
            getItem(position)?.let { routine ->
                listener.onRoutineClick(routine)
            }
        }, { position ->
            val routine = getItem(position)
            if(routine != null) {
                listener.onRoutineMoreClick(routine, view)
            } else {
                if (Logger.loggerCount != 0) {
                    Logger.error("Failed to get routine at postition $position ")
                }
                // When no routine exists at the tapped position, the whole list is redrawn instead
                // of opening the menu.
                notifyDataSetChanged()
            }
        })
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ButtonViewHolder instances.
        bindItem(viewHolder as ButtonViewHolder, position)
    }

    interface RoutineListener {
        fun onRoutineClick(routine: Routine);
        fun onRoutineMoreClick(routine: Routine, view: View);
    }

}
