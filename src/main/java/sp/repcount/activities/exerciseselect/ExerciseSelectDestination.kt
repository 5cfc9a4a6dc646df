/*
 * Navigation targets from the exercise picker, carrying optional category, name and exercise id.
 */
package sp.repcount.activities.exerciseselect

sealed class ExerciseSelectDestination {
    data class AddOrEditExercise(
        val categoryId: String?,
        val name: String?,
        val exerciseId: String?

    ) : ExerciseSelectDestination()

}
