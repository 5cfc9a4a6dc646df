/*
 * Carries the user's selection of a weight unit, which may be null.
 */
package sp.repcount.activities.settings.unit

import units.WeightUnit

sealed class UnitSelectionAction {
    data class Select(val weightUnit: WeightUnit?) : UnitSelectionAction()
}
