/*
 * Holds the title, notes and target-type fields of an editable row and reports title and notes
 * edits through TextChangeListener.
 */
package workout.ui

import android.text.Editable
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.list.SimpleTextWatcher
import sp.repcount.R

class TitleNotesViewHolder(itemView: View, private val listener: TextChangeListener):
    RecyclerView.ViewHolder(itemView) {
    val titleEdit: EditText = itemView.findViewById(R.id.titleText)
    val notesEdit: EditText = itemView.findViewById(R.id.notes)
    val targetType: AutoCompleteTextView = itemView.findViewById(R.id.target_type)

    /**
     * Kept as fields so that detachWatchers removes the same instances that attachWatchers added.
     */
    private val titleWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            listener.onTitleChanged(s.toString())
        }
    }

    private val notesWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            listener.onNotesChanged(s.toString())
        }
    }

    /**
     * Each call adds the watchers again, so a second call without detachWatchers in between
     * reports every edit twice; detaching before setting text in code keeps that text from
     * reaching the listener.
     */
    fun attachWatchers() {
        titleEdit.addTextChangedListener(titleWatcher)
        notesEdit.addTextChangedListener(notesWatcher)
    }

    fun detachWatchers() {
        titleEdit.removeTextChangedListener(titleWatcher)
        notesEdit.removeTextChangedListener(notesWatcher)
    }

    interface TextChangeListener {
        fun onTitleChanged(title: String)
        fun onNotesChanged(notes: String)
    }
}
