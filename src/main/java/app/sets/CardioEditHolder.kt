/*
 * Binds one cardio set row in a RecyclerView to editable minutes, seconds, distance, kcal and
 * notes fields, and reports each edit to a RecordListener keyed by the row's adapter position.
 * bind() detaches the text watchers, writes the item's values and hints into the fields, then
 * reattaches the watchers, so its own setText calls are not reported back as user edits. Every
 * watcher also recomputes whether the row's number badge looks enabled. The init block makes each
 * caption focus its field and chains the fields' up/down navigation. Moving up from minutes asks
 * the listener to remove the row. showKeyboard puts focus on minutes and opens the soft keyboard.
 */
package app.sets

import android.content.Context
import android.text.Editable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.list.SimpleTextWatcher
import app.workout.items2.CardioSetItem
import sp.repcount.R
import sp.repcount.database.model.ExerciseType
import sp.repcount.views.NavigationEnabledEditText

/**
 * The context is used only to reach the input method service in showKeyboard. The listener
 * receives every edit and the more-button click, each tagged with this holder's position at the
 * moment of the event.
 */
internal class CardioEditHolder(
    itemView: View,
    private val context: Context,
    private val listener: RecordListener,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each caption is a plain view that init wires so a click on it moves focus into its paired
     * edit field.
     */
    private val kcalCaption: View = itemView.findViewById(R.id.edit_kcal_caption)
    val kcalEdit: NavigationEnabledEditText = itemView.findViewById(R.id.edit_kcal)
    private val distanceCaption: View = itemView.findViewById(R.id.edit_distance_caption)
    val distanceEdit: NavigationEnabledEditText = itemView.findViewById(R.id.edit_distance)
    private val secondsCaption: View = itemView.findViewById(R.id.edit_seconds_caption)
    val secondsEdit: NavigationEnabledEditText = itemView.findViewById(R.id.edit_seconds)
    private val minutesCaption: View = itemView.findViewById(R.id.edit_minutes_caption)
    val minutesEdit: NavigationEnabledEditText = itemView.findViewById(R.id.edit_minutes)
    private val notesCaption: View = itemView.findViewById(R.id.edit_notes_caption)
    val notesEdit: NavigationEnabledEditText = itemView.findViewById(R.id.edit_notes)
    /**
     * Shows the item's tagLabel. updateButtonState drives both its enabled flag and its background
     * drawable state.
     */
    private val numberView: TextView = itemView.findViewById(R.id.number)
    private val moreButton: View = itemView.findViewById(R.id.more_button)
    /**
     * The kcal and distance containers are shown only for ExerciseType.CARDIO; bind sets them to
     * GONE for every other type.
     */
    private val kcalContainer: View = itemView.findViewById(R.id.kcal_container)
    private val distanceContainer: View = itemView.findViewById(R.id.distance_container)

    private val moreClickListener = View.OnClickListener { v ->
        val position = bindingAdapterPosition
        listener.onMoreClicked(position, v)
        // The focus is cleared after the listener runs, so no field in this row keeps focus.
        itemView.clearFocus()
    }

    /**
     * All five watchers follow the same pattern: they pass the field's full current text as a
     * String, then refresh the badge state. Only minutes and seconds actually change that state.
     */
    private val kcalWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            listener.onKcalChanged(bindingAdapterPosition, s.toString())
            updateButtonState()
        }
    }

    private val secondsWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            listener.onSecondsChanged(bindingAdapterPosition, s.toString())
            updateButtonState()
        }
    }

    private val minutesWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            listener.onMinutesChanged(bindingAdapterPosition, s.toString())
            updateButtonState()
        }
    }

    private val distanceWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            listener.onDistanceChanged(bindingAdapterPosition, s.toString())
            updateButtonState()
        }
    }

    private val notesWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            listener.onNotesChanged(bindingAdapterPosition, s.toString())
            updateButtonState()
        }
    }

    init {
        setFocusNext(kcalCaption, kcalEdit)
        setFocusNext(distanceCaption, distanceEdit)
        setFocusNext(secondsCaption, secondsEdit)
        setFocusNext(minutesCaption, minutesEdit)
        setFocusNext(notesCaption, notesEdit)

        // The down chain runs minutes → seconds → notes → distance → kcal. Up walks the same chain
        // in reverse, and up from minutes removes the row instead of moving focus.
        minutesEdit.setListener(object : NavigationEnabledEditText.NavigationListener {
            override fun down() {
                secondsEdit.requestFocus()
            }

            override fun up() {
                listener.onRemoveRequested(bindingAdapterPosition)
            }
        })
        secondsEdit.setListener(object : NavigationEnabledEditText.NavigationListener {
            override fun down() {
                notesEdit.requestFocus()
            }

            override fun up() {
                // Upward moves pass the FOCUS_LEFT direction hint, while downward moves use plain
                // requestFocus.
                minutesEdit.requestFocus(View.FOCUS_LEFT)
            }
        })
        notesEdit.setListener(object : NavigationEnabledEditText.NavigationListener {
            override fun down() {
                distanceEdit.requestFocus()
            }

            override fun up() {
                secondsEdit.requestFocus(View.FOCUS_LEFT)
            }
        })
        distanceEdit.setListener(object : NavigationEnabledEditText.NavigationListener {
            override fun down() {
                kcalEdit.requestFocus()
            }

            override fun up() {
                notesEdit.requestFocus(View.FOCUS_LEFT)
            }
        })
        kcalEdit.setListener(object : NavigationEnabledEditText.NavigationListener {
            // The down action is empty, so kcal is the end of the chain and a down key there does
            // nothing.
            override fun down() {
            }

            override fun up() {
                distanceEdit.requestFocus(View.FOCUS_LEFT)
            }
        })
    }

    /**
     * addTextChangedListener adds to a list rather than replacing, so each call must follow a
     * matching detachWatchers or every edit would be reported twice. setOnClickListener replaces
     * any earlier listener, which is why it is not undone in detachWatchers.
     */
    private fun attachWatchers() {
        minutesEdit.addTextChangedListener(minutesWatcher)
        secondsEdit.addTextChangedListener(secondsWatcher)
        distanceEdit.addTextChangedListener(distanceWatcher)
        notesEdit.addTextChangedListener(notesWatcher)
        kcalEdit.addTextChangedListener(kcalWatcher)
        moreButton.setOnClickListener(moreClickListener)
    }

    private fun setFocusNext(view: View, next: View) {
        view.setOnClickListener { focusView(next, it) }
    }

    private fun focusView(view: View, clicked: View?) {
        view.requestFocus()
    }

    /**
     * Only minutes and seconds count as input; distance, kcal and notes are ignored. A null or
     * empty text counts as empty. For example, minutes "" and seconds "30" gives true.
     */
    private fun hasInput(): Boolean {
        return minutesEdit.text?.isNotEmpty() == true || secondsEdit.text?.isNotEmpty() == true
    }

    private fun detachWatchers() {
        minutesEdit.removeTextChangedListener(minutesWatcher)
        secondsEdit.removeTextChangedListener(secondsWatcher)
        distanceEdit.removeTextChangedListener(distanceWatcher)
        notesEdit.removeTextChangedListener(notesWatcher)
        kcalEdit.removeTextChangedListener(kcalWatcher)
    }

    private fun updateButtonState() {
        val enabled = hasInput()
        // A state-list background reads its state array, so passing state_enabled or an empty
        // array switches the badge's drawn look to match isEnabled.
        numberView.background.state = if (enabled) intArrayOf(android.R.attr.state_enabled) else intArrayOf()
        numberView.isEnabled = enabled
    }

    fun bind(setDataItem: CardioSetItem) {
        // Must run before the setText calls below; otherwise each one would fire a watcher and
        // send the stored value back to the listener as if the user had typed it.
        detachWatchers()

        distanceEdit.setText(setDataItem.distance)
        distanceEdit.setHint(setDataItem.distanceHint)
        kcalEdit.setText(setDataItem.kcal)
        kcalEdit.setHint(setDataItem.kcalHint)
        secondsEdit.setText(setDataItem.secondsBurnt)
        secondsEdit.setHint(setDataItem.secondsBurntHint)
        minutesEdit.setText(setDataItem.minutesBurnt)
        minutesEdit.setHint(setDataItem.minutesBurntHint)
        notesEdit.setText(setDataItem.notes)
        notesEdit.setHint(setDataItem.notesHint)
        numberView.text = setDataItem.tagLabel
        // GONE also removes the container's layout space, unlike INVISIBLE.
        distanceContainer.visibility = if (setDataItem.exerciseType == ExerciseType.CARDIO) View.VISIBLE else View.GONE
        kcalContainer.visibility = if (setDataItem.exerciseType == ExerciseType.CARDIO) View.VISIBLE else View.GONE

        attachWatchers()
    }

    /**
     * Focus is requested first so the keyboard is attached to the minutes field. The flags value 0
     * asks for the keyboard with no extra options.
     */
    fun showKeyboard() {
        minutesEdit.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(minutesEdit, 0)
    }
}
