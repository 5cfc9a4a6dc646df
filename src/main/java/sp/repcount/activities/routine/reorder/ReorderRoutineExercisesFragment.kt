/*
 * Shows a routine's exercises in a list that the user reorders by dragging, saving each move
 * through the view model. onViewCreated loads the routine by the id from the arguments, copies the
 * view model's reorder data into a local list, and wires an ItemTouchHelper to the list. The
 * adapter is given this fragment as its DragStartListener. onStartDrag forwards to the
 * ItemTouchHelper and does nothing until onViewCreated has created it. The binding exists from
 * onCreateView until onDestroyView clears it.
 */
package sp.repcount.activities.routine.reorder

import adapters.ReorderAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import app.databinding.ListWithToolbarBinding
import app.ui.extensions.applyInsets
import app.ui.extensions.viewModelFactory
import reorder.RoutineReorderExercisesViewModel
import sp.repcount.activities.workout.WorkoutItemTouchCallback
import sp.repcount.database.model.ref.RoutineRef
import workout.DragStartListener

class ReorderRoutineExercisesFragment : Fragment(), DragStartListener {
    /**
     * Scoped to this fragment through viewModels, so the loaded routine and reorder data go away
     * with the fragment.
     */
    val viewModel: RoutineReorderExercisesViewModel by viewModels { viewModelFactory }
    private lateinit var navController: NavController

    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Only non-null between onCreateView and onDestroyView; code running outside that span sees
     * null.
     */
    var binding: ListWithToolbarBinding? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
        // Resumed once the list is set up in onViewCreated
        postponeEnterTransition()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListWithToolbarBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is not held while the fragment object
        // lives on.
        binding = null
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = NavHostFragment.findNavController(this)

        binding?.appBar?.toolbar?.setupWithNavController(navController)

        val args: ReorderRoutineExercisesFragmentArgs = ReorderRoutineExercisesFragmentArgs.fromBundle(requireArguments())
        // The routine is loaded before reorderData is copied a few lines below.
        val routine = RoutineRef(args.routineId, null)
        viewModel.loadRoutine(routine)
        val adapter = ReorderAdapter(layoutInflater, this)
        // A mutable copy, so moves rearrange this list and not reorderData itself; the same list
        // is handed to setItems and changed in onItemMoved.
        val items = ArrayList(viewModel.reorderData)
        adapter.setItems(items)

        val callback = WorkoutItemTouchCallback(object : WorkoutItemTouchCallback.WorkoutItemActionListener {
            // Moves one entry and saves the whole new order on each move: items [A, B, C] moved
            // from 0 to 2 become [B, C] after the removal, then [B, C, A].
            override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                val item = items[fromPosition]
                items.removeAt(fromPosition)
                items.add(toPosition, item)
                viewModel.saveReorder(items)

                // Without this call the list on screen would keep showing the old order even
                // though items has changed.
                binding?.list?.adapter?.notifyItemMoved(fromPosition, toPosition)
            }

            override fun onItemSwiped(position: Int) {
            }
        }, requireContext())
        val itemTouchHelper = ItemTouchHelper(callback)
        this.itemTouchHelper=itemTouchHelper

        binding?.let { currentBinding ->
            itemTouchHelper.attachToRecyclerView(currentBinding.list)
            currentBinding.list.setHasFixedSize(true)
            currentBinding.list.layoutManager = LinearLayoutManager(context)
            currentBinding.list.adapter = adapter
        }

        val binding = binding!!
        binding.appBar.toolbar.setupWithNavController(findNavController())

        startPostponedEnterTransition()

        // Insets are split by edge: the root pads on the left, the app bar on top, and the list on
        // the right and bottom.
        view.applyInsets(left = true)
        this.binding?.appBar?.root?.applyInsets(top = true)
        this.binding?.list?.applyInsets(right = true, bottom = true)
    }
}
