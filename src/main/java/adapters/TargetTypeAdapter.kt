/*
 * Lists placeholder target types as radio-button rows beneath one fixed section header. Adapter
 * position 0 is always the header, and positions 1..n map to items[0..n-1]. For that reason
 * getItemCount adds one, while binding and click handling subtract one. Tapping a row reports its
 * PlaceholderType to the optional listener and then rebinds every row. A row's checked state comes
 * only from the selected flag of the items passed to setItems.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.logging.Logger
import java.util.ArrayList
import sp.repcount.R
import sp.repcount.database.model.PlaceholderType

class TargetTypeAdapter(
    private val context: Context,
    private val inflater: LayoutInflater,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the PlaceholderType of the row the user tapped.
     */
    interface OnTargetSelectedListener {
        fun onTargetSelected(placeholderType: PlaceholderType)
    }

    private var items: List<TargetTypeItem> = ArrayList()
    private var selectionListener: OnTargetSelectedListener? = null

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.titleText)
        val subtitleView: TextView = itemView.findViewById(R.id.subTitleText)
        val radioButton: RadioButton = itemView.findViewById(R.id.radioButton)

        init {
            // The position is read when the click happens, not when the holder is built, so a
            // recycled holder reports its current row, or NO_POSITION while detached or awaiting a
            // layout update.
            itemView.setOnClickListener { handleClick(bindingAdapterPosition) }
        }
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.textView)
        val divider: View = itemView.findViewById(R.id.divider)
    }

    override fun getItemCount(): Int {
        // Adds one row for the header, so an empty item list still shows the header on its own.
        return items.size + 1
    }
    /**
     * Only position 0 is a header; every other position is an item row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return TYPE_HEADER
        return TYPE_ITEM
    }

    fun setOnTargetSelectedListener(listener: OnTargetSelectedListener?) {
        this.selectionListener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == TYPE_ITEM) {
            val vh = holder as ItemViewHolder
            // Shifts past the header; for example, adapter position 3 binds items[2].
            val item = this.items[position - 1]
            vh.radioButton.setChecked(item.selected)
            vh.titleView.text = item.title
            vh.subtitleView.text = item.description
        } else {
            val vh = holder as HeaderViewHolder
            // The header's divider is always hidden in this list.
            vh.divider.visibility = View.GONE
            vh.titleView.text = context.getString(R.string.target__default_targets)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // The view type from getItemViewType picks the layout, so onBindViewHolder's casts match
        // the holder built here.
        if (viewType == TYPE_ITEM) {
            val v = this.inflater.inflate(R.layout.listitem_two_line__image, parent, false)
            holder = ItemViewHolder(v)
        } else {
            val v = this.inflater.inflate(R.layout.listitem_section_header, parent, false)
            holder = HeaderViewHolder(v)
        }
        return holder
    }

    private fun handleClick(position: Int) {
        // NO_POSITION means the holder no longer maps to a row, so the click is logged and dropped
        // before any list indexing.
        if (position == RecyclerView.NO_POSITION) {
            Logger.appLogger.info("No adapter position")
            return
        }
        Logger.appLogger.info("position $position")
        // Position 0 is the header row, so items are shifted by one.
        val item = this.items[position - 1]
        this.selectionListener?.onTargetSelected(item.placeholderType)
        // Rebinds all rows after the listener runs, so any change it made to the items shows up.
        notifyDataSetChanged()
    }

    fun setItems(items: List<TargetTypeItem>) {
        this.items = items
        // Uses a full refresh because the whole list may have changed; the header row is rebound
        // too.
        this.notifyDataSetChanged()
    }

    data class TargetTypeItem(
        val title: String,
        val description: String,
        val placeholderType: PlaceholderType,
        val selected: Boolean,
    )

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        const val ITEM_MARGIN: Int = 8
    }
}
