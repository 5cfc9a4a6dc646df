package statistics.viewmodel

import sp.repcount.activities.statistics.viewholder.AdapterDataItem

/**
 * The statistics menu of one exercise: its name and the rows of the menu.
 */
data class ExerciseStatisticsViewState(val title: String?, val listData: List<AdapterDataItem>)
