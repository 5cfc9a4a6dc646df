/*
 * Builds the navigation request from category statistics to exercise statistics. The companion
 * factory returns it as NavDirections, and its arguments Bundle carries an exercise identity and a
 * title that may be null.
 */
package sp.repcount.activities.statistics

import androidx.navigation.NavDirections
import android.os.Bundle
import sp.repcount.R

abstract class CategoryStatisticsFragmentDirections private constructor() {
    private data class ActionCategoryStatisticsToExerciseStatistics(
        private val exerciseIdentity: String,
        private val title: String?
    ) : NavDirections {
        override val actionId: Int =
                R.id.action_category_statistics_to_exercise_statistics

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("exerciseIdentity", this.exerciseIdentity)
                // A null title is still written, so the title key is always present in the Bundle.
                result.putString("title", this.title)
                return result
            }
    }

    companion object {
        fun actionCategoryStatisticsToExerciseStatistics(exerciseIdentity: String,
                title: String?): NavDirections =
                ActionCategoryStatisticsToExerciseStatistics(exerciseIdentity, title)
    }
}
