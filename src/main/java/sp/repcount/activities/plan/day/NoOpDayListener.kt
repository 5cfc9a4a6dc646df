/*
 * A DayListener that ignores every selection, for lists where tapping a row needs no action.
 */
package sp.repcount.activities.plan.day

import model.ExerciseGroup
import sp.repcount.activities.plan.day.PlannedDayFragment.PlanAdapter

class NoOpDayListener: PlanAdapter.DayListener {
    override fun onDaySelected(day: ExerciseGroup) {

    }

}
