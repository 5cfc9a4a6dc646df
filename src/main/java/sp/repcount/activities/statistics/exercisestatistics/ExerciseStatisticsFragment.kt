/*
 * Shows the statistics for one exercise as a list and sends the user to other screens when items
 * are tapped. onCreate copies the exercise identity from the fragment arguments into the view
 * model. onStart observes the view state for the lifetime of the view, and each new state swaps in
 * a fresh adapter. The nested Listener turns adapter callbacks into navigation: a chart, all sets
 * or personal records. Each of these passes along the same exercise identity.
 */
package sp.repcount.activities.statistics.exercisestatistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.chart.ChartMetric
import app.databinding.ListFragmentBinding
import app.ui.extensions.applyInsets
import app.ui.extensions.findNavController
import androidx.navigation.NavController
import sp.repcount.R
import sp.repcount.activities.personalrecords.PersonalRecordsFragmentArgs
import sp.repcount.activities.statistics.AllSetsFragmentArgs
import sp.repcount.activities.statistics.ixvevio.IxveVioFragmentArgs
import statistics.adapter.StatisticsAdapter
import statistics.viewmodel.ExerciseStatisticsViewModel
import statistics.viewmodel.ExerciseStatisticsViewState
import com.google.android.material.transition.MaterialSharedAxis

class ExerciseStatisticsFragment : Fragment() {

    lateinit var viewModel: ExerciseStatisticsViewModel

    private var navController: NavController? = null
    private var binding: ListFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[ExerciseStatisticsViewModel::class.java]
        // The argument is required. If nothing is stored under "exerciseIdentity", the `!!` throws
        // during creation, before any view exists.
        viewModel.exerciseIdentity = requireArguments().getString(exerciseIdentityKey)!!
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListFragmentBinding.inflate(inflater, container, false)
        // binding was assigned on the line above, so the `!!` here cannot meet null.
        binding?.list?.setupEmptyView(R.string.common__no_data, R.string.exercise__empty_message, binding!!.root)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view. Later calls go through `?.`, so they
        // do nothing until onCreateView runs again.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // onStart can run several times for one view, for example when coming back from another
        // screen. Removing the old observers first keeps exactly one, rather than stacking
        // duplicates that would each rebuild the adapter.
        viewModel.viewState.removeObservers(viewLifecycleOwner)
        viewModel.viewState.observe(viewLifecycleOwner) { applyViewState(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(requireContext())
        binding?.list?.layoutManager = layoutManager
        binding?.list?.setHasFixedSize(true)
        navController = NavHostFragment.findNavController(this)

        binding?.list?.applyInsets(bottom = true)
    }

    private fun applyViewState(viewState: ExerciseStatisticsViewState) {
        // A new adapter is built for every state, so the whole list is rebound each time rather
        // than updated item by item.
        val adapter = StatisticsAdapter(viewState.listData, Listener(this))
        binding?.list?.adapter = adapter
    }

    private fun navigateToIxveVio(chart: ChartMetric) {
        // chart.value becomes chartId, while category identity and source workout stay null. The
        // title is taken from the latest state, so it is null if no state has arrived yet.
        val extras = IxveVioFragmentArgs(chart.value, viewModel.exerciseIdentity, null, viewModel.viewState.value?.title, null)
        findNavController(this)?.navigate(R.id.action_global_ixveVioFragment, extras.toBundle())
    }

    private fun navigateToPersonalRecords() {
        val extras = PersonalRecordsFragmentArgs(viewModel.exerciseIdentity)
        findNavController(this)?.navigate(R.id.action_global_personalRecordsFragment, extras.toBundle())
    }

    /**
     * The Listener holds the fragment strongly for as long as the adapter that received it is
     * alive.
     */
    private class Listener(private val fragment: ExerciseStatisticsFragment) : StatisticsAdapter.ItemListener {
        override fun onChartSelected(chart: ChartMetric) {
            fragment.navigateToIxveVio(chart)
        }

        override fun onPrimaryAction() {
            // The exercise identity is passed with a null second argument.
            val extras = AllSetsFragmentArgs(fragment.viewModel.exerciseIdentity, null)
            findNavController(fragment)?.navigate(R.id.action_global_allSetsFragment, extras.toBundle())
        }

        override fun onSecondaryAction() {
            fragment.navigateToPersonalRecords()
        }
    }

    companion object {
        /**
         * onCreate reads the identity under this key, so callers must store it under exactly this
         * string.
         */
        private const val exerciseIdentityKey = "exerciseIdentity"
    }
}
