/*
 * Builds the navigation action from the category list to the exercise list, carrying a category
 * and a title. The companion's toExerciseSelectFragment is the only way to create the private
 * action class. That class supplies the action id and packs both values into a Bundle under the
 * keys category and title. Equality, hash and toString all use both values.
 */
package sp.repcount.activities.exerciseselect.categories

import androidx.navigation.NavDirections
import android.os.Bundle
import sp.repcount.R

abstract class ExerciseCategorySelectFragmentDirections {
    companion object {
        fun toExerciseSelectFragment(category: String?, title: String?) : NavDirections {
            return ActionExerciseCategorySelectFragmentToExerciseSelectFragment(category, title)
        }
    }

    private class ActionExerciseCategorySelectFragmentToExerciseSelectFragment(
        private val category: String?,
                private val   title: String?
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_exerciseCategorySelectFragment_to_exerciseSelectFragment

        /**
         * A fresh Bundle is built on every read; null values are stored as null strings under
         * their keys.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("category", this.category)
            result.putString("title", this.title)
            return result
        }

        /**
         * Two actions are equal when both fields match, with null matching null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is ActionExerciseCategorySelectFragmentToExerciseSelectFragment) return false

            if (this.category != other.category) return false
            if (this.title != other.title) return false

            return true
        }

        override fun hashCode(): Int {
            // hashCode on a nullable String gives 0 for null, so both fields null yields 31 * 0 +
            // 0 = 0.
            var result = this.category.hashCode()
            result = 31 * result + this.title.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionExerciseCategorySelectFragmentToExerciseSelectFragment(category=${this.category}, title=${this.title})"
        }

    }
}
