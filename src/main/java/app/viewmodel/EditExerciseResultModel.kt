package app.viewmodel

import androidx.lifecycle.ViewModel
import app.config.SingleLiveEvent

/**
 * Activity-scoped hand-off from the exercise form to the screens that opened it: a created
 * exercise is offered for selection, an edited one is only reported.
 */
class EditExerciseResultModel : ViewModel() {
    val exerciseSelectedEvent = SingleLiveEvent<String?>()
    val editDoneEvent = SingleLiveEvent<String?>()

    fun onExerciseCreated(exerciseId: String?) {
        exerciseSelectedEvent.value = exerciseId
    }

    fun onExerciseUpdated(exerciseId: String?) {
        editDoneEvent.value = exerciseId
    }
}
