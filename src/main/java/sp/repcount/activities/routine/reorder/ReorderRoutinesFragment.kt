/*
 * Lets the user reorder routines by dragging rows in a list filled from ReorderRoutinesViewModel.
 * Each drag step moves the item in a local copy, notifies the adapter, and then saves the whole
 * list in a coroutine on the fragment's lifecycleScope. The view model is obtained in
 * onViewCreated, and the binding lives from onCreateView to onDestroyView. The enter transition is
 * postponed in onCreate through setupTransitions and started once the list, toolbar and insets are
 * set.
 */
package sp.repcount.activities.routine.reorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import adapters.ReorderAdapter

import app.databinding.ListWithToolbarBinding
import app.ui.extensions.applyInsets

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.transition.MaterialSharedAxis

import kotlinx.coroutines.launch

import reorder.ReorderRoutinesViewModel

import sp.repcount.R
import sp.repcount.activities.workout.WorkoutItemTouchCallback

import workout.DragStartListener

/**
 * Fragment which is responsible for Reordering Routines
 */
class ReorderRoutinesFragment : Fragment(), DragStartListener {

    /**
     * Assigned only in onViewCreated; reading it earlier throws because it is lateinit.
     */
    private lateinit var viewModel: ReorderRoutinesViewModel

    private var itemTouchHelper: ItemTouchHelper? = null
    private var navController : NavController? = null
    private var binding : ListWithToolbarBinding? = null

    // Setup transition for fragment
    private fun setupTransitions() {
        // Enter transition (when fragment is added)
        val enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        // The enter animation lasts 300 milliseconds; the exit transition keeps its default
        // duration.
        enterTransition.setDuration(300) // Set your desired duration

        setEnterTransition(enterTransition)

        // Exit transition
        setExitTransition(MaterialSharedAxis(MaterialSharedAxis.Z, false))

        // Released by startPostponedEnterTransition as the last step of onViewCreated.
        postponeEnterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupTransitions()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = ListWithToolbarBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = NavHostFragment.findNavController(this)
        // ViewModelProvider(this) is scoped to the fragment, so a recreated view gets the same
        // view model and its routineItems.
        viewModel = ViewModelProvider(this)[ReorderRoutinesViewModel::class.java]

        // Get RecycleView
        val binder = binding

        // Get viewModel values for list display
        val adapter = ReorderAdapter(layoutInflater, this)
        // Copied into an ArrayList so that drag moves can reorder it in place without touching the
        // view model's list.
        val routineItems = ArrayList(viewModel.routineItems)
        adapter.setItems(routineItems)

        val actionListener = object : WorkoutItemTouchCallback.WorkoutItemActionListener{
            // Implement interface methods
            override fun onItemSwiped(position: Int) {}
            // Moving from 2 to 0 in [A, B, C] removes C, giving [A, B], then inserts it at 0,
            // giving [C, A, B].
            override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                val itemToMove = routineItems[fromPosition]
                routineItems.removeAt(fromPosition)
                routineItems.add(toPosition, itemToMove)

                // The adapter is notified before saving, so the row moves right away without
                // waiting for the save.
                binding?.list?.adapter?.notifyItemMoved(fromPosition, toPosition)

                // Each move launches its own coroutine, and all of them pass the same list object,
                // which later moves keep changing.
                lifecycleScope.launch {
                    viewModel.saveRoutineOrder(routineItems)
                }
            }
        }

        val callback = WorkoutItemTouchCallback(actionListener, requireContext())
        val touchHelper = ItemTouchHelper(callback)
        itemTouchHelper = touchHelper // Initialize

        if (binder != null) {
            touchHelper.attachToRecyclerView(binder.list)
            // Apply list style
            binder.list.setHasFixedSize(true)
            binder.list.layoutManager = LinearLayoutManager(context)
            binder.list.adapter = adapter
            binder.list.applyInsets(bottom = true)
        }

        // The toolbar is found by id instead of through the binding; the !! throws if the layout
        // has no R.id.toolbar.
        val toolbar: Toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.setupWithNavController(findNavController())
        binding?.appBar?.root?.applyInsets(top = true)

        view.applyInsets(left = true, right = true)

        // Ends the postponement begun in setupTransitions, after the list and insets have been set
        // up.
        startPostponedEnterTransition()
    }
}
