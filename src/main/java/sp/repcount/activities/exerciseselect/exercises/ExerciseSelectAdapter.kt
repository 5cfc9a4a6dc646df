/*
 * Shows a list of exercise rows and reports taps on them, with `WorkoutItemDiffCallback` working
 * out list changes. `onCreateViewHolder` inflates one layout for every row and gives each
 * `ActionViewHolder` the shared `actionListener`. `onBindViewHolder` turns each item's superset
 * indicator into a circle and number. Row events carry an index, and the item at that index is
 * looked up only when the click happens.
 */
package sp.repcount.activities.exerciseselect.exercises

import listitems.ExerciseListItem
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R
import sp.repcount.activities.exerciseselect.SuperSetIndicator
import sp.repcount.database.model.Exercise
import ui.diff.WorkoutItemDiffCallback
import viewholders.ActionViewHolder

internal class ExerciseSelectAdapter(
    private val context: Context,
    listener: Listener,
) : ListAdapter<ExerciseListItem, RecyclerView.ViewHolder>(
    WorkoutItemDiffCallback()
) {
    /**
     * Fetched once from the context and reused for every row that gets inflated.
     */
    private var inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Loaded once, and this same nullable `Drawable` instance is handed to every row that shows a
     * circle.
     */
    private val circleDrawable: Drawable? = ContextCompat.getDrawable(
            context,
            R.drawable.circle,
    )

    /**
     * Maps the holder's three callbacks onto `Listener`: more goes to `onItemMenuClick`, row goes
     * to `onItemLongClick`, and info goes to `onItemClick`. Each one resolves the exercise from
     * the list that is current at click time.
     */
    private val actionListener: ActionViewHolder.ActionListener =
        object : ActionViewHolder.ActionListener {
            override fun onMoreClick(index: Int) {
                getItem(index)?.also {
                    listener.onItemMenuClick(
                        it.exercise,
                        index
                    )
                }
            }

            override fun onRowClick(index: Int) {
                getItem(index)?.also {
                    listener.onItemLongClick(
                        it.exercise,
                        index
                    )
                }
            }

            override fun onInfoClick(index: Int) {
                getItem(index)?.also {
                    listener.onItemClick(
                        it.exercise,
                        index
                    )
                }
            }
        }

    internal interface Listener {
        fun onItemClick(item: Exercise, index: Int)
        fun onItemLongClick(item: Exercise, index: Int)
        fun onItemMenuClick(item: Exercise, index: Int)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val exerciseListItem = getItem(position)
        val superSetIndicator = exerciseListItem.indicator
        // Rows that are `NotInSuperSet` and rows that are `Selected` both get the circle. Only
        // `SingleSelection` rows drop it.
        val circleIcon = when (superSetIndicator) {
            is SuperSetIndicator.NotInSuperSet,
            is SuperSetIndicator.Selected -> {
                circleDrawable
            }
            is SuperSetIndicator.SingleSelection -> {
                null
            }
        }
        // Only Selected gets text, for example number 2 is shown as "2". Single selection
        // shows neither circle nor number.
        val superSetNumber = when (superSetIndicator) {
            is SuperSetIndicator.Selected -> {
                superSetIndicator.number.toString()
            }
            is SuperSetIndicator.SingleSelection,
            is SuperSetIndicator.NotInSuperSet -> {
                null
            }
        }
        (holder as ActionViewHolder).bind(
            exerciseListItem.exercise.displayName,
            superSetNumber,
            circleIcon,
            exerciseListItem.exercise.translationKey != null
        )
    }

    /**
     * `viewType` is ignored because every row uses one layout. Passing `false` leaves the
     * attaching to `RecyclerView`.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(
            R.layout.listitem_exercise_select,
            parent,
            false
        )
        return ActionViewHolder(
            view, actionListener
        )
    }
}
