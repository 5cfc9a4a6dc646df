/*
 * Lists the actions the Health Connect screen can report. The sealed hierarchy keeps the
 * fragment's when over these events exhaustive.
 */
package app.repcount.activities.settings.healthconnect

import units.WeightUnit

sealed class HealthConnectEvent {
    object RequestPermissions: HealthConnectEvent()
    data class ClosePermissionDeniedWarning(val openSettings:Boolean): HealthConnectEvent()
    object Dismiss: HealthConnectEvent()
    object OpenHealthConnect: HealthConnectEvent()
    object OpenAppSettings: HealthConnectEvent()
    object NavigateUp: HealthConnectEvent()
    object RetryPermissions: HealthConnectEvent()
    /**
     * The unit can be null, and the fragment ignores such selections.
     */
    data class WeightUnitSelected(val weightUnit: WeightUnit?): HealthConnectEvent()
}
