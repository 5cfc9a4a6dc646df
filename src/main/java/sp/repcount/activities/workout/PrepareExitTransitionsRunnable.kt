/*
 * Runnable that asks the fragment to prepare its exit transitions when it runs.
 */
package sp.repcount.activities.workout

import android.view.View

class PrepareExitTransitionsRunnable(private val view: View, val fragment: WorkoutFragment) : Runnable {
    override fun run() {
        fragment.prepareExitTransitions()
    }

}
