package app.workout

import X7.h_2
import X7.j_2
import io.realm.kotlin.types.RealmInstant
import o8.g_2
import sp.repcount.database.model.Workout

internal class DeleteWorkoutAction(
    private val realm: j_2,
    private val editor: WorkoutEditor,
) : (Workout, h_2) -> Unit {
    override fun invoke(workout: Workout, it: h_2) {
        // Only the repository path stamps lastModified; a direct delete leaves nothing to update.
        if (realm.h() is g_2) {
            // With this configuration the workout is deleted outright
            it.O(workout)
        } else {
            // Otherwise the workout repository handles it and the workout is marked as modified
            editor.workoutRepository.markDeleted(workout, it)
            // This is set after marking, so it reflects the deletion.
            workout.lastModified = RealmInstant.now()
        }
    }
}
