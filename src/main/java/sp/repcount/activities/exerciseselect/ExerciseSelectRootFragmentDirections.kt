/*
 * Builds NavDirections objects for the navigation actions that leave the exercise selection root
 * screen. Callers can only get them through the companion factories, because the outer constructor
 * and both argument-carrying action classes are private. A NavController reads each object's
 * actionId and arguments. Each private class packs its fields into a Bundle under fixed string
 * keys and compares by those field values. The store action carries no arguments, so it uses
 * ActionOnlyNavDirections.
 */
package sp.repcount.activities.exerciseselect

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import sp.repcount.R

abstract class ExerciseSelectRootFragmentDirections private constructor() {
    companion object {
        fun actionExerciseSelectRootFragmentToSelectEditExerciseGraph(
            exerciseIdentity: String?,
            categoryIdentity: String?,
            title: String?,
            exerciseName: String?
        ): NavDirections = ActionExerciseSelectRootFragmentToSelectEditExerciseGraph(
            exerciseIdentity, categoryIdentity, title, exerciseName)

        /**
         * No arguments are needed, so the returned directions carry an empty Bundle.
         */
        fun actionExerciseSelectRootFragmentToStoreActivityFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_exerciseSelectRootFragment_to_storeActivityFragment)

        fun actionExerciseRootToInstructions(exerciseKey: String, title: String): NavDirections =
            ExerciseRootToInstructions(exerciseKey, title)
    }

    private class ActionExerciseSelectRootFragmentToSelectEditExerciseGraph(
        private val exerciseIdentity: String?,
        private val categoryIdentity: String?,
        private val title: String?,
        private val exerciseName: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_exerciseSelectRootFragment_to_select_edit_exercise_graph

        /**
         * A new Bundle is built on every read, so a caller that changes it does not affect this
         * object. Null fields are still written, so each key exists even when its value is null.
         * The key strings must match the names the destination reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("exerciseIdentity", this.exerciseIdentity)
                result.putString("categoryIdentity", this.categoryIdentity)
                result.putString("title", this.title)
                result.putString("exerciseName", this.exerciseName)
                return result
            }

        override fun equals(other: Any?) : Boolean {
            if (this === other) return true
            // Comparing exact runtime classes keeps equality symmetric. Once the classes match,
            // the cast below cannot fail.
            if (other?.javaClass != javaClass) return false

            other as ActionExerciseSelectRootFragmentToSelectEditExerciseGraph

            if (this.exerciseIdentity != other.exerciseIdentity) return false
            if (this.categoryIdentity != other.categoryIdentity) return false
            if (this.title != other.title) return false
            if (this.exerciseName != other.exerciseName) return false
            return true
        }

        override fun hashCode(): Int {
            // Each step multiplies the running value by 31 and adds the next field's hash, with 0
            // for a null field. For example, all four fields null give 0. Equal fields always give
            // equal hashes, which matches equals.
            var result = this.exerciseIdentity?.hashCode() ?: 0
            result = 31 * result + (this.categoryIdentity?.hashCode() ?: 0)
            result = 31 * result + (this.title?.hashCode() ?: 0)
            result = 31 * result + (this.exerciseName?.hashCode() ?: 0)
            return result
        }

        override fun toString() =
                "ActionExerciseSelectRootFragmentToSelectEditExerciseGraph(exerciseIdentity=" +
                "$exerciseIdentity, categoryIdentity=$categoryIdentity, title=$title, exerciseName=$exerciseName)"
    }

    /**
     * Both fields are non-null, so both keys always hold non-null strings.
     */
    private class ExerciseRootToInstructions(
        private val exerciseKey: String,
        private val title: String
    ) : NavDirections {
        override val actionId: Int = R.id.exerciseRootToInstructions

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("exerciseKey", this.exerciseKey)
                result.putString("title", this.title)
                return result
            }

        override fun equals(other: Any?) : Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as ExerciseRootToInstructions

            if (this.exerciseKey != other.exerciseKey) return false
            if (this.title != other.title) return false
            return true
        }

        override fun hashCode(): Int {
            // No null fallback is needed because both fields are non-null. The result is
            // exerciseKey.hashCode() * 31 + title.hashCode().
            var result = this.exerciseKey.hashCode()
            result = 31 * result + this.title.hashCode()
            return result
        }

        override fun toString() =
                "ExerciseRootToInstructions(exerciseKey=$exerciseKey, title=$title)"
    }
}
