/*
 * Makes a composable clickable and reports its selected flag to accessibility semantics. The click
 * handling and the semantics are built inside an inspectable wrapper.
 */
package app.compose

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.inspectable
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics

@Suppress("unused")
fun Modifier.selectable(
    selected: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    role: Role?,
    onClick: () -> Unit
): Modifier {
    // The second lambda is the factory for the modifier chain. It forwards every click option
    // unchanged to clickable.
    return inspectable(
        // the debug inspector info carries no data and throws when invoked
        if (isDebugInspectorInfoEnabled) {
            { throw NullPointerException() }
        } else {
            NoInspectorInfo
        },
        { Modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            role = role,
            onClick = onClick
        ).semantics(mergeDescendants = false) {
            // mergeDescendants is false, so only this node carries the selected flag and children
            // keep their own semantics.
            this.selected = selected
        } }
    )
}
