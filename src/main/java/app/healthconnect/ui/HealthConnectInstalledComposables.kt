/*
 * Supplies fixed composable lambdas for the Health Connect screens, and each one renders a single
 * localized string resource as a Text. The lambdas with a RowScope receiver match the content slot
 * of Material 3 buttons, so they can be passed straight in as content. The receiverless ones fit
 * slots that take a plain composable. Each string is resolved at composition time, so it follows
 * the current locale and configuration.
 */
package app.healthconnect.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sp.repcount.R

object HealthConnectInstalledComposables {

    val getStartedButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.onboarding__get_started))
    }

    val settingsTextButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common__settings))
    }

    val cancelTextButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common__cancel))
    }

    /**
     * It has no RowScope receiver, so unlike the button labels above it cannot be passed as a
     * button's content.
     */
    val permissionDeniedContent: @Composable () -> Unit = {
        Text(stringResource(R.string.permission_denied))
    }

    val deniedAlertMessage: @Composable () -> Unit = {
        Text(stringResource(R.string.health_connect__denied_alert_message))
    }

    val selectUnitButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.apple_health__select_unit))
    }

    val laterTextButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common__later))
    }

    val weightUnitMissingTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.weight_unit__missing_title))
    }

    val weightUnitMissingDescription: @Composable () -> Unit = {
        Text(stringResource(R.string.health_connect__weight_unit_missing_description))
    }

    val settingsButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common__settings))
    }
}
