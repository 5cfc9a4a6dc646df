/*
 * Binds each category to a row with a label and a button, showing the category name. Taps on the
 * row or its button go to a CategoryActionListener as ExerciseCategoryRef values.
 * onCreateViewHolder inflates the rows, and onBindViewHolder hands them to bindHolder, which
 * attaches both click callbacks.
 */
package sp.repcount.activities.editcategories

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapters.ItemListAdapter
import app.list.TextButtonViewHolder
import app.ui.extensions.layoutInflater
import sp.repcount.R
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.ref.ExerciseCategoryRef

class CategoriesAdapter constructor(private val listener: CategoryActionListener)
    : ItemListAdapter<ExerciseCategory>()
{
    interface CategoryActionListener {

        fun onMoreClick(ref: ExerciseCategoryRef)

        fun onItemClick(ref: ExerciseCategoryRef)
    }

    fun bindHolder(holder: TextButtonViewHolder, position: Int) {
        val category = getItem(position) as ExerciseCategory?

        holder.bind(category?.name, object: TextButtonViewHolder.ActionListener {
            // Both callbacks look the item up again by the position they receive instead of
            // capturing the bound category. A tap therefore resolves to whatever item sits at that
            // position when it happens, and a null item is ignored.
            override fun onButtonClick(position: Int) {
                val category_ = getItem(position) as ExerciseCategory?
                if (category_ != null) {
                    listener.onMoreClick(category_.toRef())
                }
            }

            override fun onItemClick(position: Int) {
                val category_ = getItem(position) as ExerciseCategory?
                if (category_ != null) {
                    listener.onItemClick(category_.toRef())
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextButtonViewHolder {
        val inflater = parent.context.layoutInflater
        val layout = R.layout.listitem_simple_with_more
        val view = inflater.inflate(layout, parent, false)
        return TextButtonViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only TextButtonViewHolder instances.
        bindHolder(holder as TextButtonViewHolder, position)
    }
}
