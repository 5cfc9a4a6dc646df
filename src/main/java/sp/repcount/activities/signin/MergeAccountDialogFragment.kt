/*
 * Asks the user whether to combine accounts, in a dialog that cannot be cancelled. Combine is
 * passed straight to the hosting activity. Cancel first signs out of Google, and only when that
 * task completes does it dismiss the dialog and report the sign-out to the activity.
 */
package sp.repcount.activities.signin

import android.app.Dialog
import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.config.IconTinter
import dialog.BaseDialogFragment
import sp.repcount.R

class MergeAccountDialogFragment : BaseDialogFragment() {

    private val iconTinter = IconTinter()

    /**
     * Holds the listener captured when sign-out starts, and is cleared after it is notified once.
     */
    private var signOutListener: MergeDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(R.string.account__merge_title)
        builder.setPositiveButton(R.string.merge_option__combine_title) { _, _ ->
            listener?.onCombine()
        }
        builder.setNegativeButton(R.string.common__cancel) {_,_ ->
            signOutOfGoogle()
        }
        builder.setCancelable(false)
        return builder.create()
    }

    interface MergeDialogListener {
        fun onCombine()
        fun onSignedOut()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A DialogFragment applies its own cancelable flag to the dialog, so this is what blocks
        // back presses; the builder setting alone would not.
        isCancelable = false
    }

    /**
     * Null when the host activity does not implement MergeDialogListener, in which case button
     * presses notify no one.
     */
    private val listener: MergeDialogListener?
        get() {
            val activity = this.activity
            return if (activity is MergeDialogListener) activity else null
        }

    private fun signOutOfGoogle() {
        val signInOptions = GoogleSignInOptions.DEFAULT_SIGN_IN
        val signInClient = GoogleSignIn.getClient(requireActivity(), signInOptions)
        signOutListener = listener
        signInClient.signOut().addOnCompleteListener { task ->
            onSignOutComplete(task)
        }
    }

    private fun onSignOutComplete(task: Task<Void?>) {
        dismiss()
        signOutListener?.onSignedOut()
        signOutListener = null
    }
}
