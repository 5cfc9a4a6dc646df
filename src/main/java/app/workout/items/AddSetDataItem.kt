/*
 * Holds one add-set row of the workout list, carrying its set group, section id and flags for
 * charts, Prs and history.
 */
package app.workout.items

import app.workout.WorkoutSetGroup

data class AddSetDataItem(
    override val id: String,
    val sectionId: String,
    val workoutSetGroup: WorkoutSetGroup,
    val canShowCharts: Boolean,
    val canShowPrs: Boolean,
    val canShowHistory: Boolean,
    override val itemType: WorkoutItemType = WorkoutItemType.TYPE_ADD_SET
) : ListItem
