/*
 * Stores the given value, or null, as the set data's distance.
 */
package app.workout

import sp.repcount.database.model.SetData

class SetWeightAction(private val weight: Float?) : (SetData) -> Unit {
    override fun invoke(setData: SetData) {
        setData.distance = weight
    }

}
