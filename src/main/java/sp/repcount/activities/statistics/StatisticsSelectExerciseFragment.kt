/*
 * Lists the exercises of one category, taken from an activity-scoped CategoryDetailViewModel, and
 * navigates on a tap: an exercise opens exercise statistics, and a chart opens the chart screen
 * for the whole category. The category identity arrives in the arguments under CategoryParam in
 * onCreate and is loaded into the view model in onViewCreated, so it must be present by then. The
 * adapter is filled with the category's exercises once per view creation, or cleared when the
 * category has no workouts.
 */
package sp.repcount.activities.statistics

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.chart.ChartMetric
import app.chart.scale.CategoryDetailViewModel
import app.databinding.ListFragmentBinding
import app.ui.extensions.applyInsets
import app.ui.extensions.findNavController
import app.ui.extensions.navigateSafely
import com.google.android.material.transition.MaterialSharedAxis
import androidx.navigation.NavController
import sp.repcount.R
import sp.repcount.activities.statistics.ixvevio.IxveVioFragmentArgs
import statistics.adapter.StatisticsMenuAdapter

/**
 * A fragment containing an exercise selection view.
 */
class StatisticsSelectExerciseFragment : Fragment() {
    lateinit var viewModel: CategoryDetailViewModel

    private var adapter: StatisticsMenuAdapter? = null
    private var categoryIdentity: String? = null
    private var binding: ListFragmentBinding? = null
    private lateinit var navController: NavController

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            // Scoped to the activity, so other fragments of the same activity get this same
            // instance.
            viewModel = ViewModelProvider(requireActivity())[CategoryDetailViewModel::class.java]
        } catch (castException: ClassCastException) {
            throw ClassCastException("$activity must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments categoryIdentity stays null, and the !! in onViewCreated then throws.
        arguments?.let {
            categoryIdentity =
                arguments?.getString(CATEGORY_PARAM)
        }

        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        // The same backward shared-axis transition is used both when this screen is popped and
        // when it comes back into view.
        val exit = MaterialSharedAxis(MaterialSharedAxis.X, false)
        returnTransition = exit
        reenterTransition = exit
    }

    /**
     * Create the view as it is displayed the first time.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListFragmentBinding.inflate(inflater, container, false)

        binding?.list?.apply {
            setupEmptyView(
                R.string.common__no_data,
                R.string.category__empty_message,
                binding!!.root)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
    /**
     * Initialize the view, creating the adapter and binding it the fragment view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = NavHostFragment.findNavController(this)

        val listener = object : StatisticsMenuAdapter.MenuListener {
            override fun onChartSelected(chart: ChartMetric) {
                navigateToIxveVio(chart)
            }

            override fun onCategorySelected(identity: String, name: String?){
                // The exercise name may be null and is passed through as the screen title.
                val action = CategoryStatisticsFragmentDirections.actionCategoryStatisticsToExerciseStatistics(identity, name)
                navController.navigateSafely(action)
            }
        }

        adapter = StatisticsMenuAdapter(requireActivity(), listener)

        // categoryIdentity must be non-null here; the !! throws a NullPointerException if the
        // arguments lacked CategoryParam. Loading comes before the hasWorkouts and getExercises
        // calls that read from the view model.
        viewModel.loadCategory(categoryIdentity!!)
        // With no workouts the adapter is cleared instead of being given exercises.
        if (viewModel.hasWorkouts())
            adapter!!.setExercises(viewModel.getExercises())
        else
            adapter!!.clear()

        binding?.let {
            val layoutManager = LinearLayoutManager(activity)
            it.list.layoutManager = layoutManager
            it.list.setHasFixedSize(true)
            it.list.apply { applyInsets(false, false, false, true) }
        }
        binding?.list?.adapter = adapter
    }

    private fun navigateToIxveVio(chart: ChartMetric) {
        // The chart is scoped to this category: its identity and name fill the third and fourth
        // arguments, while the second and fifth stay null.
        val domain = viewModel.categoryIdentity
        val domainName = viewModel.getCategoryName()

        findNavController(this)?.navigate(R.id.action_global_ixveVioFragment, IxveVioFragmentArgs(chart.value, null, domain, domainName, null).toBundle())

    }

    companion object {
        /**
         * Must equal the key RootStatisticsFragmentDirections writes the category identity under.
         */
        private const val CATEGORY_PARAM = "CategoryParam"
    }
}
