/*
 * Timer shortcut value, which SettingsStore stores as JSON with id and time.
 */
package app.config

data class TimerShortCut(val id: String, val time: Int)
