/*
 * Lets the user drag groups of workout sets into a new order and saves each move. It loads the
 * workout from Realm by the id in the arguments, splits it with groupSetsBySuperset into a mutable
 * list of groups, and shows one WorkoutLabels entry per group. An ItemTouchHelper built on
 * WorkoutItemTouchCallback reports moves to ReorderCallback, which reorders that same list,
 * refreshes the labels and launches a save through WorkoutEditor. The adapter starts drags through
 * onStartDrag, which hands the view holder to the helper.
 */
package sp.repcount.activities.workout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListWithToolbarBinding
import app.di2.ComponentProviders
import io.realm.kotlin.Realm
import app.ui.extensions.applyInsets
import app.workout.WorkoutEditor
import adapters.ReorderAdapter
import com.google.android.material.transition.MaterialSharedAxis
import database.extensions.groupSetsBySuperset
import kotlinx.coroutines.launch
import sp.repcount.R
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet
import workout.DragStartListener
import workout.WorkoutLabels

class ReorderWorkoutFragment : Fragment(), DragStartListener {
    private var navController: NavController? = null
    private var binding: ListWithToolbarBinding? = null

    private val workoutEditor: WorkoutEditor = ComponentProviders.globalComponentProvider().workoutEditor()
    private val realm: Realm = ComponentProviders.globalComponentProvider().realmProvider()

    /**
     * Null until onViewCreated, so a drag request that arrives earlier is ignored.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    private fun setupTransitions() {
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply {
            duration = 300L
        }
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
        postponeEnterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransitions()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = ListWithToolbarBinding.inflate(inflater,container,false)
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

        val adapter = ReorderAdapter(layoutInflater, this)

        // The !! throws if no workout is found for the id.
        val workout = ReorderWorkoutFragmentArgs.Companion.fromBundle(requireArguments()).workoutId.fetchWorkout(realm)!!

        // ReorderCallback receives this exact list and mutates it, so it always holds the current
        // group order.
        val original = workout.groupSetsBySuperset().toMutableList()

        // initial labels
        adapter.setItems(original.map(WorkoutLabels::fromSets))

        val callback = ReorderCallback(original, adapter, this, workout)

        itemTouchHelper = ItemTouchHelper(WorkoutItemTouchCallback(callback, requireContext()))
        binding?.run {
            // Assigned just above, so it is non-null here.
            itemTouchHelper!!.attachToRecyclerView(list)

            // size of the RecyclerView will not change
            list.setHasFixedSize(true)

            // linear layout manager
            list.layoutManager = LinearLayoutManager(context)

            // set the adapter
            list.adapter = adapter
        }

        val toolbar = view.findViewById(R.id.toolbar) as Toolbar
        toolbar.setupWithNavController(findNavController())

        binding?.appBar?.appBar?.applyInsets(bottom = true)

        view.applyInsets(top = true, left = true) // root

        binding?.list?.applyInsets(right = true)

        // Started only after the list, toolbar and insets are configured, which ends the
        // postponement from setupTransitions.
        startPostponedEnterTransition()
    }

    private class ReorderCallback(
            private val list: MutableList<List<WorkoutSet>>,
            private val reorderAdapter: ReorderAdapter,
            private val fragment: ReorderWorkoutFragment,
            private val workout: Workout
    ) : WorkoutItemTouchCallback.WorkoutItemActionListener {
        /**
         * Swipes are ignored, so swiping never removes a group.
         */
        override fun onItemSwiped(position: Int) {}

        override fun onItemMoved(fromPosition: Int, toPosition: Int) {
            // For groups [A, B, C] moved from 0 to 2, removeAt gives [B, C] and add(2) gives [B,
            // C, A]. With A = [a1, a2], flatSets is then B's sets, then C's sets, then a1, a2.
            val moved = list.removeAt(fromPosition)
            list.add(toPosition, moved)

            val flatSets = list.flatMap { it }

            // Labels are rebuilt from the reordered list, and notifyItemMoved is sent to the
            // RecyclerView's adapter to animate the move; the notify step is skipped once the view
            // binding is gone.
            reorderAdapter.setItems(list.map(WorkoutLabels::fromSets))

            fragment.binding?.list?.adapter?.apply {
                notifyItemMoved(fromPosition, toPosition)
            }
            // Each move launches its own save of the full flattened order. Because it runs in the
            // fragment's lifecycleScope, a save still running is cancelled if the fragment is
            // destroyed.
            fragment.lifecycleScope.launch {
                fragment.workoutEditor.editWorkout(workout, flatSets, fragment.realm)
            }
        }
    }
}
