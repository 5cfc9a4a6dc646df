package app.exercise.categories

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm

import io.realm.kotlin.types.RealmInstant

import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.Sort

import sp.repcount.database.model.Workout

/**
 * Query builders and transaction helpers for [Workout] objects.
 */
class WorkoutQueries {
    /**
     * Marks the given [workout] as removed (soft-delete), effectively finishing it.
     *
     * @param workout   the [Workout] to finalise.
     * @param inRealm   the writable Realm instance.
     */
    fun finishWorkout(workout: Workout, inRealm: MutableRealm) {
        // Nothing to do other than to mark the workout as removed
        workout.markRemoved()
    }

    /**
     * Returns a query of all workouts that have not been
     * soft-deleted (`removed == false`).
     *
     * @param realm the Realm instance to query.
     * @return a query containing all active (non-removed)
     *   [Workout] objects, in the order returned by Realm.
     */
    fun queryActiveWorkouts(realm: Realm): RealmQuery<Workout> =
        realm.query(
            Workout::class,
            "removed == false",
        )

    /**
     * Returns a query of all active workouts started at or
     * after [minDate].
     *
     * @param realm   the Realm instance to query.
     * @param minDate the lower bound for the workout [Workout.start]
     *   timestamp (inclusive).
     * @return a query of matching workouts, unsorted.
     */
    fun queryWorkoutsSince(realm: Realm, minDate: RealmInstant): RealmQuery<Workout> =
        realm.query(
            Workout::class,
            "removed == false && start >= $0",
            minDate,
        )

    /**
     * Returns active workouts that contain at least one workout set for
     * the exercise identified by [exerciseIdentity].
     *
     * Results are sorted by start date in the [dateSort] order.
     *
     * @param exerciseIdentity the exercise identity to filter by.
     * @param dateSort         the sort order for the start date.
     * @param realm            the Realm instance to query.
     * @return the matching workouts sorted by start date.
     */
    fun queryWorkoutsByExercise(
        exerciseIdentity: String,
        dateSort: Sort,
        realm: Realm,
    ): RealmResults<Workout> =
        realm.query(
            Workout::class,
            "removed == false AND workoutSetList.exercise.identity == $0",
            exerciseIdentity,
        ).sort("start", dateSort).find()
}
