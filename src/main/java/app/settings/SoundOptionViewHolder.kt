/*
 * Holds the radio button, label and lock icon of one sound option row. They are looked up once in
 * init, so binding the row does not repeat findViewById.
 */
package app.settings

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R

class SoundOptionViewHolder internal constructor(
    view: View
) : RecyclerView.ViewHolder(view) {


    val radioButton: RadioButton
    val text: TextView
    val lock: View

    init {
        radioButton = view.findViewById(R.id.radioButton)
        text = view.findViewById(R.id.text)
        lock = view.findViewById(R.id.lock)
    }
}
