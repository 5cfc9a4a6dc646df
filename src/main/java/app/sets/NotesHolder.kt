/*
 * Holds a notes-only row: edits to the notes field go to the RecordListener with the row's adapter
 * position, focus on the field opens the soft keyboard, and the more button is routed to the
 * listener. There is no bind method, so the caller sets the content and must pair attachWatchers
 * and detachWatchers around its own setText calls.
 */
package app.sets

import android.content.Context
import android.text.Editable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.list.SimpleTextWatcher
import sp.repcount.R
import sp.repcount.views.NavigationEnabledEditText

internal class NotesHolder(
    itemView: View,
    private val context: Context,
    private val listener: RecordListener
) : RecyclerView.ViewHolder(itemView) {
    val notesEdit: NavigationEnabledEditText = itemView.findViewById(R.id.edit_notes)
    private val moreButton: View = itemView.findViewById(R.id.more_button)
    val numberView: TextView = itemView.findViewById(R.id.number)

    private val notesWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            listener.onNotesChanged(bindingAdapterPosition, s.toString())
        }
    }

    /**
     * The keyboard is requested only when the field gains focus; losing focus does nothing here.
     */
    private val focusListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(v, 0)
        }
    }

    private val moreClickListener = View.OnClickListener {
        // Focus is cleared before the listener runs. moreButton is passed as the clicked view, and
        // it is the only view this listener is set on.
        itemView.clearFocus()
        listener.onMoreClicked(bindingAdapterPosition, moreButton)
    }

    init {
        notesEdit.onFocusChangeListener = focusListener
    }

    fun attachWatchers() {
        notesEdit.addTextChangedListener(notesWatcher)
        moreButton.setOnClickListener(moreClickListener)
    }

    fun detachWatchers() {
        notesEdit.removeTextChangedListener(notesWatcher)
        // Also removes the click listener, so a detached row ignores taps on the more button until
        // attachWatchers runs again.
        moreButton.setOnClickListener(null)
    }
}
