/*
 * Binds exercises to rows that show the display name and a more button, and turns row and button
 * clicks into ExerciseActionListener calls. At click time the handlers look the item up again from
 * the position passed back, rather than using the item captured at bind time.
 */
package sp.repcount.activities.editexercise

import adapters.ItemListAdapter
import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.layoutInflater
import sp.repcount.R
import sp.repcount.database.model.Exercise
import app.list.TextButtonViewHolder

class ExerciseListAdapter(
    val listener: ExerciseActionListener
) : ItemListAdapter<Exercise>() {
	interface ExerciseActionListener {
		fun onEditExercise(exercise: Exercise?)

		fun onMoreClick(exercise: Exercise)
	}

	@SuppressLint("ResourceAsColor")
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// onCreateViewHolder only ever makes TextButtonViewHolder, so this cast holds for every
		// holder it binds.
		holder as TextButtonViewHolder
		bindExercise(holder, position)
	}

	fun bindExercise(holder: TextButtonViewHolder, position: Int) {
		val item = getItem(position)
		holder.bind(
            item?.displayName,
            object : TextButtonViewHolder.ActionListener {
                override fun onItemClick(index: Int) {
                    // A NO_POSITION index is dropped before lookup, so getItem is never called
                    // with it.
                    if (index == RecyclerView.NO_POSITION) {
                        return
                    }
                    val item = getItem(index)
                    // Null items produce no callback, so onEditExercise never receives null from
                    // this adapter.
                    if (item != null) {
                        listener.onEditExercise(item)
                    }
                }

                override fun onButtonClick(index: Int) {
                    if (index == RecyclerView.NO_POSITION) {
                        return
                    }
                    val item = getItem(index)
                    if (item != null) {
                        listener.onMoreClick(item)
                    }
                }
            }
		)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextButtonViewHolder {
		val view = parent.context.layoutInflater.inflate(
			R.layout.listitem_simple_with_more,
			parent, false
		)
		return TextButtonViewHolder(view)
	}
}
