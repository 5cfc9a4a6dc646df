/*
 * Actions the unit selection view reports: dismiss, select a nullable unit, or reload.
 */
package sp.repcount.activities.settings.unit

import units.WeightUnit

sealed class UnitAction {
    object Dismiss : UnitAction()
    data class OnSelect(val weightUnit: WeightUnit?) : UnitAction()
    object Reload : UnitAction()
}
