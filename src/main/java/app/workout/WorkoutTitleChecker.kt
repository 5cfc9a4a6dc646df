/*
 * Checks a workout's title before saving it as a routine. A null or empty title posts a
 * missing-title dialog, and a title already used by a routine posts an overwrite warning carrying
 * that title. Only an unused title saves the routine.
 */
package app.workout

import android.content.Context
import app.config.DialogMessageData
import app.config.DialogType
import sp.repcount.R
import sp.repcount.database.model.Workout

internal class WorkoutTitleChecker(
  val workout: Workout,
  val viewModel: WorkoutViewModel,
  val context: Context
) {
    /**
     * A null title is looked up as an empty string.
     */
    private fun titleExists(workout: Workout): Boolean =
      viewModel.model.findRoutineByTitle(workout.title ?: "", viewModel.realm) != null

    suspend operator fun invoke() {

        if (workout.title?.isNotEmpty() != true) {
            viewModel.events.postValue(WorkoutScreenEvent.ShowMessage(
                DialogMessageData(
                    DialogType.DIALOG,
                    context.getString(R.string.routine__missing_title),
                    null,
                    WorkoutViewModel.missingTitleTag(),
                    true
                )
            ))
        } else if (titleExists(workout)) {
            viewModel.events.postValue(WorkoutScreenEvent.ShowOverwriteRoutineWarning(workout.title ?: ""))
        } else {
            viewModel.saveRoutine(context)
        }
    }
}
