/*
 * Callback that makes the fragment's view model drop its pending scroll request.
 */
package sp.repcount.activities.workout

internal class ClearPendingScrollAction(val fragment: WorkoutFragment) : () -> Unit {
    override fun invoke() = fragment.viewModel.clearPendingScroll()
}
