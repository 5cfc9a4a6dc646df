/*
 * Models a unit change: switch to a nullable unit, optionally converting weights, or no change.
 */
package sp.repcount.activities.settings.unit

import units.WeightUnit

sealed class UnitChangeEvent {
    data class SwitchUnit(val newUnit: WeightUnit?, val convertWeights: Boolean) : UnitChangeEvent()
    object NoChangeEvent : UnitChangeEvent()
}
