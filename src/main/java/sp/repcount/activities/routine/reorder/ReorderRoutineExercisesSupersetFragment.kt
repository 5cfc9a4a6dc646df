/*
 * Shows a view model's exercise items in a drag-to-reorder list. Each drag step reorders a local
 * copy, saves it through the view model and animates the row. Whatever the view model emits on
 * exercisesLiveData is written into the previous back stack entry's saved state under
 * "ResultExercisesBundle", so the screen below can read the result. The binding exists only
 * between onCreateView and onDestroyView. The enter transition is held in onCreate until
 * onViewCreated has built the list.
 */
package sp.repcount.activities.routine.reorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import adapters.ReorderAdapter

import app.databinding.ListWithToolbarBinding
import app.ui.extensions.applyInsets
import app.ui.extensions.navController

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.transition.MaterialSharedAxis

import reorder.WorkoutPlanDetailViewModel

import sp.repcount.activities.workout.WorkoutItemTouchCallback

import workout.DragStartListener

/**
 * Reorder fragment for Superset Exercises
 */
class ReorderRoutineExercisesSupersetFragment : Fragment(), DragStartListener {

    /**
     * viewModels() scopes the view model to this fragment, so the same instance is returned across
     * view recreation.
     */
    val viewModel: WorkoutPlanDetailViewModel by viewModels()

    /**
     * Null until onViewCreated builds it, so onStartDrag does nothing before then.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    private var navController: NavController? = null
    /**
     * Non-null only while the view exists: it is set in onCreateView and cleared in onDestroyView.
     */
    var binding : ListWithToolbarBinding? = null
        private set


    // Setup transition for fragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)

        // Paired with startPostponedEnterTransition at the end of onViewCreated, so the animation
        // starts only once the list and toolbar are ready.
        postponeEnterTransition()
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

        val args = ReorderRoutineExercisesSupersetFragmentArgs.fromBundle(requireArguments())

        viewModel.initPlan(args.id,args.exerciseIds)
        // Tied to viewLifecycleOwner, so the observer stops with the view; every emission
        // overwrites the earlier value under the same key.
        viewModel.exercisesLiveData.observe(viewLifecycleOwner) { refs ->
            // Pass the reordered exercises back to the previous back stack entry
            navController?.previousBackStackEntry?.savedStateHandle?.set(
                "ResultExercisesBundle",
                refs
            )
        }

        // Get RecycleView
        val binder = binding

        // Get viewModel values for list display
        val adapter = ReorderAdapter(layoutInflater, this)
        // Mutable copy of the view model's items that the move handler below reorders and hands to
        // saveExerciseOrder.
        val routineItems = viewModel.exerciseItems.toMutableList()
        adapter.setItems(routineItems)

        val actionListener = object : WorkoutItemTouchCallback.WorkoutItemActionListener{
            override fun onItemSwiped(position: Int) {}
            // Moving from 0 to 2 in [A, B, C] first removes A, giving [B, C], then inserts it at
            // 2, giving [B, C, A]; the order is saved on every single step.
            override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                val itemToMove = routineItems[fromPosition]
                routineItems.removeAt(fromPosition)
                routineItems.add(toPosition, itemToMove)
                viewModel.saveExerciseOrder(routineItems)
                binding?.list?.adapter?.notifyItemMoved(fromPosition, toPosition)
            }
        }

        val callback = WorkoutItemTouchCallback(actionListener, requireContext())
        val touchHelper = ItemTouchHelper(callback)
        itemTouchHelper = touchHelper // Initialize

        // binding was just set in onCreateView, so this branch normally runs.
        if (binder != null) {
            touchHelper.attachToRecyclerView(binder.list)
            // Apply list style
            binder.list.setHasFixedSize(true)
            binder.list.layoutManager = LinearLayoutManager(context)
            binder.list.adapter = adapter
        }

        // Setup toolbar
        val toolbar: Toolbar = binder!!.appBar.toolbar
        toolbar.setupWithNavController(findNavController())

        // Releases the enter transition postponed in onCreate.
        startPostponedEnterTransition()

        // Apply window insets
        view.applyInsets(left = true, right = true)
        // The toolbar takes the top inset and the list the bottom, while the root view takes only
        // the sides.
        binding?.appBar?.root?.applyInsets(top = true)
        binding?.list?.applyInsets(bottom = true)
    }

    companion object
}
