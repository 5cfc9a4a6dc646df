/*
 * Bottom sheet dialog fragment that shows an action list. newInstance stores the title and the
 * groups in the arguments bundle; onCreate reads them back, and onViewCreated passes them to an
 * ActionSheetAdapter in a vertical list. A tapped action is forwarded to the parent fragment when
 * it implements ActionHandler, and the sheet is then dismissed. The view binding is held only
 * between onCreateView and onDestroyView.
 */
package actionsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActionSheetListBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import logging.Logger
import sp.repcount.R

class ActionSheetFragment : BottomSheetDialogFragment() {

    private var title: String? = null

    private lateinit var actionSheetGroups: Array<ActionSheetGroup>

    private var binding: ActionSheetListBinding? = null

    override fun getTheme(): Int = R.style.AppModalBottomSheet

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val dialogEx = dialog as BottomSheetDialog

        // The sheet opens fully expanded, and skipCollapsed makes it go straight to hidden when
        // dragged down instead of stopping in a collapsed state.
        dialogEx.behavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            peekHeight = 1000
            // If there is no context or the bottom_sheet_width dimension is zero, the window uses
            // full width; otherwise it uses that pixel width. The height is full in both cases.
            val scaledWidth = context
                ?.resources
                ?.getDimensionPixelSize(R.dimen.bottom_sheet_width)
                ?: 0
            dialogEx.window?.setLayout(
                if (scaledWidth > 0) scaledWidth else LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
        return dialogEx
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString(TITLE)
        Logger.info("Opening action sheet titled  $title")
        try {
            // The class loader is set before reading so the ActionSheetGroup and ActionSheetAction
            // classes can be resolved when the array is unparcelled.
            arguments?.classLoader = ActionSheetFragment::class.java.classLoader
            // A missing ACTIONS entry yields an empty array, so the list then shows only the title
            // rows.
            actionSheetGroups = (arguments?.getParcelableArray(ACTIONS) ?: emptyArray()).map { it as ActionSheetGroup }.toTypedArray()
        } catch (e: Exception) {
            // Any failure here is logged before dismiss() is called.
            Logger.warn("State restoration")
            dismiss()
        }
    }

    /**
     * Each guard returns quietly: committing the show transaction after the manager is destroyed
     * or its state is saved would throw, and a fragment already added under the same tag is not
     * shown twice.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (manager.isDestroyed) {
            Logger.info("Fragment manager has been destroyed")
            return
        }

        if (manager.isStateSaved) {
            Logger.warn("State has already been saved")
            return
        }

        if (manager.findFragmentByTag(tag) != null) {
            Logger.warn("Already showing")
            return
        }

        super.show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ActionSheetListBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.list?.apply{
            adapter = ActionSheetAdapter(requireContext(), title, actionSheetGroups.toList(), object : ActionSheetAdapter.ItemClickListener{
                override fun onItemClick(position: Int, data: Any?) {
                    (parentFragment as? ActionHandler)?.onAction(position, data)
                    dismissAllowingStateLoss()
                }
            })
        }
        binding?.list?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
    }

    companion object {
        const val MAX_VISIBLE_ROWS = 8
        private const val TITLE = "title"
        private const val ACTIONS = "actions"

        /**
         * The groups are stored as a Parcelable array under ACTIONS, and onCreate must read them
         * back with getParcelableArray under the same key.
         */
        fun newInstance(title: String?, actionSheetGroup: List<ActionSheetGroup>): ActionSheetFragment {
            val args = Bundle()
            args.putString(TITLE, title)
            args.putParcelableArray(ACTIONS, actionSheetGroup.toTypedArray())
            val f = ActionSheetFragment()
            f.arguments = args
            return f
        }
    }
}
