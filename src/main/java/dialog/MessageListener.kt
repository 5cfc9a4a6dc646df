package dialog

import androidx.fragment.app.DialogFragment

/**
 * Implemented by the parent fragment or activity of a [MessageDialogFragment].
 */
interface MessageListener {
    fun onMessageOk(tag: String?, dialog: DialogFragment)

    fun onMessageCancel(tag: String?, dialog: DialogFragment)
}
