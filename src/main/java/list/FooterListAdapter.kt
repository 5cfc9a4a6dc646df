/*
 * Leaves row creation to subclasses and binds each position by handing the row's item and the
 * click callback to its holder, which sets up its own tap handling. ListAdapter diffs the
 * submitted lists with the given callback.
 */
package list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose rows are bound by [BoundItemViewHolder]s; a tap on a row reports its item to
 * [itemClick].
 */
abstract class FooterListAdapter<T : Any>(
    diffCallback: DiffUtil.ItemCallback<T>,
    private val itemClick: (T) -> Unit
) : ListAdapter<T, FooterListAdapter.BoundItemViewHolder<T>>(diffCallback) {

    abstract fun createContentViewHolder(parent: ViewGroup, viewType: Int): BoundItemViewHolder<T>

    /**
     * All view types go to createContentViewHolder; this adapter adds no rows of its own.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoundItemViewHolder<T> =
        createContentViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: BoundItemViewHolder<T>, position: Int) {
        holder.bind(getItem(position), itemClick)
    }

    abstract class BoundItemViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: T, itemClick: (T) -> Unit)
    }
}
