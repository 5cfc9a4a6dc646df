/*
 * Deletes all objects of five model types inside a write transaction the caller supplies, starting
 * with SetData and WorkoutSet; Routine objects are not deleted here.
 */
package app.auth2

import io.realm.kotlin.MutableRealm
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.SetData
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet

internal object WriteBlockingAction {
    fun writeAll(realm: MutableRealm) {
        realm.delete(realm.query(SetData::class))
        realm.delete(realm.query(WorkoutSet::class))
        realm.delete(realm.query(Workout::class))
        realm.delete(realm.query(ExerciseCategory::class))
        realm.delete(realm.query(Exercise::class))
    }
}
