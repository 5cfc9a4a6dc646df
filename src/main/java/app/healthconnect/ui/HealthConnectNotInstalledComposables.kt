/*
 * Groups the pieces shown when Health Connect is missing: the install button label and the full
 * message.
 */
package app.healthconnect.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sp.repcount.R

object HealthConnectNotInstalledComposables {

    val installButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.health_connect_install))
    }

    /**
     * Wraps the composable function so it can be passed around as a slot value.
     */
    val notInstalledMessage: @Composable () -> Unit = {
        HealthConnectNotInstalledMessage()
    }
}
