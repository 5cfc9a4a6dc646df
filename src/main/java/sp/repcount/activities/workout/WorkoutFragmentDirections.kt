/*
 * Builds the navigation requests that leave the workout screen, each pairing a navigation action
 * id with a Bundle of arguments. Callers use only the companion functions, which return plain
 * NavDirections. Destinations without arguments get an ActionOnlyNavDirections, and the rest get a
 * private data class that holds the values. Each such class fills a new Bundle whenever its
 * arguments property is read, under string keys that must match the argument names the destination
 * reads. Single references are stored as Parcelable or Serializable, chosen at run time, while
 * arrays of set references are always stored as Parcelable arrays.
 */
package sp.repcount.activities.workout

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import sp.repcount.R
import sp.repcount.database.model.ref.WorkoutRef
import sp.repcount.database.model.ref.WorkoutSetRef

/**
 * Abstract and without state, so it serves only as a namespace for the companion factories and the
 * private direction classes.
 */
abstract class WorkoutFragmentDirections {
    /**
     * Both values are required, so the Bundle for the notes screen always holds both keys, even
     * when the set array is empty.
     */
    private data class ActionWorkoutFragmentToExerciseNotesFragment(
        val sectionId: String,
        val workoutSetIds: Array<WorkoutSetRef>
    ) : NavDirections {
        /**
         * Each direction class has one fixed action id, which names the navigation graph action
         * from the workout fragment to its destination.
         */
        override val actionId = R.id.action_workout_fragment_to_exerciseNotesFragment

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("sectionId", sectionId)
                // The array cast is checked at run time against Parcelable[], so it succeeds only
                // when WorkoutSetRef implements Parcelable. A WorkoutSetRef that is only
                // Serializable would throw ClassCastException here, with no fallback like the
                // single-value cases below.
                result.putParcelableArray("workoutSetIds", workoutSetIds as Array<out Parcelable>)
                return result
            }
    }

    companion object {
        /**
         * A destination that takes no arguments needs only the action id, so no Bundle-building
         * class is defined for it.
         */
        fun toStoreActivityFragment2(): NavDirections =
            ActionOnlyNavDirections(R.id.action_workout_fragment_to_storeActivityFragment2)

        /**
         * workoutSetIds and transitionName may both be null, while requestCode is passed through
         * unchanged as an Int argument.
         */
        fun toExerciseSelectGraph(
            requestCode: Int,
            workoutSetIds: Array<WorkoutSetRef>?,
            transitionName: String?
        ): NavDirections =
            ActionWorkoutFragmentToExerciseSelectGraph(requestCode, workoutSetIds, transitionName)

        fun toUnitFragment2(
            exerciseName: String,
            sectionId: String,
            workoutSet: WorkoutSetRef
        ): NavDirections =
            ActionWorkoutFragmentToUnitFragment2(exerciseName, sectionId, workoutSet)

        fun toUnitFragment3(): NavDirections =
            ActionOnlyNavDirections(R.id.action_workout_fragment_to_unitFragment3)

        fun toExerciseNotesFragment(
            sectionId: String,
            workoutSetIds: Array<WorkoutSetRef>
        ): NavDirections = ActionWorkoutFragmentToExerciseNotesFragment(sectionId, workoutSetIds)

        fun toExerciseInstructionFragment(title: String, exerciseKey: String): NavDirections =
            ActionWorkoutFragmentToExerciseInstructionFragment(title, exerciseKey)

        fun toAddOrEditExercisesNormalFragment3(
            title: String,
            exerciseIdentity: String
        ): NavDirections =
            ActionWorkoutFragmentToAddOrEditExercisesNormalFragment3(title, exerciseIdentity)

        fun toEditTimersFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_workout_fragment_to_editTimersFragment)

        fun toFragmentReorder(workoutId: WorkoutRef): NavDirections =
            ActionWorkoutFragmentToFragmentReorder(workoutId)

        fun toSupersetReorderFragment(
            workoutId: WorkoutRef,
            workoutSetIds: Array<WorkoutSetRef>
        ): NavDirections = ActionWorkoutFragmentToSupersetReorderFragment(workoutId, workoutSetIds)
    }

    private data class ActionWorkoutFragmentToExerciseSelectGraph(
        val requestCode: Int,
        val workoutSetIds: Array<WorkoutSetRef>?,
        val transitionName: String?
    ) : NavDirections {
        override val actionId = R.id.action_workout_fragment_to_exercise_select_graph

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("requestCode", requestCode)
                // A null workoutSetIds passes the nullable cast and is stored as a null entry, so
                // the destination sees the key present but holding no array.
                result.putParcelableArray(
                    "workoutSetIds",
                    workoutSetIds as Array<out Parcelable>?
                )
                result.putString("transitionName", transitionName)
                return result
            }
    }

    /**
     * Mixes plain strings with one set reference, and how that reference is stored depends on
     * which interfaces WorkoutSetRef implements.
     */
    private data class ActionWorkoutFragmentToUnitFragment2(
        val exerciseName: String, val sectionId: String, val workoutSet: WorkoutSetRef
    ) : NavDirections {

        override val actionId = R.id.action_workout_fragment_to_unitFragment2

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("exerciseName", exerciseName)
                result.putString("sectionId", sectionId)
                // The check tests the declared class, not the workoutSet instance, so every call
                // takes the same branch. Parcelable wins when the class implements both
                // interfaces.
                if (Parcelable::class.java.isAssignableFrom(WorkoutSetRef::class.java)) {
                    result.putParcelable("workoutSet", workoutSet as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(WorkoutSetRef::class.java)) {
                    result.putSerializable("workoutSet", workoutSet as Serializable)
                } else {
                    // Reached only if WorkoutSetRef implements neither interface. The failure
                    // happens when arguments is read, not when toUnitFragment2 builds the object.
                    throw UnsupportedOperationException(
                        WorkoutSetRef::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }

    private data class ActionWorkoutFragmentToExerciseInstructionFragment(
        val title: String,
        val exerciseKey: String
    ) : NavDirections {
        override val actionId = R.id.action_workout_fragment_to_exerciseInstructionFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("title", title)
                result.putString("exerciseKey", exerciseKey)
                return result
            }
    }

    private data class ActionWorkoutFragmentToAddOrEditExercisesNormalFragment3(
        val title: String,
        val exerciseIdentity: String
    ) : NavDirections {
        override val actionId = R.id.action_workout_fragment_to_addOrEditExercisesNormalFragment3

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("title", title)
                result.putString("exerciseIdentity", exerciseIdentity)
                return result
            }
    }

    /**
     * Passes one workout reference, stored by the same Parcelable-then-Serializable rule as the
     * unit screen's set reference.
     */
    private data class ActionWorkoutFragmentToFragmentReorder(val workoutId: WorkoutRef) :
        NavDirections {
        override val actionId = R.id.action_workout_fragment_to_fragment_reorder

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(WorkoutRef::class.java)) {
                    result.putParcelable("workoutId", workoutId as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(WorkoutRef::class.java)) {
                    result.putSerializable("workoutId", workoutId as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        WorkoutRef::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }

    /**
     * Combines both storage rules: the workout reference may fall back to Serializable, but the
     * set array can only be stored as a Parcelable array.
     */
    private data class ActionWorkoutFragmentToSupersetReorderFragment(
        val workoutId: WorkoutRef,
        val workoutSetIds: Array<WorkoutSetRef>
    ) : NavDirections {
        override val actionId = R.id.action_workout_fragment_to_supersetReorderFragment

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(WorkoutRef::class.java)) {
                    result.putParcelable("workoutId", workoutId as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(WorkoutRef::class.java)) {
                    result.putSerializable("workoutId", workoutId as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        WorkoutRef::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // If this cast throws, the workoutId entry has already been written, but the
                // half-filled Bundle is never returned because the exception leaves the getter.
                result.putParcelableArray("workoutSetIds", workoutSetIds as Array<out Parcelable>)
                return result
            }
    }
}
