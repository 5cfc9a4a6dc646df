/*
 * A reusable message dialog whose title, message, button texts and cancelable flag travel in the
 * fragment's arguments, so they are read again if the fragment is recreated. create fills the
 * bundle, and onCreate and onCreateDialog read it back. Button clicks are reported to the host
 * through MessageListener.
 */
package dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder

class MessageDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * A null cancelText means no cancel button is added, and a null okButtonText falls back to
         * the platform OK label.
         */
        fun create(title: String?, messageText: CharSequence?, cancellable: Boolean = false, cancelText: String? = null, okButtonText: String? = null): DialogFragment {
            val fragment = MessageDialogFragment()
            fragment.arguments = Bundle().also {
                it.putString("title", title)
                it.putCharSequence("message", messageText)
                it.putString("okButtonText", okButtonText)
                it.putString("cancelText", cancelText)
                it.putBoolean("cancellable", cancellable)
            }
            return fragment
        }

    }

    private fun onOkClicked(@Suppress("UNUSED_PARAMETER") di: DialogInterface, @Suppress("UNUSED_PARAMETER") id: Int) {
        // The host is the parent fragment when this dialog is nested, otherwise the activity. If
        // the host does not implement MessageListener, the click is dropped. The dialog's tag is
        // passed so one host can tell several dialogs apart.
        val listener = if (parentFragment != null) parentFragment as? MessageListener else activity as? MessageListener
        listener?.onMessageOk(this.tag, this@MessageDialogFragment)
    }

    private fun onCancelClicked(@Suppress("UNUSED_PARAMETER") di: DialogInterface, @Suppress("UNUSED_PARAMETER") id: Int) {
        val listener = if (parentFragment != null) parentFragment as? MessageListener else activity as? MessageListener
        listener?.onMessageCancel(this.tag, this@MessageDialogFragment)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialog = MaterialAlertDialogBuilder(requireContext()).create()
        alertDialog.setTitle(arguments?.getString("title"))
        // A missing message becomes empty text rather than null.
        val message = arguments?.getCharSequence("message") ?: ""
        alertDialog.setMessage(message)
        val okButtonText = arguments?.getString("okButtonText") ?: getString(android.R.string.ok)
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, okButtonText) { di, id -> onOkClicked(di, id) }
        arguments?.getString("cancelText")?.also { cancelText ->
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText) { di, id -> onCancelClicked(di, id) }
        }
        return alertDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to false, so unless create was told otherwise, a back press or an outside tap
        // does not close the dialog.
        isCancelable = arguments?.getBoolean("cancellable", false) ?: false
    }
}
