/*
 * Stores the given value, or null, in the set data's kcal.
 */
package app.workout

import sp.repcount.database.model.SetData

class SetRepCountAction(private val repCount: Int?) : (SetData) -> Unit {
    override fun invoke(setData: SetData) {
        setData.kcal = repCount
    }

}
