/*
 * Shows one editable multi-line text field for each workout set in a RecyclerView. Each field is
 * prefilled with that set's notes and uses the name of the set's exercise as its hint. Every edit
 * is reported to an OnTextChangedListener together with the set's ref. Each bind loads the set
 * again from the default Realm. The view holder keeps a single text watcher that forwards to
 * whichever callback the latest bind installed.
 */
package sp.repcount.activities.workout

import android.text.Editable
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import app.ui.extensions.layoutInflater
import app.realm.facade.RealmUtils2
import sp.repcount.R
import sp.repcount.database.model.ref.WorkoutSetRef
import app.list.SimpleTextWatcher

/**
 * Row order and count follow workoutSetIds exactly; the array is never changed here.
 */
class WorkoutSetTextAdapter(
    private val workoutSetIds: Array<WorkoutSetRef>,
    val listener: OnTextChangedListener
) : RecyclerView.Adapter<WorkoutSetTextAdapter.TextFieldViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextFieldViewHolder {
        val inflater = parent.context.layoutInflater
        val view = inflater.inflate(R.layout.listitem_textfield, parent, false)
        return TextFieldViewHolder(view)
    }

    override fun getItemCount(): Int {
        return workoutSetIds.size
    }

    override fun onBindViewHolder(holder: TextFieldViewHolder, position: Int) {
        val workoutSetRef = workoutSetIds[position]
        // The set is fetched on every bind; if it resolves to null, the field gets no text and no
        // hint.
        val workoutSet = workoutSetRef.fetchWorkoutSet(RealmUtils2.getDefaultRealm("RoutineExercise"))
        // The lambda captures this row's workoutSetRef, so an edit reports the ref of the set that
        // is shown now, even after the holder is recycled.
        holder.bind(workoutSet?.notes, workoutSet?.exercise?.displayName) { text: String -> listener.onTextChanged(text, workoutSetRef) }
    }

    class TextFieldViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val textView = view.findViewById<TextView>(R.id.text).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            // The watcher is added once per holder. It reads the current onTextChanged field on
            // each change, so a rebind swaps the target without stacking watchers.
            addTextChangedListener(object: SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable?) {
                    onTextChanged?.invoke(editable.toString())
                }
            })
        }

        private val textInputLayout = view.findViewById<TextInputLayout>(R.id.placeholder)

        private var onTextChanged: ((String) -> Unit)? = null

        /**
         * Clearing and restoring the callback around the text update keeps the programmatic fill
         * from being reported to the listener as a user edit.
         */
        fun bind(notes: String?, hint: String?, onTextChanged: (String) -> Unit) {
            // Detach the callback while the text is set so it does not fire for the old item
            this.onTextChanged = null
            textView.text = notes
            textInputLayout.hint = hint
            this.onTextChanged = onTextChanged
        }
    }

    interface OnTextChangedListener {

        fun onTextChanged(text: String, workoutSetRef: WorkoutSetRef)
    }
}
