// Stand-in for the program store server (Realm Device Sync, partition "PUBLIC"): serves a small data set of its own.
package sync

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.realmListOf
import org.mongodb.kbson.BsonObjectId
import sp.repcount.services.programstore.modeldefinitions.StoreFront
import sp.repcount.services.programstore.modeldefinitions.StoreFront_planCollections
import sp.repcount.services.programstore.modeldefinitions.StoreFront_planCollections_workoutplans
import sp.repcount.services.programstore.modeldefinitions.StoreWorkout
import sp.repcount.services.programstore.modeldefinitions.StoreWorkoutPlan
import sp.repcount.services.programstore.modeldefinitions.StoreWorkoutPlan_blocks
import sp.repcount.services.programstore.modeldefinitions.StoreWorkoutPlan_blocks_workouts
import sp.repcount.services.programstore.modeldefinitions.StoreWorkoutPlan_purchaseConfiguration
import sp.repcount.services.programstore.modeldefinitions.StoreWorkout_exerciseBlocks
import sp.repcount.services.programstore.modeldefinitions.StoreWorkout_exerciseBlocks_exercises
import sp.repcount.services.programstore.modeldefinitions.StoreWorkout_exerciseBlocks_exercises_setData

object ProgramStoreServer {
    private const val PARTITION = "PUBLIC"

    private class Exercise(val key: String, val sets: Int, val reps: Long, val notes: String? = null)
    private class Workout(val id: String, val title: String, val freePreview: Boolean, val blocks: List<List<Exercise>>)
    private class Plan(
        val id: String,
        val title: String,
        val duration: String,
        val shortDescription: String,
        val longDescription: String,
        val entitlement: String?,
        val workouts: List<Workout>,
    )

    private val plans = listOf(
        Plan(
            id = "65a000000000000000000001",
            title = "Full Body Basics",
            duration = "4 weeks",
            shortDescription = "Three full body workouts a week for new lifters.",
            longDescription = "# Full Body Basics\n\nTrain the whole body three times a week with a few basic lifts.\n\nAdd weight when every set is done with good form.",
            entitlement = null,
            workouts = listOf(
                Workout("65a000000000000000000101", "Day A", true, listOf(
                    listOf(Exercise("squat", 3, 8)),
                    listOf(Exercise("bench_press", 3, 8)),
                    listOf(Exercise("dumbbell_row", 3, 10)),
                )),
                Workout("65a000000000000000000102", "Day B", true, listOf(
                    listOf(Exercise("deadlift", 3, 5)),
                    listOf(Exercise("overhead_press", 3, 8)),
                    listOf(Exercise("pull_up", 3, 6, "Use a band if needed")),
                )),
            ),
        ),
        Plan(
            id = "65a000000000000000000002",
            title = "Strength Builder",
            duration = "8 weeks",
            shortDescription = "Heavy compound lifts with supersets for accessories.",
            longDescription = "# Strength Builder\n\nFour workouts a week built around the big lifts.\n\n| Week | Sets x reps |\n|---|---|\n| 1-4 | 5 x 5 |\n| 5-8 | 5 x 3 |",
            entitlement = "plan_strength_builder",
            workouts = listOf(
                Workout("65a000000000000000000201", "Lower body", true, listOf(
                    listOf(Exercise("squat", 5, 5)),
                    listOf(Exercise("bw_squat", 3, 15), Exercise("wall_sits", 3, 1)),
                )),
                Workout("65a000000000000000000202", "Upper body", false, listOf(
                    listOf(Exercise("bench_press", 5, 5)),
                    listOf(Exercise("dumbbell_row", 3, 8), Exercise("biceps_curl", 3, 12)),
                )),
                Workout("65a000000000000000000203", "Pull day", false, listOf(
                    listOf(Exercise("deadlift", 5, 3)),
                    listOf(Exercise("pull_up", 3, 8), Exercise("dips", 3, 10)),
                )),
            ),
        ),
    )

    /**
     * Writes the store front, its plans and their workouts into a freshly created store realm.
     */
    fun serve(realm: MutableRealm) {
        plans.forEach { plan ->
            plan.workouts.forEach { workout -> realm.copyToRealm(storeWorkout(workout)) }
            realm.copyToRealm(storePlan(plan))
        }
        realm.copyToRealm(StoreFront().apply {
            _id = BsonObjectId("65a000000000000000000000")
            _partition = PARTITION
            locale = "sv"
            title = "Programs"
            planCollections = realmListOf(StoreFront_planCollections().apply {
                title = "Workout plans"
                shortdescription = "Plans put together by coaches"
                workoutplans = plans.mapTo(realmListOf()) { plan ->
                    StoreFront_planCollections_workoutplans().apply {
                        planId = BsonObjectId(plan.id)
                        title = plan.title
                        duration = plan.duration
                    }
                }
            })
        })
    }

    private fun storePlan(plan: Plan) = StoreWorkoutPlan().apply {
        _id = BsonObjectId(plan.id)
        _partition = PARTITION
        title = plan.title
        duration = plan.duration
        shortDescription = plan.shortDescription
        longDescription = plan.longDescription
        purchaseConfiguration = plan.entitlement?.let { entitlement ->
            StoreWorkoutPlan_purchaseConfiguration().apply {
                offeringIdentifier = "plans"
                packageIdentifier = entitlement
                entitlements = realmListOf(entitlement)
            }
        }
        blocks = realmListOf(StoreWorkoutPlan_blocks().apply {
            title = "Week 1"
            workouts = plan.workouts.mapTo(realmListOf()) { workout ->
                StoreWorkoutPlan_blocks_workouts().apply {
                    workoutId = BsonObjectId(workout.id)
                    title = workout.title
                    freepreview = workout.freePreview
                }
            }
        })
    }

    private fun storeWorkout(workout: Workout) = StoreWorkout().apply {
        _id = BsonObjectId(workout.id)
        _partition = PARTITION
        exerciseBlocks = workout.blocks.mapTo(realmListOf()) { block ->
            StoreWorkout_exerciseBlocks().apply {
                type = if (block.size > 1) "superset" else "single"
                exercises = block.mapTo(realmListOf()) { exercise ->
                    StoreWorkout_exerciseBlocks_exercises().apply {
                        exerciseId = BsonObjectId()
                        exerciseKey = exercise.key
                        notes = exercise.notes
                        setData = (1..exercise.sets).mapTo(realmListOf()) {
                            StoreWorkout_exerciseBlocks_exercises_setData().apply { reps = exercise.reps }
                        }
                    }
                }
            }
        }
    }
}
