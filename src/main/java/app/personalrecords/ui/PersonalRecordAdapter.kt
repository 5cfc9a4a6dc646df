/*
 * Shows personal records as a RecyclerView list of section headers and record rows, all taken from
 * one `items` list. Each row's `type` sets its view type, and onCreateViewHolder turns that into
 * either a clickable record holder or a header holder. A click on a record row is looked up in
 * `items` by position and passed to the listener with the row's workout id and record type.
 */
package app.personalrecords.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import personalrecords.PersonalRecordsViewModel
import sp.repcount.R
import sp.repcount.activities.personalrecords.PersonalRecordType
import statistics.adapter.SectionHeaderViewHolder

class PersonalRecordAdapter(context: Context, private val listener: OnRecordClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnRecordClickListener {
        fun onRecordClick(workoutId: String?, personalRecordType: PersonalRecordType?)
    }

    private val inflater: LayoutInflater = context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE
    ) as LayoutInflater

    /**
     * Assigning a new list refreshes every row, because notifyDataSetChanged gives no detail of
     * what changed.
     */
    var items: List<PersonalRecordsViewModel.PersonalRecordRow> = ArrayList()
        set(value) {
            field = value

            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
       // The view type returned here is what onCreateViewHolder receives, so it must be ROW_TYPE
       // for record rows.
       return items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = items[position]

        // Only one of these branches matches a holder; record rows fill three text views and
        // headers fill only the title.
        if(holder is PersonalRecordViewHolder) {
            holder.labelView.text = itemData.title
            holder.dateView.text = itemData.date
            holder.valueView.text = itemData.value
        }

        if(holder is SectionHeaderViewHolder) {
            holder.textView.text = itemData.title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A viewType equal to ROW_TYPE gets the clickable listitem_pr holder. Every other
        // viewType gets a SectionHeaderViewHolder.
        if(viewType == PersonalRecordsViewModel.ROW_TYPE) {
            val view = inflater.inflate(R.layout.listitem_pr, parent, false)
            // The click callback reads `items` when the click happens, so it reports the row now
            // at that position, even after the list was replaced.
            return PersonalRecordViewHolder(view, object : PersonalRecordViewHolder.OnItemClickListener {
                override fun onPositionClick(position: Int) {
                    val item = items[position]
                    listener.onRecordClick(item.workoutId, item.personalRecordType)
                }
            })
        }

        return SectionHeaderViewHolder(parent)
    }
}
