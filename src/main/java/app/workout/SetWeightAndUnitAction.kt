/*
 * Writes a weight and its unit onto one set data entry in a single step, so the two are set
 * together.
 */
package app.workout

import units.WeightUnit
import sp.repcount.database.model.SetData

class SetWeightAndUnitAction(private val weight: Float?, private val unit: WeightUnit) : (SetData) -> Unit {
    override fun invoke(setData: SetData) {
        setData.weight = weight
        setData.weightUnitType = unit
    }

}
