/*
 * Shows a workout plan as a RecyclerView of header and workout rows. The fragment sets items and
 * then notifies the adapter. Each row's stored type picks its holder, and binding fills in the
 * title, subtitle or lock icon. A row tap is turned back into that item's id, title and lock flag
 * and passed to the ItemListener.
 */
package sp.repcount.activities.programstore.workoutplan

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.viewholder.ImageTextViewHolder
import workoutdetail.HeaderViewHolder
import workoutdetail.LockState
import sp.repcount.R

class WorkoutPlanAdapter(val listener: ItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface ItemListener {
        fun onItemClick(id: String, title: String, locked: Boolean, sourceView: View)
    }

    var items: List<WorkoutDetailWorkoutItemData> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type;
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       val item = items[position];
        if(holder is ImageTextViewHolder) {
            holder.textView.text = item.title;
            // Holders are reused, so the image is cleared for unlocked rows; otherwise a lock icon
            // from an earlier row would stay visible.
            if(item.status == LockState.locked) {
                holder.imageView.setImageResource(R.drawable.ic_lock_black_24dp)
            } else {
                holder.imageView.setImageDrawable(null);
            }
            // The item id is the shared element name that the fragment pairs with the tapped view
            // when navigating.
            holder.itemView.transitionName=item.id
        } else if(holder is HeaderViewHolder) {
            holder.titleView.text = item.title;
            holder.subtitleView.text = item.subtitle;
            holder.subtitleView.visibility = if(item.subtitle != null) View.VISIBLE else View.GONE;
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Type 0 gets a header holder, and any other type gets a tappable image-text holder.
        return  if(viewType == WorkoutDetailWorkoutItemData.getTypeHeader()) {
            HeaderViewHolder(parent)
        } else {
            ImageTextViewHolder(parent, object : ImageTextViewHolder.ImageItemListener {
               override fun onItemClick(pos: Int, sourceView: View) {
                   val item = items[pos];
                   listener.onItemClick(item.id, item.title, item.status == LockState.locked, sourceView);
               }
            })
        }
    }
}
