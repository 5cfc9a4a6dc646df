package app.store

import app.config.RemoteConfig
import app.exercise.categories.ExerciseDeduplicator
import app.realm.core.Logger
import app.realm.facade.RealmUtils2
import app.realm.query.PlanStateHolder
import app.realm.query.RealmResults2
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
    suspend fun copyPlanToLocal(id: BsonObjectId, realm: Logger?) {
        realm ?: return
        val toRealm = RealmUtils2.getDefaultRealm(source = "Copy to local")
        val planRealmResult = findWorkoutPlan(id, realm)
        val plan: StoreWorkoutPlan = planRealmResult!!.realmObject as StoreWorkoutPlan;
        val workoutPlan = WorkoutPlan()
        workoutPlan.lastModified = RealmInstant.now()
        workoutPlan.title = plan.title
        workoutPlan.workoutPlanSpecId = plan.objectId
        plan.blocks.forEach { block ->
            block.workouts.forEach {
                val workoutId = it.workoutId!!
                val storeWorkout = findWorkout(workoutId, realm)?.realmObject as StoreWorkout?
                val routine = Routine()
                routine.lastModified = RealmInstant.now()
                routine.order = 10
                routine.placeholderTypeValue = PlaceholderType.BY_ROUTINE
                routine.name = plan.title
                if (storeWorkout != null) {
                    val blocks = storeWorkout.exerciseBlocks ?: emptyList() // exerciseBlocks may be null
                    blocks.forEach { exerciseBlock ->
                        val uuid = UUID.randomUUID().toString()
                        exerciseBlock.exercises.forEach { blockExercise ->

                            val routineExercise = RoutineExercise()
                            routineExercise.numWarmupSets = 0
                            routineExercise.identity = UUID.randomUUID().toString()
                            routineExercise.supersetId = uuid
                            routineExercise.exercise = exerciseRepository.findExerciseByKey(blockExercise.exerciseKey!!, toRealm)
                            routineExercise.notes = blockExercise.notes
                            routineExercise.numSets = blockExercise.setData.size
                            routine.routineExerciseList.add(routineExercise)
                        }
                    }

                }
                workoutPlan.routineList.add(routine)
            }
        }

        toRealm.write { copyToRealm(workoutPlan) }
        toRealm.close()
    }

    fun getStoreFront(realm: Logger?): RealmResults2? {
        realm ?: return null
        return realm.query(StoreFront::class, "locale == sv")?.asResults()
    }

    fun findWorkoutPlan(id: BsonObjectId, realm: Logger?): PlanStateHolder? {
        realm ?: return null
        return realm
            .query(StoreWorkoutPlan::class, "_id == ${id}")
            ?.first()
    }

    fun findWorkout(id: BsonObjectId, realm: Logger?): PlanStateHolder? {
        realm ?: return null
        return realm
            .query(StoreWorkout::class, "_id == ${id}")
            ?.first()
    }

}
