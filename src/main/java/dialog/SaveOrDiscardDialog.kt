/*
 * Builds and shows a fresh dialog, with a title but no message, that asks whether to save,
 * offering a cancel button and a save button.
 */
package dialog

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import sp.repcount.R

class SaveOrDiscardDialog() {

    interface SaveListener {
        open fun onConfirm()
    }

    private fun dismissOnClick(alertDialog: AlertDialog, di: DialogInterface, id: Int) {
        alertDialog.dismiss()
    }

    private fun confirmOnClick(alertDialog: AlertDialog, listener: SaveListener, di: DialogInterface, id: Int) {
        alertDialog.dismiss()
        listener.onConfirm()
    }

    /**
     * The save button dismisses the dialog and then calls the listener's onConfirm. Cancel only
     * dismisses, so the listener is never told about a cancel. A new dialog is created on every
     * call.
     */
    fun show(context: Context, listener: SaveListener) {

        val alertDialog = MaterialAlertDialogBuilder(context).create()
        alertDialog.setTitle(R.string.save_or_discard_dialog_title)
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { di, id -> dismissOnClick(alertDialog, di, id) }
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.save_or_discard_dialog_ok_action_title)) { di, id -> confirmOnClick(alertDialog, listener, di, id) }

        alertDialog.show()

    }
}
