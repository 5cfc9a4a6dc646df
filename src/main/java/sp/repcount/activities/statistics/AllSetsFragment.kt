/*
 * Lists the sets of one exercise, with the toolbar title following the date of the topmost visible
 * row. The exercise and source workout come from navigation arguments. The loading state toggles a
 * progress indicator, and each stats result refills the adapter. An options sheet toggles notes,
 * and a row's menu either returns to the current workout or opens that workout with a
 * shared-element transition.
 */
package sp.repcount.activities.statistics

import actionsheet.ActionHandler
import actionsheet.ActionSheetBuilder
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chart.scale.ExerciseStatsViewModel
import app.config.IconTinter
import app.databinding.ListWithToolbarBinding
import app.ui.extensions.applyInsets
import app.ui.extensions.navigateSafely
import app.workout.SetLabelFormatter
import com.google.android.material.transition.MaterialSharedAxis
import logging.Logger
import sp.repcount.R
import statistics.adapter.HistoryAdapter

class AllSetsFragment : Fragment(), ActionHandler {

    companion object {
        /**
         * Action ID for the show-notes checkbox, matched in onAction.
         */
        private const val ACTION_RELOAD = 1
    }

    private var binding : ListWithToolbarBinding? = null
    private val iconTinter = IconTinter()

    private fun configureTransitions() {
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
    }

    /**
     * Readable from outside but set only here; it is null before onViewCreated and after
     * onDestroyView.
     */
    var adapter : HistoryAdapter? = null
        private set

    lateinit var viewModel: ExerciseStatsViewModel
    lateinit var navController: NavController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment rather than the activity, so the statistics state lives only as
        // long as this screen.
        viewModel = ViewModelProvider(this).get(ExerciseStatsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureTransitions()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = ListWithToolbarBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Detaches the adapter from the list first, so the RecyclerView stops referencing it
        // before both references are dropped.
        binding?.list?.adapter = null
        adapter = null
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        binding?.list?.removeOnScrollListener(scrollListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Removing before adding keeps one copy registered, since onViewCreated has already added
        // the same listener before the first resume.
        binding?.list?.removeOnScrollListener(scrollListener)
        binding?.list?.addOnScrollListener(scrollListener)
    }

    override fun onAction(actionId: Int, data: Any?) {
        when (actionId) {
            ACTION_RELOAD -> viewModel.toggleShowNotes()
            else -> {
                // Any other action ID is only logged, and only when at least one logger is
                // registered.
                with(Logger.appLogger) {
                    if (loggerCount == 0) return
                    log("Uknown action")
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = NavHostFragment.findNavController(this)
        // On first creation the layout manager is still null here, so this call returns without
        // changing the title.
        updateToolbarTitle()

        val manager = LinearLayoutManager(activity)
        // Kept in a field so that updateToolbarTitle can ask which row is first visible.
        layoutManager = manager
        binding?.list?.layoutManager = manager
        binding?.list?.setHasFixedSize(true)

        adapter = HistoryAdapter(
            viewModel,
            requireContext(),
            object: HistoryAdapter.WorkoutMenuListener {
                override fun onMenuRequested(identity: String, sourceView: View) {
                    openSetDetails(identity, sourceView)
                }
            },
            SetLabelFormatter(requireActivity().application)
        )

        binding?.list?.setupEmptyView(
            R.string.common__no_data,
            R.string.exercise__empty_message,
            view
        )

        viewModel.loadingLiveData.observe(viewLifecycleOwner) { isLoading ->
            val progress = binding?.listProgress
            if (isLoading != null && isLoading) {
                progress?.visibility = View.VISIBLE
            } else {
                progress?.visibility = View.GONE
            }
        }

        viewModel.statsLiveData.observe(viewLifecycleOwner) { items ->
            if (items != null) {
                adapter?.setItems(items)
                // The adapter is attached only once data arrives, and the title then shows the
                // first row's date.
                binding?.list?.adapter = adapter
                binding?.appBar?.toolbar?.title = adapter?.formatDateAt(0)
            }
        }

        val args = AllSetsFragmentArgs.fromBundle(requireArguments())
        viewModel.loadExercise(args.exerciseId, args.sourceWorkout)

        binding?.appBar?.toolbar?.apply {
            title = adapter?.formatDateAt(0)
            inflateMenu(R.menu.allsets_main_menu)
            setOnMenuItemClickListener { item -> onMenuItemSelected(item) }
        }

        updateToolbarTitle()

        binding?.list?.addOnScrollListener(scrollListener)
        binding?.appBar?.toolbar?.let { toolbar -> toolbar.setupWithNavController(findNavController()) }

        // Holds the enter transition until the view is about to draw, so it starts from the
        // laid-out list.
        postponeEnterTransition()
        requireView().doOnPreDraw {
            startPostponedEnterTransition()
        }

        // Insets are split: the list takes the bottom, the app bar the top, and the root view the
        // sides.
        binding?.list?.applyInsets(bottom = true)
        binding?.appBar?.root?.applyInsets(top = true)
        view.applyInsets(left = true, right = true)
    }

    // Keeps the toolbar title in sync with the first shown entry
    private val scrollListener: RecyclerView.OnScrollListener
            = object : RecyclerView.OnScrollListener() {
        // Runs only when the scroll state changes, such as when scrolling starts or settles, not
        // on every scrolled pixel.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            updateToolbarTitle()
        }
    }


    private var layoutManager: LinearLayoutManager? = null

    private fun updateToolbarTitle() {
        // Returns early with no layout manager; on an empty list the position is NO_POSITION (-1),
        // and it is passed to formatDateAt as is.
        val index = layoutManager?.findFirstVisibleItemPosition() ?: return
        val title = adapter?.formatDateAt(index)
        binding?.appBar?.toolbar?.title = title
    }

    private fun onMenuItemSelected(item: MenuItem) : Boolean {
        when (item.itemId) {
            R.id.more -> {
                showNotesMenu()
            }
        }
        // Returns true for every item, so every click counts as handled, even when the ID is not
        // the more item.
        return true
    }

    private fun showNotesMenu() {
        val settings = viewModel.settings
        val builder = ActionSheetBuilder(requireContext())
        builder.addGroup()
            .addCheckBox(R.string.history__show_notes, settings.showExerciseNotes, ACTION_RELOAD)
        val sheet = builder.build()
        sheet.show(childFragmentManager, "Menu")
    }

    private fun openSetDetails(identity: String, view: View) {
        // When the view model reports that the row belongs to the current workout, going up
        // returns to it instead of navigating forward.
        if (viewModel.isCurrentWorkout(identity)) {
            navController.navigateUp()
            return
        }

        // The tapped row's view is shared with the destination under its own transition name.
        val extras = FragmentNavigatorExtras(
            view to view.transitionName
        )
        val action = AllSetsFragmentDirections.actionAllSetsFragmentToWorkoutNavGraph(identity)
        navController.navigateSafely(action, extras)
    }
}
