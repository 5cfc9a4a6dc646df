package app.workout

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.mongodb.sync.SyncConfiguration
import io.realm.kotlin.types.RealmInstant
import sp.repcount.database.model.Workout

internal class DeleteWorkoutAction(
    private val realm: Realm,
    private val editor: WorkoutEditor,
) : (Workout, MutableRealm) -> Unit {
    override fun invoke(workout: Workout, it: MutableRealm) {
        // Only the repository path stamps lastModified; a direct delete leaves nothing to update.
        if (realm.configuration is SyncConfiguration) {
            // With this configuration the workout is deleted outright
            it.delete(workout)
        } else {
            // Otherwise the workout repository handles it and the workout is marked as modified
            editor.workoutRepository.finishWorkout(workout, it)
            // This is set after marking, so it reflects the deletion.
            workout.lastModified = RealmInstant.now()
        }
    }
}
