package app.auth2

import app.realm.core.MutableRealm
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.SetData
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet

internal object WriteBlockingAction {
    /**
     * Set data and workout sets are deleted before workouts, then categories and exercises, and
     * routines are kept.
     */
    fun writeAll(realm: MutableRealm) {
        realm.deleteAll(realm.query(SetData::class))
        realm.deleteAll(realm.query(WorkoutSet::class))
        realm.deleteAll(realm.query(Workout::class))
        realm.deleteAll(realm.query(ExerciseCategory::class))
        realm.deleteAll(realm.query(Exercise::class))
    }
}
