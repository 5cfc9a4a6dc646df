/*
 * A RecyclerView adapter that shows a fixed list of EditSoundOption rows and reports taps back
 * through OptionListener. Each row's radio button mirrors the option's isChecked flag, a lock icon
 * appears only for locked options, and the label comes from the name resource of the option's
 * value. The adapter never changes the list or the checked state itself.
 */
package sp.repcount.activities.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.settings.EditSoundOption
import app.settings.SoundOptionViewHolder
import sp.repcount.R

class OptionsAdapter(
    private val options: List<EditSoundOption>,
    private val listener: OptionListener
) : RecyclerView.Adapter<SoundOptionViewHolder>() {

    interface OptionListener {
        fun onOptionSelected(option: EditSoundOption)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundOptionViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_premium_checkbox, parent, false)
        return SoundOptionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SoundOptionViewHolder, position: Int) {
        val soundOption = options[position]

        holder.radioButton.isChecked = soundOption.isChecked
        // With the radio button not clickable, taps reach the row's click listener, and the
        // checked state changes only when the data changes and the row is bound again.
        holder.radioButton.isClickable = false

        // Set lock visibility
        holder.lock.visibility = if (soundOption.isLocked) View.VISIBLE else View.GONE

        holder.text.text = holder.text.context.getText(soundOption.value.nameResId())

        // Click listener
        holder.itemView.setOnClickListener {
            // The lambda captures the option bound at this moment. The listener must update the
            // data and notify the adapter for the new selection to appear.
            listener.onOptionSelected(soundOption)
        }
    }

    override fun getItemCount() = options.size
}
