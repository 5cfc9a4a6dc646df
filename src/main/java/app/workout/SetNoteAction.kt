/*
 * Writes the given note text onto one set data entry.
 */
package app.workout

import sp.repcount.database.model.SetData

class SetNoteAction(private val note: String) : (SetData) -> Unit {
    override fun invoke(setData: SetData) {
        setData.notes = note
    }

}
