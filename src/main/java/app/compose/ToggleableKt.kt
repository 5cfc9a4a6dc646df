/*
 * Adds toggle behavior to a composable through clickable plus toggle-state semantics. toggleable
 * is the two-state form. It maps its Boolean to a ToggleableState and hands everything to
 * triStateToggleable in this file. triStateToggleable builds the clickable chain and reports the
 * given state to accessibility. Neither function stores state. The caller must pass the new value
 * or state on recomposition after its callback runs.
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
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState

@Suppress("unused")
fun Modifier.toggleable(
    value: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    role: Role?,
    onValueChange: (Boolean) -> Unit
): Modifier {
    return inspectable(
        // the debug inspector info carries no data and throws when invoked
        if (isDebugInspectorInfoEnabled) {
            { throw NullPointerException() }
        } else {
            NoInspectorInfo
        },
        { Modifier.triStateToggleable(
            state = ToggleableState(value),
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            role = role,
            onClick = { onValueChange(!value) }
        ) }
    )
}

@Suppress("unused")
fun Modifier.triStateToggleable(
    state: ToggleableState,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    role: Role?,
    onClick: () -> Unit
): Modifier {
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
            onClick = onClick,
            role = role
        ).semantics(mergeDescendants = false) {
            // The state is reported as given, including Indeterminate. A click only invokes
            // onClick and does not change it.
            toggleableState = state
        } }
    )
}
