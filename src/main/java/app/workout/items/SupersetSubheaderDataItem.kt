/*
 * List item for a superset subheader, keyed by one workout set's identity and fixed to the
 * subtitle item type.
 */
package app.workout.items

data class SupersetSubheaderDataItem(
    override val id: String,
    private val identity: String,
    val tagLabel: String?,
    val exerciseName: String?,
    val notes: String?,
    override val itemType: WorkoutItemType = WorkoutItemType.TYPE_SUPERSET_SUBTITLE,
): ListItem {
}
