/*
 * Shows the workout sets passed in the navigation arguments as a draggable list and saves every
 * new order through WorkoutViewModel. onCreate sets up Z-axis transitions and postpones entry.
 * onViewCreated builds the adapter, fills items from the arguments, attaches an ItemTouchHelper
 * whose move callback calls moveSet, then starts the postponed transition. The items list holds
 * the current order: moveSet changes it, hands it back to the adapter and sends the whole mapped
 * order to reorderSets.
 */
package sp.repcount.activities.workout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.transition.MaterialSharedAxis
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.databinding.ListWithToolbarBinding
import app.ui.extensions.applyInsets
import app.ui.extensions.viewModelFactory

import adapters.ReorderAdapter
import adapters.ReorderData

import sp.repcount.R
import sp.repcount.database.model.ref.WorkoutSetRef

import workout.DragStartListener
import workout.WorkoutViewModel

class SupersetReorderFragment : Fragment(), DragStartListener {
    private var binding: ListWithToolbarBinding? = null
    val viewModel: WorkoutViewModel by viewModels { viewModelFactory }
    private var navController: NavController? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var adapter: ReorderAdapter? = null
    private var items: MutableList<ReorderData> = mutableListOf()

    /**
     * Removes the entry and reinserts it, so the entries in between shift by one; for example,
     * moving index 0 to 2 in [A, B, C] gives [B, C, A].
     */
    private fun moveSet(from: Int, to: Int) {
        val item = items[from]
        items.removeAt(from)
        items.add(to, item)

        adapter?.setItems(items)
        binding?.list?.adapter?.notifyItemMoved(from, to)

        // The full order is written back after each single move, not only the moved pair; the cast
        // matches onViewCreated, which builds every ReorderData with a WorkoutSetRef.
        viewModel.reorderSets(this.items.map { it.data as WorkoutSetRef })
    }

    private fun configureTransitions() {
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply {
            duration = 300L
        }
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)

        // Entry stays held until onViewCreated calls startPostponedEnterTransition once the list
        // has its adapter.
        postponeEnterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureTransitions()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListWithToolbarBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the ?. calls on binding do nothing, so the fragment keeps no views past their
        // destruction.
        binding = null
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = NavHostFragment.findNavController(this)

        adapter = ReorderAdapter(layoutInflater, this)

        val args = SupersetReorderFragmentArgs.fromBundle(requireArguments())
        val sets = args.workoutSetIds
        val id = args.workoutId
        // The view model gets the workout id before any drag can reach reorderSets.
        viewModel.setWorkoutRef(id)

        items = sets.map {
            ReorderData(it.exerciseName, it)
        }.toMutableList()
        adapter?.setItems(items)


        // Init swipe
        val swipeListener = object : WorkoutItemTouchCallback.WorkoutItemActionListener {
            // Swipes change nothing here; only drag moves alter the order.
            override fun onItemSwiped(position: Int) {
                // no-op
            }

            override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                this@SupersetReorderFragment.moveSet(fromPosition, toPosition)
            }
        }
        itemTouchHelper = ItemTouchHelper(
            WorkoutItemTouchCallback(swipeListener, requireContext())
        )

        binding?.apply {
            // The !! holds because itemTouchHelper is assigned just above, before this block runs.
            this@SupersetReorderFragment.itemTouchHelper!!.attachToRecyclerView(this.list)

            list.setHasFixedSize(true)
            list.layoutManager = LinearLayoutManager(this@SupersetReorderFragment.context)
            list.adapter = adapter
        }

        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        NavigationUI.setupWithNavController(toolbar, findNavController())

        // Releases the entry transition postponed in configureTransitions, now that the list and
        // toolbar are set up.
        startPostponedEnterTransition()

        binding?.list?.applyInsets(bottom = true)
        binding?.appBar?.appBar?.applyInsets(top = true)

        view.applyInsets(left = true, right = true)
    }
}
