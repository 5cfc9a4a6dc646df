/*
 * Shows a cancellable alert dialog with a numeric keypad for entering a new timer duration. The
 * dialog's TimerViewModel holds the entered value: each key press is forwarded to it, and its
 * duration LiveData is observed to refresh the on-screen text. The Add button calls confirm and
 * then closes the dialog, while Cancel only closes it. On any dismissal, the parent fragment is
 * notified if it implements DismissListener, so it can reload its data.
 */
package sp.repcount.activities.timer

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dialog.BaseDialogFragment
import sp.repcount.R
import sp.repcount.services.timer.TimerViewModel
import app.config.IconTinter
import app.ui.extensions.viewModelFactory

class CreateTimerDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * Takes no arguments, so the fragment carries no arguments bundle.
         */
        fun create(): CreateTimerDialogFragment = CreateTimerDialogFragment()
    }

    /**
     * Implemented by a parent fragment that wants a callback once the dialog closes; onDismiss
     * checks for it by type.
     */
    interface DismissListener {
        fun onDismissed()

    }

    private val iconTinter: IconTinter by lazy {
        IconTinter()
    }
    /**
     * viewModels without an explicit owner scopes this view model to the dialog fragment itself
     * and builds it through viewModelFactory on first access.
     */
    private val viewModel: TimerViewModel by viewModels<TimerViewModel> { viewModelFactory }
    /**
     * Assigned in onCreateDialog; if layout inflation yielded no view it stays null and
     * setDurationText silently does nothing.
     */
    private var durationText: TextView? = null
    private fun setDurationText(text: String?) {
        durationText?.text = text
    }

    /**
     * The view model owns the entered digits; these handlers only forward presses, so the
     * displayed text changes solely through the duration observer.
     */
    private fun bindKeypad(view: View) {
        view.apply {
            findViewById<View>(R.id.digit0)?.setOnClickListener {  viewModel.appendDigit(0) }
            findViewById<View>(R.id.digit1)?.setOnClickListener {  viewModel.appendDigit(1) }
            findViewById<View>(R.id.digit2)?.setOnClickListener {  viewModel.appendDigit(2) }
            findViewById<View>(R.id.digit3)?.setOnClickListener {  viewModel.appendDigit(3) }
            findViewById<View>(R.id.digit4).setOnClickListener { viewModel.appendDigit(4) }
            findViewById<View>(R.id.digit5).setOnClickListener { viewModel.appendDigit(5) }
            findViewById<View>(R.id.digit6).setOnClickListener { viewModel.appendDigit(6) }
            findViewById<View>(R.id.digit7).setOnClickListener { viewModel.appendDigit(7) }
            findViewById<View>(R.id.digit8).setOnClickListener {  viewModel.appendDigit(8) }
            findViewById<View>(R.id.digit9).setOnClickListener {  viewModel.appendDigit(9) }
            findViewById<View>(R.id.backspace).setOnClickListener { viewModel.backspace() }
            findViewById<View>(R.id.clear).setOnClickListener { viewModel.clear() }
        }
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The inflater comes from the hosting activity and can be null when detached, in which
        // case the dialog shows only its title and buttons.
        val inflater = this.activity?.layoutInflater
        val builder = MaterialAlertDialogBuilder(requireActivity())
        builder.setCancelable(true)
        builder.setNegativeButton(R.string.common__cancel) { _, _ ->
            dismiss()
        }
        builder.setTitle(R.string.timer__create_timer_title)
        // Inflated with a null parent because the alert dialog, not a view group here, hosts the
        // view.
        val view = inflater?.inflate(R.layout.dialog_create_timer, null)
        durationText = view?.findViewById(R.id.duration)
        if(view != null) {
            bindKeypad(view)
            builder.setView(view)
        }
        // confirm runs before dismiss so the new timer is already committed when onDismiss
        // notifies the parent.
        builder.setPositiveButton(R.string.common__add) { _, _ ->
            viewModel.confirm()
            dismiss()
        }
        return builder.create()

    }

    override fun onResume() {
        super.onResume()
        // Removing existing observers first keeps repeated resumes from stacking duplicate
        // observers on the same owner; the new observer then receives the current value and
        // refills the text.
        viewModel.duration.removeObservers(this)
        viewModel.duration.observe(this) {
            setDurationText(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog window is only reliably available once the dialog has started, so the fade
        // animation is applied here rather than in onCreateDialog.
        dialog?.window?.setWindowAnimations(R.style.dialog_animation_fade)

    }

    /**
     * setCancelable(true) means back presses and outside touches also end up here, so the parent
     * is notified for every close path, not only for Add.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val parent = this.parentFragment
        if(parent is DismissListener) {
            parent.onDismissed()
        }
    }

}
