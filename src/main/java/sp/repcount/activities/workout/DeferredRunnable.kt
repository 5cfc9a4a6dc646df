/*
 * Runnable that resumes the fragment's postponed enter transition when it runs.
 */
package sp.repcount.activities.workout

import android.view.View

class DeferredRunnable(private val view: View, val fragment: WorkoutFragment) : Runnable {
    override fun run() {
        fragment.startPostponedEnterTransition()
    }

}
