package timers

/**
 * A chip in the timer sheet: a saved shortcut, or the trailing add item.
 */
data class TimerShortcutItem(
    val id: String,
    val label: String,
    val isAddItem: Boolean = false,
)
