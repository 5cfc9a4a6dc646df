/*
 * Shows the category list in a RecyclerView fed by the view model's categoriesFlow, and lets the
 * user add, edit or delete categories. Tapping a row opens the edit dialog directly. The row's
 * more button opens an action sheet, and its edit and delete actions return to onAction carrying
 * the row's ref. Delete first checks isCategoryInUse and shows a warning instead of deleting when
 * that returns true. The toolbar's add item opens the same dialog without arguments, so it starts
 * in add mode.
 */
package sp.repcount.activities.editcategories

import actionsheet.ActionHandler
import actionsheet.ActionSheetBuilder
import actionsheet.ActionStyle
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.category.viewmodel.ExerciseCategoryListViewModel
import app.config.IconTinter
import app.databinding.ListFragmentBinding
import app.ui.extensions.applyInsets
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import sp.repcount.R
import sp.repcount.database.model.ref.ExerciseCategoryRef

/**
 * Lists categories. Edit and delete go through an action sheet whose chosen action comes back
 * through onAction.
 */
class EditCategoriesActivityFragment : Fragment(), ActionHandler {

    companion object {
        /**
         * Action ids passed to the sheet and matched in onAction. They must stay distinct.
         */
        private const val ACTION_DELETE = 1
        private const val ACTION_EDIT = 2

        fun getDeleteActionId() = ACTION_DELETE
        fun getEditActionId() = ACTION_EDIT
    }

    /**
     * Obtained lazily with this fragment as its owner, so the same instance is kept across
     * configuration changes.
     */
    val viewModel by viewModels<ExerciseCategoryListViewModel>()
    lateinit var navController: NavController

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep a destroyed
     * view hierarchy.
     */
    private var binding: ListFragmentBinding? = null
    private val menuHelper = IconTinter()

    /**
     * Rebuilt in onViewCreated, so each new view gets a fresh adapter wired to categoryListener.
     */
    private var adapter: CategoriesAdapter? = null

    private fun deleteCategory(category: String) {
        viewModel.deleteCategory(category)
    }

    /**
     * Each action carries the row's ref as its data, and onAction casts it back to
     * ExerciseCategoryRef.
     */
    private val categoryListener: CategoriesAdapter.CategoryActionListener = object: CategoriesAdapter.CategoryActionListener {
        override fun onMoreClick(ref: ExerciseCategoryRef) {
            val builder = ActionSheetBuilder(requireContext())
            builder.setTitle(ref.name)

            val gb = builder.addGroup()

            gb.addActionResource(
                R.string.common__edit,
                ActionStyle.Default,
                R.drawable.ic_edit_black_24dp,
                getEditActionId(),
                ref
            )

            gb.addActionResource(
                R.string.common__delete,
                ActionStyle.Default,
                R.drawable.ic_delete_black_24dp,
                getDeleteActionId(),
                ref
            )

            builder.build().show(childFragmentManager, "Edit Category")
        }

        override fun onItemClick(ref: ExerciseCategoryRef) {
            showEditDialog(ref)
        }
    }

    /**
     * Passing the ref as a parcelable argument makes the dialog open in edit mode with the name
     * prefilled. Arguments are also restored if the dialog fragment is recreated.
     */
    private fun showEditDialog(ref: ExerciseCategoryRef) {
        val args = Bundle()
        args.putParcelable(AddOrEditCategoryFragment.getArgKey(), ref)
        val dlg = AddOrEditCategoryFragment()
        dlg.arguments = args
        dlg.show(childFragmentManager, "EditCategory")
    }

    private fun isCategoryInUse(category: String): Boolean {
        return viewModel.categoryExists(category)
    }

    private fun showInUseWarning() {
        MaterialAlertDialogBuilder(requireContext())
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.common__error)
            .setMessage(R.string.category__connected_exercises_warning)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Also requested again in onViewCreated; either call makes the toolbar show the add menu.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_categories_activity_menu, menu)
        menuHelper.tintMenu(menu, context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Ids other than edit and delete are ignored.
     */
    override fun onAction(actionId: Int, data: Any?) {
        if (actionId == getDeleteActionId()) {
            // A ClassCastException is thrown here if a delete action is ever added with data that
            // is not an ExerciseCategoryRef.
            val ref = data as ExerciseCategoryRef
            // A category still linked to exercises is not deleted
            if (isCategoryInUse(ref.categoryId)) {
                showInUseWarning()
            } else {
                deleteCategory(ref.categoryId)
            }
        } else if (actionId == getEditActionId()) {
            showEditDialog(data as ExerciseCategoryRef)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add) {
            // No arguments are set, so the dialog reads a null ref and opens in add mode. It is
            // shown on the parent fragment manager, while the edit dialog uses the child one.
            val dlg = AddOrEditCategoryFragment()
            dlg.show(parentFragmentManager, "EditCategory")
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        this.navController = NavHostFragment.findNavController(this)

        adapter = CategoriesAdapter(categoryListener)
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed. Each
        // emission replaces the adapter's items with the new list.
        viewModel.categoriesFlow.observe(viewLifecycleOwner) {
            adapter?.setItems(it.list)
        }

        binding?.apply {
            val layoutManager = LinearLayoutManager(activity)
            this.list.addItemDecoration(
                DividerItemDecoration(
                    context,
                    layoutManager.orientation
                )
            )

            // Fixed size lets the RecyclerView skip re-measuring itself when only the adapter's
            // contents change.
            this.list.setHasFixedSize(true)
            this.list.layoutManager = layoutManager
            this.list.adapter = adapter
            this.list.applyInsets(
                bottom = true
            )
        }

    }
}
