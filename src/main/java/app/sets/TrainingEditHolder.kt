/*
 * Backs the editable header of a training: title, notes and body weight text fields, plus start
 * date, start time and end time views that behave like buttons. Each text edit is sent to
 * ItemListener as the field's whole text, with no adapter position, so the listener is expected to
 * serve a single header. Each date or time view calls the same callback when clicked and when it
 * gains focus, so reaching it by focus traversal triggers the same action as a tap. Watchers are
 * not attached at construction; the caller must call attachWatchers and pair it with
 * detachWatchers around programmatic text changes.
 */
package app.sets

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.list.SimpleTextWatcher
import sp.repcount.R

internal class TrainingEditHolder(
    itemView: View,
    private val listener: ItemListener
) : RecyclerView.ViewHolder(itemView) {
    val titleEdit: EditText = itemView.findViewById(R.id.titleText)
    val notesEdit: EditText = itemView.findViewById(R.id.notes)
    val bodyWeightEdit: EditText = itemView.findViewById(R.id.bodyWeight)
    val startTimeView: TextView = itemView.findViewById(R.id.startTime)
    val startDateView: TextView = itemView.findViewById(R.id.startDate)
    val endTimeView: TextView = itemView.findViewById(R.id.endTime)

    private val bodyWeightWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            listener.onBodyWeightChanged(s.toString())
        }
    }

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

    init {
        endTimeView.setOnClickListener { v ->
            listener.onEndTimeClicked()
        }
        // The callback fires only on gaining focus. Losing focus does nothing.
        endTimeView.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                listener.onEndTimeClicked()
            }
        }
        startTimeView.setOnClickListener {  v -> listener.onStartTimeClicked() }
        startTimeView.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                listener.onStartTimeClicked()
            }
        }
        startDateView.setOnClickListener { v -> listener.onStartDateClicked()}
        startDateView.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                listener.onStartDateClicked()
            }
        }
    }

    /**
     * Each call adds the watchers again, so without a detachWatchers in between, every edit would
     * reach the listener once per attach.
     */
    fun attachWatchers() {
        titleEdit.addTextChangedListener(titleWatcher)
        notesEdit.addTextChangedListener(notesWatcher)
        bodyWeightEdit.addTextChangedListener(bodyWeightWatcher)
    }

    /**
     * Removing watchers that are not attached has no effect, so calling this before the first
     * attachWatchers is harmless.
     */
    fun detachWatchers() {
        titleEdit.removeTextChangedListener(titleWatcher)
        notesEdit.removeTextChangedListener(notesWatcher)
        bodyWeightEdit.removeTextChangedListener(bodyWeightWatcher)
    }

    /**
     * The callbacks receive raw field text, including empty strings. Any parsing, such as of body
     * weight, is left to the implementer.
     */
    interface ItemListener {
        fun onTitleChanged(newTitle: String)
        fun onNotesChanged(newNotes: String)
        fun onBodyWeightChanged(newBodyWeight: String)
        fun onStartTimeClicked()
        fun onEndTimeClicked()
        fun onStartDateClicked()
    }

}
