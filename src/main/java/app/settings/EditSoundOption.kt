/*
 * One alarm sound row: whether it is selected, whether it is locked, and which sound it is.
 */
package app.settings

import app.sound.AlarmSound

data class EditSoundOption(
    val isChecked: Boolean,
    val isLocked: Boolean,
    val value: AlarmSound
)
