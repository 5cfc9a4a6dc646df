/*
 * Groups a WorkoutSetGroup with a string section id, header items, set items and exactly one
 * AddSetDataItem.
 */
package app.workout

import app.workout.items.AddSetDataItem
import app.workout.items.ListItem

data class WorkoutSetGroupListItemSection(
	val sectionId: String,
	val workoutSetGroup: WorkoutSetGroup,
	val headerItems: List<ListItem>,
	val setItems: List<ListItem>,
	val addSetDataItem: AddSetDataItem
)
