/*
 * Shows a dialog for naming a category: add mode when no ref argument is supplied, edit mode when
 * one is. onCreateDialog gets the view model and passes it the ref, which may be null, through
 * selectCategory. It then builds the dialog, choosing the title and prefilled name from that ref.
 * Pressing OK with a blank name opens a separate error alert instead of saving; otherwise the
 * entered text goes to saveCategory. show skips displaying once the fragment manager has saved its
 * state.
 */
package sp.repcount.activities.editcategories

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.category.viewmodel.EditCategoryViewModel
import app.ui.extensions.viewModelFactory
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dialog.BaseDialogFragment
import logging.Logger
import sp.repcount.R
import sp.repcount.database.model.ref.ExerciseCategoryRef

class AddOrEditCategoryFragment : BaseDialogFragment() {

    companion object {
        // Argument key for the category being edited; absent when adding a new one
        private const val ARG_KEY = "identity"
        fun getArgKey() = ARG_KEY
    }

    /**
     * Assigned at the start of onCreateDialog, so the button handlers can only use it after the
     * dialog has been built.
     */
    lateinit var viewModel: EditCategoryViewModel

    /**
     * Reads the field from the inflated layout view captured at build time. A missing field, empty
     * text or whitespace-only text such as "  " all count as blank and show the error instead of
     * saving.
     */
    private fun onPositiveClick(view: View, fragment: AddOrEditCategoryFragment, di: DialogInterface, i: Int) {
        val editText: EditText? = view.findViewById(R.id.editText)
        if (editText?.text?.toString().isNullOrBlank()) {
            fragment.showNameError()
        } else {
            fragment.viewModel.saveCategory(editText?.text.toString())
        }
    }

    private fun onNegativeClick(di: DialogInterface, i: Int) {
        di.cancel()
    }

    /**
     * The error is a separate alert on the activity rather than an inline field error.
     */
    private fun showNameError() {
        val fm = requireActivity()
        MaterialAlertDialogBuilder(fm)
            .setTitle(R.string.common__error)
            .setMessage(R.string.category__name_needed)
            .show()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val factory = viewModelFactory
        viewModel = ViewModelProvider(this, factory)[EditCategoryViewModel::class.java]

        // Null when the dialog was opened for adding; this same value picks the title below and
        // fills the text field.
        val parcelable = arguments?.getParcelable<ExerciseCategoryRef>(getArgKey())

        viewModel.selectCategory(parcelable)

        val builder = MaterialAlertDialogBuilder(requireActivity())
        val inflater: LayoutInflater = requireActivity().layoutInflater
        val view: View = inflater.inflate(R.layout.dialog_edit_category, null)
        builder.setView(view)

        val dialogTitle = if (parcelable == null) R.string.category__add_title else R.string.category__edit_title
        builder.setTitle(getString(dialogTitle))

        val fragment = this
        builder.setPositiveButton(getString(android.R.string.ok)) { di: DialogInterface, i: Int -> onPositiveClick(view, fragment, di, i) }
        builder.setNegativeButton(getString(android.R.string.cancel)) { di, i -> onNegativeClick(di, i) }

        val dialog = builder.create()

        // The window exists once create has run. Asking for a visible soft input state makes the
        // keyboard open together with the dialog.
        val window = dialog.window!!
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        val editText: TextView? = view.findViewById<EditText>(R.id.editText)
        if (editText != null) {
            editText.setHint(R.string.common__name)
        }
        // With no ref this sets null, which leaves the field empty so only the hint shows.
        editText?.text = parcelable?.name

        dialog.findViewById<View>(R.id.editText)?.requestFocus()

        return dialog
    }

    override fun show(fm: FragmentManager, tag: String?) {
        // Showing after the state was saved would fail, so only log it then
        if (!fm.isStateSaved) {
            super.show(fm, tag)
        } else {
            val logger = Logger.appLogger
            if (logger.loggerCount != 0) {
                logger.log("Failed to show AddOrEditCategoryFragment")
            }
        }
    }

}
