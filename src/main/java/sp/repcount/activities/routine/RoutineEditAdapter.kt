/*
 * Drives an editing list for one routine exercise, made of reorder, replace and delete buttons,
 * section headers, warm-up and set count fields, a notes field and dividers. Items arrive through
 * ListAdapter with RoutineExerciseItemDiffCallback, and each item's kind ordinal is its view type.
 * onCreateViewHolder maps that ordinal back to a holder, and onBindViewHolder fills the holder and
 * wires in the Action the row should emit. Every click and text edit ends up as an Action passed
 * to the single callback.
 */
package sp.repcount.activities.routine

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.diff.RoutineExerciseItemDiffCallback
import app.routine.EditItemType
import app.routine.RoutineExerciseItem
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.list.DividerViewHolder
import app.list.SimpleTextWatcher
import sp.repcount.R
import sp.repcount.database.model.ref.RoutineExerciseRef
import statistics.adapter.SectionHeaderViewHolder

class RoutineEditAdapter(
        private val context: Context,
        val callback: (Action) -> Unit
) : ListAdapter<RoutineExerciseItem, RecyclerView.ViewHolder>(RoutineExerciseItemDiffCallback()) {

    /**
     * One filter instance shared by both count fields, limiting them to two characters, so the
     * largest count that can be typed is 99.
     */
    private val lengthFilter = InputFilter.LengthFilter(2)

    override fun getItemViewType(position: Int): Int {
        // The ordinal must match the EditItemType branches in onCreateViewHolder. Reordering or
        // inserting enum constants changes these numbers, but both sides move together because
        // both use ordinal.
        return getItem(position).kind.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item: RoutineExerciseItem = getItem(position)) {
            is RoutineExerciseItem.ReorderItem -> (holder as ButtonViewHolder).bind(
                    context.getString(R.string.workout__reorder), Action.Reorder)
            is RoutineExerciseItem.ReplaceItem -> (holder as ButtonViewHolder).bind(
                    context.getString(R.string.workout__replace), Action.Replace)
            is RoutineExerciseItem.DeleteItem -> (holder as DeleteViewHolder).bind(Action.Delete)
            is RoutineExerciseItem.SectionHeaderItem -> (holder as SectionHeaderViewHolder).textView.text =
                    item.title
            is RoutineExerciseItem.NumWarmupItem -> (holder as TextFieldViewHolder).bind(
                    item.value,
                    context.getString(R.string.routine__num_warmup_sets),
                    lengthFilter,
                    InputType.TYPE_CLASS_NUMBER
            ) { callback(Action.NumWarmupSets(it)) }
            is RoutineExerciseItem.NumSetsItem -> (holder as TextFieldViewHolder).bind(
                    item.value,
                    context.getString(R.string.routine__num_sets),
                    lengthFilter,
                    InputType.TYPE_CLASS_NUMBER
            ) { callback(Action.NumSets(it)) }
            is RoutineExerciseItem.NotesItem -> (holder as TextFieldViewHolder).bind(
                    item.notes,
                    context.getString(R.string.common__notes),
                    null,
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            ) { callback(Action.Notes(it, item.ref)) }
            is RoutineExerciseItem.Divider -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            EditItemType.button.ordinal -> {
                val view: View = LayoutInflater.from(parent.context).inflate(
                        R.layout.listitem_button, parent, false
                )
                // Reorder and Replace share this holder type. The Action is supplied later by
                // bind, and a click before any bind yields null, which is dropped here.
                ButtonViewHolder(view) { if (it != null) callback(it) }
            }
            EditItemType.delete.ordinal -> {
                val view: View = LayoutInflater.from(parent.context).inflate(
                        R.layout.listitem_button_delete, parent, false
                )
                DeleteViewHolder(view) { if (it != null) callback(it) }
            }
            EditItemType.sectionHeader.ordinal -> SectionHeaderViewHolder(parent)
            EditItemType.notes.ordinal -> TextFieldViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.listitem_textfield, parent, false
                    )
            )
            // Warm-up and set counts share the number-field layout and differ only in the hint and
            // Action given at bind time.
            EditItemType.num_set.ordinal, EditItemType.num_warmp_up.ordinal -> TextFieldViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.listitem_numberfield, parent, false
                    )
            )
            EditItemType.divider.ordinal -> DividerViewHolder(parent)
            else -> throw IllegalStateException("No such element")
        }
    }

    /**
     * The singleton actions come from the buttons. The other three carry the raw field text, and
     * Notes also carries the reference of the exercise the notes belong to.
     */
    sealed class Action {
        object Reorder : Action()
        object Replace : Action()
        object Delete : Action()
        class NumWarmupSets(val value: String?) : Action()
        class NumSets(val value: String?) : Action()
        class Notes(val value: String?, val routineExercise: RoutineExerciseRef) : Action()
    }

    inner class TextFieldViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Swapped on every bind, so a recycled holder reports edits only to the row it currently
         * shows.
         */
        private var onTextChange: ((String) -> Unit)? = null
        private val inputLayout: TextInputLayout = view.findViewById(R.id.placeholder)
        private val editText: TextInputEditText = view.findViewById(R.id.text)

        init {
            // One watcher is added per holder for its whole life; it forwards to whatever
            // onTextChange is set at the moment.
            editText.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable?) {
                    onTextChange?.invoke(editable.toString())
                }
            })
        }

        fun bind(text: String?, hint: String?,
                 filter: InputFilter? = null, inputType: Int, onTextChange: (String) -> Unit) {
            // Clearing the callback first means the setText below runs while onTextChange is null,
            // so loading stored text does not emit an Action, and the previous row's callback
            // cannot receive the new row's text.
            this.onTextChange = null
            editText.setText(text)
            editText.inputType = inputType
            // A null filter gives an empty array, which also drops a filter left over from an
            // earlier bind.
            editText.filters = filter?.let { arrayOf(it) } ?: arrayOf()
            editText.hint = hint
            // Set last so that only changes made after binding reach the callback.
            this.onTextChange = onTextChange
        }
    }

    inner class DeleteViewHolder(view: View, action: (Action?) -> Unit) :
            RecyclerView.ViewHolder(view) {
        private val deleteButton: View = view.findViewById(R.id.button_delete)

        init {
            deleteButton.setOnClickListener { handleClick(action) }
        }

        /**
         * Read when the click happens rather than when the listener is made, so rebinding changes
         * the emitted action without replacing the listener.
         */
        private var currentAction: Action? = null

        private fun handleClick(onClick: (Action?) -> Unit) {
            onClick(currentAction)
        }

        fun bind(action: Action) {
            this.currentAction = action
        }
    }

    inner class ButtonViewHolder(
            view: View,
            action: (Action?) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        private val button: MaterialButton = view.findViewById(R.id.button)

        init {
            button.setOnClickListener {
                handleClick(action)
            }
        }

        private fun handleClick(onClick: (Action?) -> Unit) {
            onClick(currentAction)
        }

        /**
         * Null until the first bind; onCreateViewHolder's lambda ignores null.
         */
        private var currentAction: Action? = null

        fun bind(text: String, action: Action) {
            button.text = text
            currentAction = action
        }
    }

}
