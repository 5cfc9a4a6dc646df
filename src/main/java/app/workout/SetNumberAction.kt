/*
 * Stores the given number, or null, in the set data's reps.
 */
package app.workout

import sp.repcount.database.model.SetData

class SetNumberAction(private val number: Int?) : (SetData) -> Unit {
    override fun invoke(setData: SetData) {
        setData.reps = number
    }

}
