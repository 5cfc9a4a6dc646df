package app.workout.items

/**
 * Divider item data class.
 */
data class DividerItem(
    override val id: String,
    override val itemType: WorkoutItemType = WorkoutItemType.TYPE_DIVIDER
) : ListItem
