/*
 * Shows the exercise picker's search results through ExerciseSearchAdapter, driven by an
 * ExerciseSelectViewModel taken from the grandparent fragment so that selections are shared with
 * the rest of the screen. The view model's name input drives the adapter's filter, while a change
 * to either its mode or its exercise list calls updateExercises with the latest value of the
 * other. Tapping an unselected exercise toggles its selection, and tapping a selected one opens a
 * popup to remove it or add it again. The binding exists only between onCreateView and
 * onDestroyView, and a window insets listener keeps the list's bottom padding clear of the
 * keyboard.
 */
package sp.repcount.activities.exerciseselect.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import app.databinding.SearchBinding

import sp.repcount.R
import sp.repcount.activities.exerciseselect.ExerciseSelectViewModel
import sp.repcount.activities.exerciseselect.ExerciseSelectViewModel.ExerciseSelectMode
import listitems.ExerciseListItem

class SearchResultFragment : Fragment() {

    private lateinit var viewModel: ExerciseSelectViewModel
    /**
     * Null outside the view's lifetime, so each use goes through a null-safe call and does nothing
     * once the view is gone.
     */
    private var binding: SearchBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = SearchBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment itself may still be
        // alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initialize recycler view
        binding?.run {
            val linearLayoutManager = LinearLayoutManager(activity)
            recyclerView.addItemDecoration(
                DividerItemDecoration(
                    activity,
                    linearLayoutManager.orientation
                )
            )

            // Declares that row changes never resize the RecyclerView itself.
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = linearLayoutManager
        }

        // initializing the ViewModel (shared with the grandparent fragment)
        val parent = requireParentFragment().requireParentFragment()
        // requireParentFragment is called twice and throws unless this fragment is nested two
        // levels deep; scoping to that grandparent returns the view model instance it already
        // holds.
        viewModel = ViewModelProvider(parent)[ExerciseSelectViewModel::class.java]

        // creating the search adapter
        val adapter = ExerciseSearchAdapter(requireActivity(), object : ExerciseSearchAdapter.ExerciseSearchListener {
            override fun onAddRequested(title: String) {
                // A missing categoryId argument passes null to createExercise.
                val categoryId = arguments?.getString("categoryId")
                viewModel.createExercise(categoryId, title)
            }

            override fun onItemClicked(id: String, position: Int) {
                if (viewModel.isSelected(id)) {
                    val contextWrapper = context
                    // The popup is anchored to the text view of the tapped row, looked up by its
                    // layout position.
                    val anchorView =
                        binding?.recyclerView?.findViewHolderForLayoutPosition(position)?.itemView
                            ?.findViewById<View>(R.id.textView)
                    val popupMenu = PopupMenu(contextWrapper, anchorView)

                    popupMenu.menuInflater.inflate(
                        R.menu.popup_menu_exercise_add_or_remove,
                        popupMenu.menu
                    )

                    // The delete item removes the id from the selection, and the add item toggles
                    // it; returning true marks the click as handled.
                    popupMenu.setOnMenuItemClickListener { item: MenuItem? ->
                        if (item?.itemId == R.id.delete) {
                            // Removing from selected exercises
                            viewModel.removeSelectedId(id)
                        } else if (item?.itemId == R.id.add) {
                            // Adding to selected exercises
                            viewModel.toggleExerciseSelection(id)
                        }

                        // Every row is redrawn after either choice.
                        binding?.recyclerView?.adapter?.notifyDataSetChanged()
                        true
                    }
                    popupMenu.show()
                } else {
                    viewModel.toggleExerciseSelection(id)
                }
            }
        })

        // updating the adapter on view model changes
        viewModel.nameInput.observe(viewLifecycleOwner) { name ->
            adapter.getFilter().filter(name)
            adapter.notifyDataSetChanged()
        }

        viewModel.modeLiveData.observe(viewLifecycleOwner) { mode ->
            val exercises = viewModel.exerciseItems.value ?: emptyList()
            adapter.updateExercises(exercises, mode)
        }

        viewModel.exerciseItems.observe(viewLifecycleOwner) { exercises: List<ExerciseListItem> ->
            val mode = viewModel.modeLiveData.value ?: ExerciseSelectMode.SINGLE
            adapter.updateExercises(exercises, mode)
        }

        // linking the adapter to the RecyclerView
        binding?.recyclerView?.adapter = adapter

        // make scrolling content padding adjust for bottom navigation bar and keyboard (obstruction)
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val bottomNavHeight = requireContext().resources.displayMetrics.density * 48f
            // Bottom padding is the obstruction inset minus a 48dp navigation bar minus the bar
            // inset, never below zero. At density 2.0, with an obstruction of 900px and a bar of 48px: 900 − 96 − 48
            // = 756px.
            val obstructionInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // If the view is already gone, the padding is left as it is.
            binding?.recyclerView?.let { recyclerView ->
                val bottomPadding = (obstructionInsets.bottom - bottomNavHeight.toInt() - barInsets.bottom).coerceAtLeast(0)
                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    recyclerView.paddingTop,
                    recyclerView.paddingRight,
                    bottomPadding
                )
            }
            // The insets are returned as received rather than consumed.
            insets
        }
    }
}
