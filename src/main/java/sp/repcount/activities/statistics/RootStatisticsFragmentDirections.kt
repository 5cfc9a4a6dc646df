/*
 * Builds the navigation request from the root statistics screen to category statistics. It carries
 * a category identity under the key CategoryParam and a non-null title.
 */
package sp.repcount.activities.statistics

import androidx.navigation.NavDirections
import android.os.Bundle
import sp.repcount.R

abstract class RootStatisticsFragmentDirections private constructor() {
    private data class ActionRootStatisticsToCategoryStatistics(
        private val CategoryParam: String,
        private val title: String
    ) : NavDirections {
        override val actionId: Int =
                R.id.action_root_statistics_to_category_statistics

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // This is the same key string StatisticsSelectExerciseFragment reads its category
                // identity from through its CATEGORY_PARAM constant.
                result.putString("CategoryParam", this.CategoryParam)
                result.putString("title", this.title)
                return result
            }
    }

    companion object {
        fun actionRootStatisticsToCategoryStatistics(CategoryParam: String,
                title: String): NavDirections =
                ActionRootStatisticsToCategoryStatistics(CategoryParam, title)
    }
}
