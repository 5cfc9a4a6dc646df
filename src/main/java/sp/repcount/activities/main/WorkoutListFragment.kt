/*
 * Shows the workouts in a single-column list and keeps the activity toolbar's title in step with
 * the first workout on screen. onCreateView inflates the binding and sets up the empty-state view,
 * then onViewCreated builds the layout manager and adapter and observes list data, scroll-to-top
 * requests from the activity-scoped MainViewModel, and the date label. The scroll listener is
 * attached only between onResume and onPause. Whenever the fragment resumes or the listener fires,
 * the first visible item goes to WorkoutListViewModel.updateDateLabel. Tapping an item navigates
 * with a shared-element transition.
 */
package sp.repcount.activities.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentWorkoutListBinding
import app.lists.WorkoutListAdapter
import app.main.MainViewModel
import app.main.WorkoutListViewModel
import app.ui.extensions.applyInsets as applyPadding
import app.ui.extensions.findNavController
import app.config.createViewModelFactory as getViewModelFactory
import app.ui.extensions.navigateSafely
import com.google.android.material.transition.Hold
import com.google.android.material.transition.MaterialFade
import sp.repcount.R
import sp.repcount.database.model.Workout

class WorkoutListFragment : Fragment() {

    /**
     * These three are tied to the view and are cleared in onDestroyView, so none of them outlives
     * the view.
     */
    private var binding: FragmentWorkoutListBinding? = null
    private var adapter: WorkoutListAdapter? = null
    private var layoutManager: GridLayoutManager? = null

    private val workoutViewModel: WorkoutListViewModel by viewModels()
    /**
     * Scoped to the activity, so events raised elsewhere in the activity reach this list.
     */
    private val sharedViewModel: MainViewModel by activityViewModels { getViewModelFactory() }

    // Keeps the toolbar's date label in step with the first visible workout while scrolling
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // Skips publishing once the fragment is no longer attached to its activity.
            if (this@WorkoutListFragment.isAdded) {
                this@WorkoutListFragment.publishSelectedWorkout()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the menu stays empty.
        setHasOptionsMenu(true)

        enterTransition = MaterialFade()
        exitTransition = MaterialFade()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_activity__workoutlist_fragment__item_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentWorkoutListBinding.inflate(inflater, container, false)

        binding.root.tag = "workoutList"

        val emptyView = binding.list
        emptyView.setupEmptyView(R.string.workout_list__empty_title, R.string.workout_list__empty_placeholder, binding.root)

        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches the adapter from the RecyclerView before the binding reference is dropped.
        binding?.list?.adapter = null
        binding = null
        adapter = null
        layoutManager = null

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Refreshes the label even if the user never scrolls, for example when returning to an
        // already-scrolled list.
        publishSelectedWorkout()

        binding?.list?.addOnScrollListener(scrollListener)
    }

    override fun onPause() {
        binding?.list?.removeOnScrollListener(scrollListener)

        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()

        // A span count of 1 gives a single column.
        layoutManager = GridLayoutManager(context, 1)
        workoutViewModel.loadWorkouts()

        val binding = binding
        val list = binding?.list

        list?.layoutManager = layoutManager
        // If the empty state has no value yet, the adapter starts as non-empty.
        val initialEmpty = workoutViewModel.emptyWorkoutsState.value ?: false
        adapter = WorkoutListAdapter(requireContext(), adapterListener, initialEmpty).also { adapter ->
            list?.adapter = adapter
        }
        list?.setHasFixedSize(true)
        list?.applyPadding(bottom = true)

        sharedViewModel.requestEvents.observe(viewLifecycleOwner, Observer {
            // The event's payload is ignored, so any request scrolls the list back to the top.
            this.binding?.list?.smoothScrollToPosition(0)
        })

        workoutViewModel.listData.observe(viewLifecycleOwner, Observer {
            adapter?.setItems(it.list)
        })

        if (binding != null) {
            workoutViewModel.dateLabel.observe(viewLifecycleOwner, Observer {
                // The toolbar is looked up in the activity on every update. If it is missing, the
                // label is dropped.
                val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar_actionbar)
                if (toolbar != null) {
                    toolbar.title = it
                }
            })
        }
    }

    private fun getSelectedWorkout(): Workout?  {
        val workout: Workout?

        val layoutManager = this.layoutManager
        if (layoutManager == null) {
            workout = null
        }
        else {
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val adapter = this.adapter
            // NO_POSITION (-1) is returned when nothing is laid out. Positions past the end are
            // also rejected: with 3 items, position 3 yields null.
            if ((adapter == null) || (firstVisible >= adapter.itemCount) || (firstVisible == RecyclerView.NO_POSITION)) {
                workout = null
            }
            else {
                workout = adapter.getItem(firstVisible)
            }
        }

        return workout
    }

    private val adapterListener = object : WorkoutListAdapter.WorkoutListener {
        override fun onWorkoutClick(identity: String, sourceView: View) {
            val extras = FragmentNavigatorExtras(sourceView to sourceView.transitionName)
            // The view's transition name is passed both as a shared-element extra and as an
            // argument, so the destination can claim the same name.
            val action = RootFragmentDirections.actionToWorkoutNavGraph(identity, sourceView.transitionName, null, null, null, true)
            parentFragment?.parentFragment?.apply {
                // Setting Hold on the grandparent fragment keeps it on screen for 300 ms while the
                // shared element animates.
                exitTransition = Hold().apply { duration = 300 }
            }
            // If no NavController is found, the click does nothing.
            findNavController(this@WorkoutListFragment)?.navigateSafely(action, extras)
        }

        override fun onBannerClick() {
            sharedViewModel.notifyBackupComplete()
        }
    }

    private fun publishSelectedWorkout() {
        // A null workout is passed on when no item is visible.
        workoutViewModel.updateDateLabel(getSelectedWorkout())
    }
}
