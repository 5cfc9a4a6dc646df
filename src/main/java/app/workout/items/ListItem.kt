package app.workout.items

/**
 * A row of the workout list. The id must be unique in the list; the item type picks the view.
 */
interface ListItem {
    val id: String
    val itemType: WorkoutItemType
}
