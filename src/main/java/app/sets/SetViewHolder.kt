/*
 * Binds one workout set row in a RecyclerView: it fills the reps, weight, time and notes fields
 * from a WeightedSetItem, shows only the fields the exercise type uses, and reports each edit to
 * the RecordListener with the row's adapter position. bindData detaches the text watchers and the
 * more-button listener, writes the new values, then attaches them again, so filling the fields
 * while binding is not reported as a user edit. NavigationListener callbacks move focus inside the
 * row or ask the listener to move to the row above or below. Before moving down, they fill an
 * empty field from its hint. After each change, updateNumberEnabled enables the set-number view
 * only when the fields that setType requires are filled.
 */
package app.sets

import android.content.Context
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.list.SimpleTextWatcher
import app.workout.items2.WeightedSetItem
import com.google.android.material.textfield.TextInputEditText
import sp.repcount.R
import sp.repcount.database.model.ExerciseType
import sp.repcount.views.NavigationEnabledEditText
import sp.repcount.views.NavigationEnabledEditText.NavigationListener

/**
 * The context is used only to look up the input method service, and the listener receives every
 * edit, navigation request and more-button click.
 */
class SetViewHolder(itemView: View, private val context: Context, private val listener: RecordListener) :
    RecyclerView.ViewHolder(itemView) {

    private val moreButton: View = itemView.findViewById(R.id.more_button)
    private val repsLabel = itemView.findViewById<TextView>(R.id.edit_reps_label)
    private val weightLabel = itemView.findViewById<TextView>(R.id.edit_weight_label)
    private val setNumberView = itemView.findViewById<TextView>(R.id.number)
    private val timeLabel = itemView.findViewById<TextView>(R.id.time_label)
    private val timeContainer = itemView.findViewById<View>(R.id.time_container)
    private val repsContainer = itemView.findViewById<View>(R.id.reps_container)
    private val weightContainer = itemView.findViewById<View>(R.id.weight_container)
    val repsInput: NavigationEnabledEditText = itemView.findViewById(R.id.edit_reps)
    val timeInput: NavigationEnabledEditText = itemView.findViewById(R.id.edit_time)
    val weightInput: NavigationEnabledEditText = itemView.findViewById(R.id.edit_weight)
    val notesInput: TextInputEditText = itemView.findViewById(R.id.edit_notes)
    /**
     * This is null until the first bindData call. While it is null, hasRequiredInput returns
     * false, and the weight field's down navigation fills the field but moves focus nowhere.
     */
    var setType: ExerciseType? = null
        private set

    /**
     * One shared instance is set on the weight, reps and time fields. The notes field does not get
     * it.
     */
    private val focusListener = OnFocusChangeListener { view: View, hasFocus: Boolean ->
        showKeyboardOnFocus(view, hasFocus)
    }

    init {
        // This is only the starting value. bindData changes the target to time for
        // WEIGHT_AND_DURATION and back to reps for the other branch, because a recycled holder may
        // keep the previous row's setting.
        weightInput.nextFocusDownId = R.id.edit_reps
        weightInput.onFocusChangeListener = focusListener
        repsInput.onFocusChangeListener = focusListener
        timeInput.onFocusChangeListener = focusListener
    }

    /**
     * Shows keyboard basing on the focus change of a view
     */
    @Suppress("UNUSED_PARAMETER")
    private fun showKeyboardOnFocus(view: View, hasFocus: Boolean) {
        // The keyboard is only shown when a field gains focus. Losing focus does nothing here.
        if (hasFocus) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, 0)
        }
    }

    /**
     * This must run before bindData writes new text. Otherwise the attached watchers would report
     * the new item's values to the listener as edits at this position.
     */
    private fun removeWatchers() {
        repsInput.removeTextChangedListener(repsWatcher)
        weightInput.removeTextChangedListener(weightWatcher)
        notesInput.removeTextChangedListener(notesWatcher)
        timeInput.removeTextChangedListener(timeWatcher)
        moreButton.setOnClickListener(null)
    }

    /**
     * Puts the default value into an empty field. Strength sets leave the field empty
     * when the default is "0".
     */
    private fun fillDefaultValue(editText: EditText, defaultText: CharSequence?) {
        // Examples: for a STRENGTH set with an empty field, a hint of "0" leaves the field empty
        // and a hint of "20" writes "20". For other types, an empty field with a null hint gets
        // "0". A field that already has text is never overwritten.
        if (setType === ExerciseType.STRENGTH) {
            if (editText.text.isEmpty() && defaultText?.toString() != "0") {
                editText.setText(defaultText)
            }
        } else {
            if (editText.text.isEmpty()) {
                editText.setText(defaultText ?: "0")
            }
        }
        // The write can complete the required input, so the number state is recomputed. If a
        // watcher is attached to the field, the write also reaches the listener.
        updateNumberEnabled()
    }

    /**
     * Reports reps changes to the listener and fills in the weight once reps are entered.
     */
    private val repsWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            listener.onRepsChanged(
                bindingAdapterPosition,
                s.toString()
            )
            // Example: typing "8" into reps while weight is empty and its hint is "60" writes "60"
            // into weight. That write fires weightWatcher, so the listener also receives
            // onWeightChanged. Typing "0" or clearing reps leaves weight untouched.
            if (!s.isEmpty() && "0" != s.toString()) {
                fillDefaultValue(weightInput, weightInput.hint)
            }
            updateNumberEnabled()
        }
    }

    /**
     * Reports notes changes to the listener.
     */
    private val notesWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            listener.onNotesChanged(
                bindingAdapterPosition,
                s.toString()
            )
        }
    }

    /**
     * Reports weight changes to the listener.
     */
    private val weightWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            listener.onWeightChanged(
                bindingAdapterPosition,
                s.toString()
            )
            updateNumberEnabled()
        }
    }

    /**
     * Reports time changes to the listener.
     */
    private val timeWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            listener.onTimeChanged(
                bindingAdapterPosition,
                editable.toString()
            )
            updateNumberEnabled()
        }
    }

    // Leaves every key to the default handling.
    @Suppress("UNUSED_PARAMETER")
    private fun ignoreRepsKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Returning false lets the EditText handle the key normally.
        return false
    }

    @Suppress("UNUSED_PARAMETER")
    private fun focusRepsOnClick(view: View) {
        repsInput.requestFocus()
    }

    // Leaves every key to the default handling.
    @Suppress("UNUSED_PARAMETER")
    private fun ignoreTimeKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    @Suppress("UNUSED_PARAMETER")
    private fun focusTimeOnClick(view: View) {
        timeInput.requestFocus()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun focusWeightOnClick(view: View) {
        weightInput.requestFocus()
    }

    /**
     * Weight is the first visible field except for BODYWEIGHT_ONLY, where the weight container is
     * hidden.
     */
    fun focusFirstField() {
        if (setType === ExerciseType.BODYWEIGHT_ONLY) {
            repsInput.requestFocus()
        } else {
            weightInput.requestFocus()
        }
    }

    /**
     * Example: for WEIGHT_AND_DURATION with weight "40" and time empty, this returns false. The
     * reps field is ignored for that type. Any other type, or a null type, gives false.
     */
    private fun hasRequiredInput(): Boolean {
        return when (setType) {
            ExerciseType.STRENGTH,
            ExerciseType.BODYWEIGHT,
            ExerciseType.ASSISTED -> {
                !repsInput.text.isNullOrEmpty() && !weightInput.text.isNullOrEmpty()
            }
            ExerciseType.BODYWEIGHT_ONLY -> {
                !repsInput.text.isNullOrEmpty()
            }
            ExerciseType.WEIGHT_AND_DURATION -> {
                !timeInput.text.isNullOrEmpty() && !weightInput.text.isNullOrEmpty()
            }
            else -> false
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onItemClicked(itemView: View, view: View) {
        // Focus in the row is cleared before the listener is told about the click.
        itemView.clearFocus()
        // A negative position means the holder is not currently tied to an adapter item, so the
        // click is dropped.
        if (bindingAdapterPosition >= 0) {
            listener.onMoreClicked(bindingAdapterPosition, moreButton)
        }
    }

    fun bindData(setDataItem: WeightedSetItem) {
        removeWatchers()
        weightLabel.text = setDataItem.weightLabel
        repsInput.setText(setDataItem.reps)
        timeInput.setText(setDataItem.timeValue)
        weightInput.setText(setDataItem.weight)
        repsInput.hint = setDataItem.repsHint
        timeInput.hint = setDataItem.timeValueHint
        weightInput.hint = setDataItem.weightHint
        notesInput.setText(setDataItem.notes)
        notesInput.hint = setDataItem.hint
        setNumberView.text = setDataItem.tagLabel
        // This must be set before the visibility branch and the final updateNumberEnabled call,
        // because both read it.
        setType = setDataItem.exerciseType
        moreButton.visibility =
            if (setDataItem.showMoreButton) View.VISIBLE else View.INVISIBLE
        setNumberView.invalidate()
        // The watchers are attached again only after every value is written. From here on, only
        // real edits and fillDefaultValue writes reach the listener.
        repsInput.addTextChangedListener(repsWatcher)
        weightInput.addTextChangedListener(weightWatcher)
        notesInput.addTextChangedListener(notesWatcher)
        timeInput.addTextChangedListener(timeWatcher)
        moreButton.setOnClickListener(moreClickListener)
        // Every branch sets all three containers, because recycled holders keep the visibility
        // from their previous binding. BODYWEIGHT_ONLY leaves nextFocusDownId unchanged, since the
        // weight field is hidden.
        if (setType === ExerciseType.BODYWEIGHT_ONLY) {
            weightContainer.visibility = View.GONE
            timeContainer.visibility = View.GONE
            repsContainer.visibility = View.VISIBLE
        } else if (setType === ExerciseType.WEIGHT_AND_DURATION) {
            weightInput.nextFocusDownId = R.id.edit_time
            repsContainer.visibility = View.GONE
            timeContainer.visibility = View.VISIBLE
            weightContainer.visibility = View.VISIBLE
        } else {
            weightInput.nextFocusDownId = R.id.edit_reps
            repsContainer.visibility = View.VISIBLE
            timeContainer.visibility = View.GONE
            weightContainer.visibility = View.VISIBLE
        }
        // The navigation listeners are replaced on every bind. Each one captures this setDataItem,
        // so the defaults come from the current item's hints.
        timeInput.setListener(object : NavigationListener {
            override fun up() {
                weightInput.requestFocus(View.FOCUS_LEFT)
            }

            override fun down() {
                // An empty time field is filled from its hint before the listener moves focus to
                // the next row.
                fillDefaultValue(timeInput, setDataItem.timeValueHint)
                listener.onNavigateDown(bindingAdapterPosition)
            }
        })
        weightInput.setListener(object : NavigationListener {
            override fun up() {
                listener.onNavigateUp(bindingAdapterPosition)
            }

            override fun down() {
                fillDefaultValue(weightInput, setDataItem.weightHint)
                // Weight moves focus down to time or reps, whichever is visible for the type.
                // BODYWEIGHT_ONLY and a null type only get the fill.
                if (setType === ExerciseType.WEIGHT_AND_DURATION) {
                    timeInput.requestFocus()
                } else if (setType === ExerciseType.STRENGTH || setType === ExerciseType.BODYWEIGHT || setType === ExerciseType.ASSISTED) {
                    repsInput.requestFocus()
                }
            }
        })
        repsInput.setListener(object : NavigationListener {
            override fun up() {
                // Reps is the top field only in BODYWEIGHT_ONLY. For the other types, moving up
                // goes back to weight in the same row.
                if (setType === ExerciseType.BODYWEIGHT_ONLY) {
                    listener.onNavigateUp(bindingAdapterPosition)
                } else {
                    weightInput.requestFocus(View.FOCUS_LEFT)
                }
            }

            override fun down() {
                // As with time, the default is filled first and then the next row is requested.
                fillDefaultValue(repsInput, setDataItem.repsHint)
                listener.onNavigateDown(bindingAdapterPosition)
            }
        })
        repsInput.setOnKeyListener { view, keyCode, event -> ignoreRepsKey(view, keyCode, event) }
        repsLabel.setOnClickListener { view -> focusRepsOnClick(view) }
        timeInput.setOnKeyListener { view, keyCode, event -> ignoreTimeKey(view, keyCode, event) }
        timeLabel.setOnClickListener { view -> focusTimeOnClick(view) }
        weightLabel.setOnClickListener { view -> focusWeightOnClick(view) }
        updateNumberEnabled()
    }

    private fun updateNumberEnabled() {
        val hasInput = hasRequiredInput()
        setNumberView.isEnabled = hasInput
        // An empty state set makes the background drawable show its not-enabled appearance. The
        // enabled state makes it show the enabled one.
        val stateSet = if (hasInput) intArrayOf(android.R.attr.state_enabled) else IntArray(0)
        setNumberView.background.setState(stateSet)
    }

    /**
     * One click listener instance is created per holder. bindData reattaches it, and
     * removeWatchers detaches it.
     */
    private val moreClickListener =
        OnClickListener { view -> onItemClicked(itemView, view) }
}
