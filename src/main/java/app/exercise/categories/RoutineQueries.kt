package app.exercise.categories

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm

import io.realm.kotlin.types.RealmInstant

import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.Sort

import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Routine
import sp.repcount.database.model.RoutineExercise
import sp.repcount.database.model.SetData
import sp.repcount.database.model.SetType
import sp.repcount.database.model.Workout

/**
 * Query builders and transaction helpers for [Routine] objects.
 */
class RoutineQueries {
    /**
     * Creates a new empty [Routine] with default placeholder type
     * [PlaceholderType.BY_EXERCISE], sets its order to the current routine
     * count, and copies it into the realm.
     *
     * @param realm the writable Realm instance.
     * @return the newly persisted [Routine].
     */
    fun createDefaultRoutine(realm: MutableRealm): Routine {
        val routine = Routine()
        routine.lastModified = RealmInstant.now()
        routine.order = realm.query(Routine::class).count().find().toInt()

        routine.placeholderTypeEnum = PlaceholderType.BY_EXERCISE

        return realm.copyToRealm(routine)
    }

    /**
     * Copies a new empty [Routine] into `realm` and then fills it from the
     * given [workout].
     *
     * @param workout the workout whose data is used to populate the
     *   routine
     * @param realm  the writable Realm instance.
     * @return the newly persisted [Routine].
     */
    fun createRoutineFromWorkout(workout: Workout, realm: MutableRealm): Routine {
        // The fields are filled on the object returned by realm.a, not on the Routine() passed in.
        val routine = realm.copyToRealm(Routine())
        copyWorkoutToRoutine(routine, workout, realm)

        return routine
    }

    /**
     * Finds an active (non-removed) [Routine] by exact name (case-
     * insensitive).
     *
     * @param name the routine name to search for.
     * @param realm the Realm instance to query.
     * @return the first matching [Routine], or `null` if none is found.
     */
    fun findRoutineByName(name: String, realm: Realm): Routine? {
        val query = "removed == false AND name ==[c] $0"
        return realm.query(Routine::class, query, name).find().firstOrNull()
    }

    /**
     * Returns all active (non-removed) [Routine] objects, sorted by
     * ascending [Routine.order].
     *
     * @param realm the Realm instance to query.
     * @return an ascending-ordered query result.
     */
    fun queryAllRoutines(realm: Realm): RealmResults<Routine> {
        return realm.query(Routine::class, "removed == false")
            .sort("order", Sort.ASCENDING)
            .find()
    }

    /**
     * Copies the data from [fromWorkout] into [routine], replacing all
     * existing routine exercises and updating [Routine.lastModified].
     *
     * @param routine     the [Routine] to update.
     * @param fromWorkout the [Workout] whose data is used as the source.
     * @param realm       the writable Realm instance.
     */
    fun copyWorkoutToRoutine(routine: Routine, fromWorkout: Workout, realm: MutableRealm) {
        routine.name = fromWorkout.title
        routine.notes = fromWorkout.notes

        // A placeholder value that fromType cannot map falls back to BY_EXERCISE, the same
        // default createDefaultRoutine uses.
        routine.placeholderTypeEnum =
            PlaceholderType.fromType(fromWorkout.placeholderType) ?: PlaceholderType.BY_EXERCISE

        // Copying into a routine that was marked removed makes it active again.
        routine.removed = false
        // Clearing first replaces the list, so copying again does not add the exercises a second
        // time.
        routine.routineExerciseList.clear()

        for (workoutSet in fromWorkout.workoutSetList) {
            val routineExercise = RoutineExercise()
            routineExercise.placeholderType = workoutSet.getPlaceholderEnum()?.type
            routineExercise.supersetId = workoutSet.supersetId
            routineExercise.exercise = workoutSet.exercise
            routineExercise.notes = workoutSet.notes

            val warmupSets = ArrayList<SetData>()
            for (data in workoutSet.setDataList) {
                val tag = data.dataTag
                if (SetType.WARM_UP == tag) {
                    warmupSets.add(data)
                }
            }

            // Warm-up rows set numWarmupSets and the rest count as working sets: 5 set data with 2
            // warm-ups gives numWarmupSets 2 and numSets 3. An empty setDataList gives 0 and 0.
            routineExercise.numWarmupSets = warmupSets.size
            routineExercise.numSets = workoutSet.setDataList.size - warmupSets.size
            routine.routineExerciseList.add(routineExercise)
        }

        // Stamped after the exercise list is rebuilt, so lastModified follows the whole copy.
        routine.lastModified = RealmInstant.now()
    }
}
