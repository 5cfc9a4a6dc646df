package app.exercise.categories

import X7.h_2
import X7.j_2

import io.realm.kotlin.types.RealmInstant

import r8.b_2
import r8.c_2
import r8.f_2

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
    fun finishWorkout(workout: Workout, inRealm: h_2) {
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
    fun queryActiveWorkouts(realm: j_2): b_2<Workout> =
        realm.g(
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
    fun queryWorkoutsSince(realm: j_2, minDate: RealmInstant): b_2<Workout> =
        realm.g(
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
        dateSort: f_2,
        realm: j_2,
    ): c_2<Workout> =
        realm.g(
            Workout::class,
            "removed == false AND workoutSetList.exercise.identity == $0",
            exerciseIdentity,
        ).H("start", dateSort).d()
}
