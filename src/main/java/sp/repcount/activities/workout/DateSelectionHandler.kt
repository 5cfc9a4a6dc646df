/*
 * Forwards a picked date, given as a Long, to the view model as the workout date.
 */
package sp.repcount.activities.workout

internal class DateSelectionHandler(private val fragment: WorkoutFragment) : Function1<Long, Unit> {
    override fun invoke(date: Long) = fragment.viewModel.setWorkoutDate(date)
}
