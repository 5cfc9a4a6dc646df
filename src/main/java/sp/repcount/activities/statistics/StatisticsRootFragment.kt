/*
 * Shows statistics categories in a list and turns the view model's LiveData signals into
 * navigation: a category goes to category statistics, a chart to the chart screen,
 * proCategorySignal to CSV export and noProSignal to the store. Adapter taps and the export menu
 * item only call into the view model, and the observers set up in onViewCreated act on what it
 * emits. The list is first filled with a premium flag of true and refilled each time purchaseFlow
 * emits.
 */
package sp.repcount.activities.statistics

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chart.ChartMetric
import app.chart.scale.StatisticsCategoryViewModel
import app.databinding.ListFragmentBinding
import app.ui.extensions.applyInsets
import app.ui.extensions.findNavController
import app.ui.extensions.navigateSafely
import com.google.android.material.transition.Hold
import com.google.android.material.transition.MaterialSharedAxis
import androidx.navigation.NavController
import sp.repcount.R
import sp.repcount.activities.backup.FileExportFragment
import sp.repcount.activities.main.RootFragmentDirections
import sp.repcount.activities.statistics.ixvevio.IxveVioFragmentArgs
import sp.repcount.database.model.ExerciseCategory
import statistics.adapter.CategoryListAdapter

/**
 * Overview of all statistics by category.
 */
class StatisticsRootFragment : Fragment() {
    /**
     * Nulled in onDestroyView, so every use goes through a safe call and does nothing while no
     * view exists.
     */
    private var binding: ListFragmentBinding? = null
    private var adapter: CategoryListAdapter? = null
    private lateinit var navController: NavController

    lateinit var viewModel: StatisticsCategoryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hold keeps this fragment visible, unchanged, while another fragment's transition plays
        // over it; navigateToCategory later replaces these with shared-axis transitions.
        enterTransition = Hold()
        exitTransition = Hold()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.statistics_root_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item only triggers a pro check; any navigation happens in the observers of the view
        // model's signals.
        if (item.itemId == R.id.export_to_excel) {
            viewModel.checkProStatus()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setLoadingVisibility(visible: Boolean) {
        binding?.listProgress?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /*
     If purchases change while this fragment is active, refresh the category list with the new premium state.
     */
    private fun onPremiumChanged(hasPremium: Boolean) {
        updatePremiumState(hasPremium)
    }

    private fun onStartNavigationRequested(showSignal: Void?) {
        navigateToStart()
    }

    private fun navigateToStart() {
        val action = RootFragmentDirections.toStoreActivityFragment()
        // Clears the exit transition on the fragment two levels up before navigating, so that
        // fragment plays none when leaving for the store.
        parentFragment?.parentFragment?.exitTransition = null
        findNavController(this)?.navigateSafely(action)
    }

    private fun navigateToFileExport(proSignal: Intent?) {
        val args = Bundle()
        // Requests CSV output from the export screen through its typeKey argument.
        args.putString(FileExportFragment.typeKey, FileExportFragment.csvType)
        navController.navigate(R.id.action_main_activity__bottom_item_stats_to_fileExportFragment, args)
    }

    private fun navigateToIxveVio(value: Int) {
        // Only the first argument, the chart value, is set; the other four are null.
        val navDirections = IxveVioFragmentArgs(value, null, null, null, null)
        findNavController(this)?.navigate(R.id.action_global_ixveVioFragment, navDirections.toBundle())
    }

    private fun navigateToCategory(categorySignal: ExerciseCategory?) {
        // A null category from the LiveData is ignored, so neither navigation nor a transition
        // change happens.
        categorySignal?.let { category ->
            reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
            exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)

            val action =
                RootStatisticsFragmentDirections.actionRootStatisticsToCategoryStatistics(
                    category.identity, category.name ?: ""
                )
            navController.navigateSafely(action)
        }
    }

    private fun updatePremiumState(hasPremium: Boolean) {
        // Rebuilds the adapter's rows from viewModel.categories with the given premium flag; this
        // does nothing before the adapter exists.
        adapter?.setCategories(viewModel.categories, hasPremium)
    }

    /**
     * Initialize the list of statistics by category.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this call onCreateOptionsMenu isn't invoked and the export item never appears.
        setHasOptionsMenu(true)

        viewModel = ViewModelProvider(this)[StatisticsCategoryViewModel::class.java]
        navController = NavHostFragment.findNavController(this)

        // The LiveData value is cast to Boolean to toggle the progress bar, so a non-Boolean value
        // would throw here.
        viewModel.categoryLiveData.observe(viewLifecycleOwner) { info -> setLoadingVisibility(info as Boolean) }
        viewModel.purchaseFlow.observe(viewLifecycleOwner) { purchase -> onPremiumChanged(purchase) }
        viewModel.noProSignal.observe(viewLifecycleOwner) { it -> onStartNavigationRequested(it) }
        viewModel.proCategorySignal.observe(viewLifecycleOwner) { info -> navigateToFileExport(info) }
        viewModel.chartSignal.observe(viewLifecycleOwner) { value -> navigateToIxveVio(value) }
        viewModel.categorySignal.observe(viewLifecycleOwner) { category -> navigateToCategory(category) }

        val listener = object : CategoryListAdapter.CategoryListener {
            override fun onChartSelected(chart: ChartMetric) {
                viewModel.onChartSelected(chart)
            }

            override fun onCategorySelected(identity: String) {
                viewModel.onCategorySelected(identity)
            }

            override fun onUpgradeRequested() {
                viewModel.showProRequired()
            }

        }
        adapter = CategoryListAdapter(requireActivity(), listener)

        val context = activity
        val viewManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
        binding?.list?.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = this@StatisticsRootFragment.adapter
        }
        // called with a premium flag of true at first
        updatePremiumState(true)
        binding?.list?.apply { applyInsets(false, false, false, true) }
    }

    companion object
}
