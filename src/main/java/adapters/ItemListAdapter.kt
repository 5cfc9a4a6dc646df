package adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over a list of items that is replaced as a whole. Subclasses may show banner rows before
 * the items; positions are shifted by [getBannerCount].
 */
abstract class ItemListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<T> = emptyList()

    open fun getBannerCount(): Int = 0

    /**
     * Null for a banner row or a position outside the items.
     */
    fun getItem(position: Int): T? = items.getOrNull(position - getBannerCount())

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }
}
