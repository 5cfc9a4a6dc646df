/*
 * A dialog fragment that shows a fixed error message from resources with one OK button that
 * dismisses it. Through BaseDialogFragment, a show after state is saved only logs.
 */
package dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import sp.repcount.R

class ErrorDialogFragment : BaseDialogFragment() {

    private fun dismissOnClick(di: DialogInterface, id: Int) {
        di.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialog = MaterialAlertDialogBuilder(requireContext()).create()
        alertDialog.setTitle(R.string.common__error)
        alertDialog.setMessage(resources.getString(R.string.load_database__please_update_your_app))
        // The click handler dismisses through the DialogInterface passed to it, which is this
        // alert dialog.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, requireActivity().getString(android.R.string.ok)) { di, id -> dismissOnClick(di, id) }
        return alertDialog
    }
}
