/*
 * Shows or hides a separate empty-message view as the adapter's item count reaches or leaves zero.
 * setAdapter moves a data observer from the old adapter to the new one, and the observer reruns
 * the check on change, insert and remove. setupEmptyView fills the message texts, and the two
 * calls may come in either order since each rechecks.
 */
package sp.repcount.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R

/**
 * A RecyclerView that shows the empty message of its screen (layout empty_message, found under the
 * root given to setupEmptyView) while its adapter holds no items.
 */
class EmptyRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var emptyView: View? = null

    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = updateEmptyView()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Unregistering from the previous adapter first keeps a swapped-out adapter from still
        // toggling this view.
        getAdapter()?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        updateEmptyView()
    }

    fun setupEmptyView(@StringRes title: Int, @StringRes message: Int, root: View) {
        emptyView = root.findViewById(R.id.empty_message_container)
        emptyView?.findViewById<TextView>(R.id.empty_title)?.setText(title)
        emptyView?.findViewById<TextView>(R.id.empty_subtitle)?.setText(message)
        updateEmptyView()
    }

    private fun updateEmptyView() {
        // A null adapter counts as empty, so once the view is set up the message shows before any
        // adapter arrives.
        val empty = (adapter?.itemCount ?: 0) == 0
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
    }
}
