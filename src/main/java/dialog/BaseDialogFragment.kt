/*
 * Shows the dialog only before the fragment manager saves its state; afterwards show just logs a
 * message and commits no transaction.
 */
package dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import logging.Logger

open class BaseDialogFragment : DialogFragment() {
    override fun show(manager: FragmentManager, tag: String?) {
        if (!manager.isStateSaved) {
            super.show(manager, tag)
        } else {
            Logger.appLogger.info { "Failed to show AddOrEditCategoryFragment"}
        }
    }
}
