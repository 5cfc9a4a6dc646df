/*
 * Builds and shows a fresh warning dialog that asks the user to confirm a delete, with a cancel
 * button and a delete button.
 */
package dialog

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import sp.repcount.R

class ConfirmDeleteDialog() {

    interface ConfirmListener {
        open fun onConfirm()
    }

    private fun dismissOnClick(alertDialog: AlertDialog, di: DialogInterface, id: Int) {
        alertDialog.dismiss()
    }

    private fun confirmOnClick(alertDialog: AlertDialog, listener: ConfirmListener, di: DialogInterface, id: Int) {
        alertDialog.dismiss()
        listener.onConfirm()
    }

    /**
     * Each call creates a new dialog bound to this listener. The delete button dismisses it and
     * then calls onConfirm. Cancel only dismisses it, so the listener hears nothing on cancel or
     * back press.
     */
    fun show(context: Context, listener: ConfirmListener) {

        val alertDialog = MaterialAlertDialogBuilder(context).create()
        alertDialog.setTitle(R.string.common__warning)
        alertDialog.setMessage(context.getString(R.string.delete__confirm_dialog_text))
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { di, id -> dismissOnClick(alertDialog, di, id) }
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.common__delete)) { di, id -> confirmOnClick(alertDialog, listener, di, id) }

        alertDialog.show()

    }
}
