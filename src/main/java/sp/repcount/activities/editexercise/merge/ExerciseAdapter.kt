/*
 * Shows exercises as single-line text rows and reports which exercise the user tapped. Each row is
 * inflated from a simple list-item layout and bound to the exercise's display name. A tap is
 * turned back into an item through getItem and handed to the listener.
 */
package sp.repcount.activities.editexercise.merge

import adapters.ItemListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import app.ui.extensions.layoutInflater
import sp.repcount.R
import sp.repcount.database.model.Exercise
import viewholders.TextViewHolder

class ExerciseAdapter(val listener: ExerciseClickListener) : ItemListAdapter<Exercise>() {

    interface ExerciseClickListener {
        fun onExerciseClick(exercise: Exercise?)
    }

    fun bindExercise(holder: TextViewHolder, position: Int) {
        holder.bindText((getItem(position) as Exercise?)?.displayName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val context = parent.context
        val inflater = context.layoutInflater
        val rootView = inflater.inflate(R.layout.listitem_simple, parent, false)

        return TextViewHolder(rootView, object : TextViewHolder.ItemClickListener {
            // The exercise is looked up by position when the tap happens, so a recycled holder
            // reports the item it is showing at that moment.
            override fun onItemClick(position: Int) = listener.onExerciseClick(getItem(position) as Exercise?)
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindExercise(holder as TextViewHolder, position)
    }
}
