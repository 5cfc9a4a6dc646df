package timers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip

/**
 * The item view is the chip itself (list_item_timer_shortcut).
 */
class TimerShortcutViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val chip: Chip = view as Chip
}
