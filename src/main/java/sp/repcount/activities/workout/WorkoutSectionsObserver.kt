/*
 * Receives lists of workout sections and submits them to the adapter. It asks the adapter to
 * scroll to the end when the view model holds a pending scroll, and passes
 * ClearPendingScrollAction so that flag is cleared once the animation completes. When the adapter
 * was empty before a submission, item animations are switched off for that submission and a fresh
 * default animator is installed about 100 ms later.
 */
package sp.repcount.activities.workout

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.DefaultItemAnimator
import adapters.WorkoutSetAdapter
import app.workout.WorkoutSetGroupListItemSection

internal class WorkoutSectionsObserver(
    private val adapter: WorkoutSetAdapter,
    private val fragment: WorkoutFragment
) :
    Function1<List<WorkoutSetGroupListItemSection>?, Unit> {
    override fun invoke(sections: List<WorkoutSetGroupListItemSection>?) {
        // A null list is ignored and leaves the adapter as it was.
        sections?.let {
            // Captured before submitting, since submitSections can change itemCount and the later
            // restore step depends on the earlier state.
            val wasEmpty = adapter.itemCount == 0
            if (wasEmpty) {
                // Without an animator, the first batch of rows appears at once instead of
                // animating in.
                fragment.binding?.recyclerView?.itemAnimator = null
            }
            adapter.submitSections(
                it,
                scrollToEnd = fragment.viewModel.pendingScroll,
                animationCompletion = ClearPendingScrollAction(fragment)
            )
            if (wasEmpty) {
                // The callback runs on the main looper and re-reads binding when it fires. If the
                // view has been torn down by then, the safe calls skip the assignment.
                val handler = Handler(Looper.getMainLooper())
                // Restore the default animator shortly after the first sections are submitted
                handler.postDelayed({
                    restoreItemAnimator(fragment)
                }, 100)
            }
        }
    }

    private fun restoreItemAnimator(fragment: WorkoutFragment) {
        fragment.binding?.recyclerView?.itemAnimator = DefaultItemAnimator()
    }
}
