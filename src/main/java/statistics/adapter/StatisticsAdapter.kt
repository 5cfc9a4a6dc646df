/*
 * Shows a fixed list of AdapterDataItem entries. Text and chart entries both use
 * SimpleTextViewHolder with the listitem_simple layout. The item's own data type chooses which
 * click listener the holder gets. Clicks on text rows go to the primary or secondary action by
 * kind, and clicks on chart rows pass the ChartMetric on. listData is only read, and nothing here
 * notifies the view of changes, so the list shown is the one given at construction.
 */
package statistics.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chart.ChartMetric
import app.ui.extensions.layoutInflater
import sp.repcount.R
import sp.repcount.activities.statistics.viewholder.AdapterDataItem
import sp.repcount.activities.statistics.viewholder.AdapterDataItem.ChartDataItem
import sp.repcount.activities.statistics.viewholder.SimpleTextViewHolder
import sp.repcount.activities.statistics.viewholder.AdapterDataItem.TextDataItem

/**
 * displays a simple recycler view while taking care of connecting the data to the
 * viewholder as well as providing callbacks that tell the client what the user clicked
 */


class StatisticsAdapter(
    private val listData: List<AdapterDataItem>,
    private val listener: ItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks for clicks: the two actions come from text rows, and onChartSelected comes from
     * chart rows.
     */
    interface ItemListener {
        fun onSecondaryAction()
        fun onPrimaryAction()
        fun onChartSelected(chart: ChartMetric)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    /**
     * The view type is whatever the item reports. Only AdapterDataItem.TEXT and
     * AdapterDataItem.CHART are handled; any other value makes onCreateViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int {
        return listData[position].getItemDataType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemViewType(position)

        // Both types bind into the same holder class, so only the text source differs.
        if(itemType == AdapterDataItem.TEXT){
            val item = listData[position] as TextDataItem
            val viewHolder = (holder as SimpleTextViewHolder)
            viewHolder.textView.text = item.text
        }else if(itemType == AdapterDataItem.CHART){
            val item = listData[position] as ChartDataItem
            val viewHolder = (holder as SimpleTextViewHolder)
            // The chart label is resolved with the text view's context, so the adapter needs no
            // Context of its own.
            viewHolder.textView.text = item.getChart().getLabel(viewHolder.textView.context)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = context.layoutInflater

        if(viewType == AdapterDataItem.TEXT) {
            val view = inflater.inflate(R.layout.listitem_simple, parent, false)

            val textItemListener = object : SimpleTextViewHolder.TextItemListener {
                override fun onItemClick(position: Int) {
                    // The holder reports its click position, which is used to read back the same
                    // entry from listData.
                    val item = listData[position] as TextDataItem

                    // A text item whose kind is neither SECONDARY nor PRIMARY is clickable but
                    // triggers no callback.
                    if (item.getKind() == TextDataItem.SECONDARY) {
                        listener.onSecondaryAction()
                    } else if (item.getKind() == TextDataItem.PRIMARY) {
                        listener.onPrimaryAction()
                    }
                }
            }

            return SimpleTextViewHolder(view, textItemListener)
        }else if(viewType == AdapterDataItem.CHART){

            val view = inflater.inflate(R.layout.listitem_simple, parent, false)
            val chartItemListener = object : SimpleTextViewHolder.TextItemListener {
                override fun onItemClick(position: Int) {
                    val item = listData[position] as ChartDataItem
                    listener.onChartSelected(item.getChart())
                }
            }

            return SimpleTextViewHolder(view, chartItemListener)
        }
        // Reached when getItemDataType returns a value that neither branch above handles.
        throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
    }
}
