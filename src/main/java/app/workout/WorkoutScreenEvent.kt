/*
 * Lists the one-off actions a workout screen can ask its view to carry out. Each subclass holds
 * only the data its handler needs, such as workout or exercise references, preset hour and minute
 * for time pickers, or a message to show. Because the class is sealed, a when over these events
 * can be checked for full coverage.
 */
package app.workout

import app.config.DialogMessageData
import app.workout.exercise.ExerciseRef
import sp.repcount.database.model.ref.WorkoutRef

sealed class WorkoutScreenEvent {
    /**
     * This event has no data, so one shared object serves every emission.
     */
    data object CloseAfterDeletion: WorkoutScreenEvent()
    data class ChangeTargets(val workoutRef: WorkoutRef): WorkoutScreenEvent()
    data class ShowAddExercises(val workoutRef: WorkoutRef): WorkoutScreenEvent()
    /**
     * Hour and minute preset the end-time picker.
     */
    data class ShowEndTimeSelector(val defaultHour: Int, val defaultMinute: Int): WorkoutScreenEvent()
    data class Finished(val workout: WorkoutRef): WorkoutScreenEvent()
    data class CloseAndRepeatWorkout(val workoutRef: WorkoutRef): WorkoutScreenEvent()
    data class ShowOverwriteRoutineWarning(val routineName: String): WorkoutScreenEvent()
    data class ShowMessage(val dialogMessageData: DialogMessageData): WorkoutScreenEvent()
    data object ShowInAppPurchaseView: WorkoutScreenEvent()
    data class ShowFinishValidationError(val error: WorkoutError): WorkoutScreenEvent()
    /**
     * timeUtc presets the start-date picker.
     */
    data class ShowStartDateSelector(val timeUtc: Long): WorkoutScreenEvent()
    data class ShowStartTimeSelector(val defaultHour: Int, val defaultMinute: Int): WorkoutScreenEvent()
    data class ShareWorkout(val shareDescription: String): WorkoutScreenEvent()
    data class ShowCharts(val exercise: ExerciseRef, val workout: WorkoutRef): WorkoutScreenEvent()
    data class ShowHistory(val exercise: ExerciseRef, val workout: WorkoutRef): WorkoutScreenEvent()
    data class ShowPersonalRecords(val exercise: ExerciseRef, val workoutRef: WorkoutRef):
        WorkoutScreenEvent()
}
