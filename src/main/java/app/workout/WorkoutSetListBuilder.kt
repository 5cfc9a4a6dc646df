/*
 * Builds a workout's section list, one section per exercise's set list, and writes it into the
 * shared result reference. Each set is resolved through the view model's sectionMap. When there is
 * no cached entry, or fetching it yields null, a new set is added through the repository using the
 * workout's start, template, routine and placeholder type. Its reference is then cached for later
 * builds.
 */
package app.workout

import app.common.toWorkoutSetRef
import java.util.UUID
import kotlin.jvm.internal.Ref
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet

internal class WorkoutSetListBuilder(
    private val result: Ref.ObjectRef<List<*>>,
    private val sets: List<MutableList<WorkoutSet>>,
    private val workout: Workout,
    private val viewModel: WorkoutViewModel
) {
    suspend operator fun invoke() {
        result.element =
            sets.map { exerciseSets: MutableList<WorkoutSet> ->
                val placeholderType = PlaceholderType.from(workout.placeholderType)
                val sectionSets = exerciseSets.map { s ->
                    var workoutSet = viewModel.sectionMap[s.toWorkoutSetRef()]
                        ?.fetchWorkoutSet(viewModel.logger)
                    // Reached both for unmapped sets and for mapped ones whose fetch returned
                    // null.
                    if (workoutSet == null) {
                        workoutSet = viewModel.repository.addWorkoutSet(
                            s.exercise,
                            workout.start,
                            workout.template,
                            workout.routine,
                            placeholderType,
                            viewModel.logger
                        )
                        viewModel.sectionMap[s.toWorkoutSetRef()] = workoutSet?.toWorkoutSetRef()
                    }
                    workoutSet
                }
                viewModel.createSectionOf(
                    exerciseSets,
                    sectionSets,
                    UUID.randomUUID().toString()
                )
            }
    }
}
