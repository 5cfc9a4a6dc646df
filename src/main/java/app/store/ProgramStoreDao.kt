/*
 * Reads program store content from a given realm and copies a chosen workout plan into the default
 * personal database. copyPlanToLocal uses findWorkoutPlan and findWorkout on the store realm to
 * walk the plan's blocks and their workouts. It builds an unmanaged WorkoutPlan with one Routine
 * per workout, then writes it in a single transaction. Every public method returns early, or
 * returns null, when no realm is passed.
 */
package app.store

import app.config.RemoteConfig
import app.exercise.categories.ExerciseDeduplicator
import app.realm.facade.RealmUtils2
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.RealmSingleQuery
import io.realm.kotlin.types.RealmInstant
import org.mongodb.kbson.BsonObjectId
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Routine
import sp.repcount.database.model.RoutineExercise
import sp.repcount.database.model.WorkoutPlan
import sp.repcount.services.programstore.modeldefinitions.StoreFront
import sp.repcount.services.programstore.modeldefinitions.StoreWorkout
import sp.repcount.services.programstore.modeldefinitions.StoreWorkoutPlan
import java.util.UUID

class ProgramStoreDao(
    val exerciseRepository: ExerciseDeduplicator,
    private val remoteConfig: RemoteConfig
) {

    /**
     * Copy a plan and its workouts into the local personal workout database
     * This creates a single workout plan and one routine per store workout
     */
    suspend fun copyPlanToLocal(id: BsonObjectId, realm: TypedRealm?) {
        realm ?: return
        val toRealm = RealmUtils2.getDefaultRealm(tag = "Copy to local")
        val planRealmResult = findWorkoutPlan(id, realm)
        // The plan must exist, because a null query or no matching plan makes this line throw
        // before anything is written.
        val plan: StoreWorkoutPlan = planRealmResult!!.find() as StoreWorkoutPlan;
        val workoutPlan = WorkoutPlan()
        workoutPlan.lastModified = RealmInstant.now()
        workoutPlan.title = plan.title
        workoutPlan.workoutPlanSpecId = plan._id
        plan.blocks.forEach { block ->
            block.workouts.forEach {
                val workoutId = it.workoutId!!
                // A workout id with no matching store workout still produces a routine, just one
                // with no exercises.
                val storeWorkout = findWorkout(workoutId, realm)?.find()
                val routine = Routine()
                routine.lastModified = RealmInstant.now()
                // Every routine gets the same order value of 10, so routines in the plan do not
                // differ by order.
                routine.order = 10
                routine.placeholderTypeEnum = PlaceholderType.BY_ROUTINE
                routine.name = it.title
                if (storeWorkout != null) {
                    val blocks = storeWorkout.exerciseBlocks ?: emptyList() // exerciseBlocks may be null
                    blocks.forEach { exerciseBlock ->
                        val uuid = UUID.randomUUID().toString()
                        exerciseBlock.exercises.forEach { blockExercise ->

                            val routineExercise = RoutineExercise()
                            routineExercise.numWarmupSets = 0
                            routineExercise.identity = UUID.randomUUID().toString()
                            routineExercise.supersetId = uuid
                            // Each exercise is resolved in the destination realm by its key, so
                            // exerciseKey must be non-null.
                            routineExercise.exercise = exerciseRepository.findExerciseByKey(blockExercise.exerciseKey!!, toRealm)
                            routineExercise.notes = blockExercise.notes
                            // The set count comes from the number of set entries, so four setData
                            // items give numSets 4.
                            routineExercise.numSets = blockExercise.setData.size
                            routine.routineExerciseList.add(routineExercise)
                        }
                    }

                }
                workoutPlan.routineList.add(routine)
            }
        }

        // Everything is written in one transaction, so an exception inside it leaves no partially
        // copied plan.
        toRealm.write {
            // Exercises found outside this write must be looked up again in it before they are linked.
            workoutPlan.routineList.forEach { routine ->
                routine.routineExerciseList.forEach { it.exercise = it.exercise?.let { exercise -> findLatest(exercise) } }
            }
            copyToRealm(workoutPlan)
        }
    }

    fun getStoreFront(realm: TypedRealm?): RealmResults<StoreFront>? {
        realm ?: return null
        // Only store fronts whose locale equals the fixed value "sv" are returned.
        return realm.query(StoreFront::class, "locale == $0", "sv").find()
    }

    /**
     * first() returns a query rather than an object, and the caller's find() gives null when no
     * plan has this id.
     */
    fun findWorkoutPlan(id: BsonObjectId, realm: TypedRealm?): RealmSingleQuery<StoreWorkoutPlan>? {
        realm ?: return null
        return realm
            .query(StoreWorkoutPlan::class, "_id == $0", id)
            .first()
    }

    fun findWorkout(id: BsonObjectId, realm: TypedRealm?): RealmSingleQuery<StoreWorkout>? {
        realm ?: return null
        return realm
            .query(StoreWorkout::class, "_id == $0", id)
            .first()
    }

}
