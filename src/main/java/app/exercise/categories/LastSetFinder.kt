package app.exercise.categories

import io.realm.kotlin.Realm

import io.realm.kotlin.types.RealmInstant

import io.realm.kotlin.query.Sort

import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Routine
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet

/**
 * Locates the most recently logged [WorkoutSet] for a given exercise,
 * using a scope-aware search hierarchy.
 *
 * The search proceeds through progressively broader scopes depending on the
 * [PlaceholderType] in effect:
 * 1. **Current workout** – if scope is [PlaceholderType.BY_WORKOUT].
 * 2. **Same routine** – if scope is [PlaceholderType.BY_ROUTINE] and a
 *    routine is provided.
 * 3. **All history** – always executed as a final fallback.
 */
class LastSetFinder {
    /**
     * Searches a list of [Workout]s (in order given) for the first one that
     * contains a matching [WorkoutSet] for [exercise], and returns it.
     *
     * @param workouts ordered list of workouts to search.
     * @param exercise the exercise to find.
     * @return the first matching [WorkoutSet], or `null` if none is found.
     */
    private fun findSetInWorkouts(workouts: List<Workout>, exercise: Exercise): WorkoutSet? {
        // Order decides the result: the first workout holding a match wins, and later ones are not
        // examined.
        for (workout in workouts) {
            val workoutSet = findSetInWorkout(workout, exercise)
            if (workoutSet != null) {
                return workoutSet
            }
        }

        return null
    }

    /**
     * Searches a single [workout] for a [WorkoutSet] containing [exercise].
     *
     * For strength exercises, only sets with at least one set data entry
     * that has a positive reps value are considered. If multiple qualifying
     * sets are found the first one is returned.
     *
     * @param workout the workout to search (may be `null`).
     * @param exercise the exercise to find.
     * @return the matching [WorkoutSet], or `null` if not found.
     */
    private fun findSetInWorkout(workout: Workout?, exercise: Exercise): WorkoutSet? {
        // A null current workout gives null here, so BY_WORKOUT with no workout falls through to
        // the history query.
        if (null == workout) {
            return null
        }
        var matchingSets: List<WorkoutSet> =
            workout.workoutSetList.filter { it.exercise?.identity == exercise.identity }
        // For strength exercises a set counts only if some set data has reps above zero, with null
        // reps treated as 0. A set whose reps are all zero or null is passed over and the search
        // goes on.
        if (ExerciseType.STRENGTH == ExerciseType.fromTypeValue(exercise.exerciseType)) {
            matchingSets = matchingSets.filter { workoutSet ->
                workoutSet.setDataList.count { data -> (data.reps ?: 0) > 0 } > 0
            }
        }

        // Several qualifying sets keep workoutSetList order, and the first is returned.
        return if (matchingSets.isNotEmpty()) matchingSets.first() else null
    }

    /**
     * Finds the most recent [WorkoutSet] for [exercise] in the user's
     * history, applying a scope-aware hierarchy to narrow the search.
     *
     * @param exercise          the exercise to find the last set for; if `null`,
     *   `null` is returned immediately.
     * @param date              the timestamp used to cap the historical search
     *   (only workouts before this time are included).
     * @param currentWorkout    the workout currently being logged; searched first
     *   when scope is [PlaceholderType.BY_WORKOUT].
     * @param currentRoutine    the routine to filter by when scope is
     *   [PlaceholderType.BY_ROUTINE]; may be `null` if not applicable.
     * @param currentPlaceholder the active placeholder type determining which
     *   search scopes are consulted.
     * @param realm             the Realm instance for query execution.
     * @return the most recent matching [WorkoutSet], or `null` if not found.
     */
    fun findLastSet(
        exercise: Exercise?,
        date: RealmInstant,
        currentWorkout: Workout?,
        currentRoutine: Routine?,
        currentPlaceholder: PlaceholderType?,
        realm: Realm,
    ): WorkoutSet? {
        // Returns null before any query runs.
        if (null == exercise) {
            return null
        }
        val t = System.currentTimeMillis()

        // Workout search
        if (PlaceholderType.BY_WORKOUT == currentPlaceholder) {
            // Look for it in the current workout
            val workoutSet = findSetInWorkout(currentWorkout, exercise)
            // A hit in the current workout returns before any history query runs.
            if (null != workoutSet) {
                return workoutSet
            }
        }

        // Earlier workouts containing the exercise, newest first
        var query =
            realm.query(
                Workout::class,
                "removed == false AND workoutSetList.exercise.identity == $0 AND start < $1",
                exercise.identity,
                date,
            ).sort("start", Sort.DESCENDING).find()

        // Routine search
        if (PlaceholderType.BY_ROUTINE == currentPlaceholder && null != currentRoutine) {
            // Look for it in the routine
            val routineWorkouts = ArrayList<Workout>()
            for (w in query) {
                if (w.routine?.identity == currentRoutine.identity) {
                    routineWorkouts.add(w)
                }
            }

            // The query is sorted by start descending and routineWorkouts keeps that order, so the
            // first hit is the newest workout of this routine before date.
            val workoutSet = findSetInWorkouts(routineWorkouts, exercise)
            // With no hit in the routine, the whole-history search below also scans the routine
            // workouts again.
            if (null != workoutSet) {
                return workoutSet
            }
        }

        // Search the whole history
        return findSetInWorkouts(query, exercise)
    }
}
