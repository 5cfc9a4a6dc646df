/*
 * Stores the value as the set data's duration, turning zero into null.
 */
package app.workout

import sp.repcount.database.model.SetData

class SetRestTimeAction(val value: Long) : (SetData) -> Unit {
    override fun invoke(setData: SetData) {
        setData.duration = if (value == 0L) null else value
    }

}
