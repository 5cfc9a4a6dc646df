package app.workout.items

import sp.repcount.database.model.Workout

/**
 * Header data item data class.
 */
data class HeaderDataItem(
    val workout: Workout,
    var title: String?,
    var notes: String?,
    var weight: String?,
    val startDate: String?,
    val startTime: String?,
    val endTime: String?
)
