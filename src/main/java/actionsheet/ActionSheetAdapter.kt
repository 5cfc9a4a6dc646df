/*
 * Flattens a list of action sheet groups into one list of typed rows (header, space, group title,
 * divider, action), built once in init, and maps each row type to a view holder for a
 * RecyclerView. Icons are turned into drawables while the list is built, and are tinted when a
 * tint colour is given. A tap on an action row comes back as a position through itemClickListener,
 * which looks up the row and forwards its actionId and data to the caller's listener; rows with a
 * null actionId are ignored.
 */
package actionsheet

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.actionsheet.ActionSheetActionViewHolder
import app.actionsheet.ActionSheetDividerViewHolder
import app.actionsheet.ActionSheetTitleViewHolder
import app.actionsheet.DividerViewHolder
import app.config.IconTinter

class ActionSheetAdapter(private val context: Context, private val title: String?, actionSheetGroups: List<ActionSheetGroup>, val listener: ItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    val items: List<AdapterItem>
    private val itemClickListener: ActionSheetActionViewHolder.OnActionClickListener

    init {
        // Example: title "T" with group A (untitled) and group B (titled) gives header, space, A's
        // actions, space, B's title, then B's actions, because B's divider is removed and replaced
        // by a space.
        this.items = buildList {
            if(title != null) {
                add(AdapterItem(title, null, TYPE_HEADER, null))
                add(AdapterItem("", null, TYPE_SPACE, null))
            }
            // A single tinter instance serves every icon in the list.
            val tinter = IconTinter()
            actionSheetGroups.forEachIndexed { i, g ->
                val nextGroup = actionSheetGroups.getOrNull(i + 1)
                if (i > 0) {
                    add(AdapterItem("", null, TYPE_DIVIDER, null))
                }
                if (g.title != null) {
                    if (i > 0) {
                        // A group title replaces the preceding divider with a space
                        if (lastOrNull()?.itemType == TYPE_DIVIDER) {
                            removeLast()
                        }
                        add(AdapterItem("", null, TYPE_SPACE, null))
                    }
                    add(AdapterItem(g.title, null, TYPE_GROUP_TITLE, null))
                }


                g.actions.forEach {
                    // An action with no iconRes gets a null drawable, and one with an iconRes but
                    // no tint colour gets the drawable loaded untinted.
                    val d = it.iconRes?.let { ir ->
                        val ic = it.iconTintColorRes
                        if (ic != null) tinter.getTintedDrawable(ir, context, ic) else ContextCompat.getDrawable(context, ir)
                    }
                    add(AdapterItem(it.title, d, TYPE_ACTION, it.actionId, it.data, it.style))
                }
            }
        }

        itemClickListener = object : ActionSheetActionViewHolder.OnActionClickListener {
            override fun onActionClick(position: Int) {
                val item = items[position]
                item.actionId?.let {
                    // The first argument is the action's actionId, not the row position, even
                    // though ItemClickListener names it position.
                    listener.onItemClick(it, item.actionData)
                }
            }
        }
    }

    interface ItemClickListener {
        fun onItemClick(position: Int, data: Any?)
    }

    data class AdapterItem(val title: String, val drawable: Drawable?, val itemType: Int, val actionId: Int?, val actionData: Any? = null, val actionStyle: ActionStyle? = null)


    override fun getItemCount() = items.count()
    override fun getItemViewType(position: Int) = items[position].itemType


    /**
     * Only header, action and group-title rows are bound here; divider and space rows carry no
     * per-row data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item.itemType) {
            TYPE_HEADER -> {
                val vh = holder as ActionSheetTitleViewHolder
                vh.setTitle(item.title)
            }
            TYPE_ACTION -> {
                val vh = holder as ActionSheetActionViewHolder
                vh.bind(item.title, item.drawable, item.actionStyle)
            }
            TYPE_GROUP_TITLE -> {
                val vh = holder as ActionSheetTitleViewHolder
                vh.setTitle(item.title)
            }
        }
    }

    /**
     * viewType comes from getItemViewType, so only the TYPE_ constants arrive here, and headers
     * and group titles share the same holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            TYPE_ACTION -> ActionSheetActionViewHolder(parent, itemClickListener)
            TYPE_GROUP_TITLE -> ActionSheetTitleViewHolder(parent)
            TYPE_HEADER -> ActionSheetTitleViewHolder(parent)
            TYPE_DIVIDER -> ActionSheetDividerViewHolder(parent)
            TYPE_SPACE -> DividerViewHolder(parent)
            else -> TODO()
        }
    }

    companion object {
        const val SECTION_SPACING = 8
        /**
         * These values double as RecyclerView view types and must stay distinct from one another.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_GROUP_TITLE = 1
        private const val TYPE_ACTION = 2
        private const val TYPE_DIVIDER = 3
        private const val TYPE_SPACE = 4
    }

}
