/*
 * Shows an exercise's personal records as pages in a `ViewPager2`, with one page per option
 * supplied by `PersonalRecordViewModel`. Each page is a `RecordHistoryFragment` for that option's
 * year. `onViewCreated` reads the navigation args, asks the view model to load options and then
 * observes its state. The first state with options builds the tabs, the pager adapter and the tab
 * mediator. Every state, including later ones, updates the progress bar and tab visibility. The
 * binding exists only between `onCreateView` and `onDestroyView`, and all uses go through `?.` so
 * late updates do nothing.
 */
package sp.repcount.activities.personalrecords

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.transition.MaterialSharedAxis
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.config.IconTinter
import app.databinding.PersonalRecordsBinding
import app.ui.extensions.applyInsets
import app.ui.extensions.viewModelFactory
import personalrecords.PersonalRecordViewModel
import sp.repcount.R

class PersonalRecordsFragment : Fragment() {

    private var binding: PersonalRecordsBinding? = null
    private val iconTinter = IconTinter()

    lateinit var viewModel: PersonalRecordViewModel

    private fun onViewStateChanged(args: PersonalRecordsFragmentArgs, viewState: PersonalRecordViewModel.ViewState) {
        binding?.apply {
            // Setup runs only while no tabs exist. After `attach()` the mediator fills the tabs
            // from the adapter, so `tabCount` is no longer zero and later states skip this block.
            if (tabLayout.tabCount == 0 && viewState.options.isNotEmpty()) {
                if (viewState.options.size > 1) {
                    viewState.options.forEach {
                        tabLayout.addTab(tabLayout.newTab().setText(it.title))
                    }
                }

                binding?.viewPager?.adapter = OptionsPagerAdapter(args.exerciseId, args.sourceWorkout, this@PersonalRecordsFragment, viewState.options)

                // The mediator calls `configureTab` for each page position to label its tab.
                TabLayoutMediator(tabLayout, binding?.viewPager!!) { tab, position -> configureTab(tab, position) }.attach()
            }

            progressBar.visibility = if (viewState.loading) View.VISIBLE else View.GONE
            // The tab strip stays hidden until at least one option arrives.
            tabLayout.visibility = if (viewState.options.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Reads the title from the view model's current state at the same index the adapter used.
        // The text is null when no state has been posted yet.
        tab.text = viewModel.state.value?.options?.get(position)?.title
    }

    private fun configureTransitions() {
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
        // The enter animation waits until `startPostponedEnterTransition` in `onViewCreated`,
        // after the toolbar is wired up.
        postponeEnterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.configureTransitions()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PersonalRecordsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops this fragment from keeping the destroyed view alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this, viewModelFactory).get(PersonalRecordViewModel::class.java)
        val args = PersonalRecordsFragmentArgs.fromBundle(requireArguments())
        viewModel.loadOptions(args.exerciseId)

        // Observing with `viewLifecycleOwner` removes the observer when the view is destroyed, so
        // `onViewStateChanged` never runs without a view.
        viewModel.state.observe(this.viewLifecycleOwner) { viewState ->
            onViewStateChanged(args, viewState)
        }

        // Scrollable mode lets many option tabs scroll instead of being squeezed to fit the width.
        binding?.tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // Hooks the toolbar up to the navigation controller
        NavigationUI.setupWithNavController(toolbar, findNavController())
        startPostponedEnterTransition()

        // Insets are split so that the app bar pads the top, the pager pads the bottom and the
        // whole view pads both sides.
        binding?.appBar?.root?.applyInsets(top = true)
        binding?.viewPager?.applyInsets(bottom = true)
        view.applyInsets(left = true, right = true)
    }

    /**
     * Holds the options list from the first non-empty state, and its size fixes the page count.
     * Each page passes the option's year, the exercise id and the source workout to
     * `RecordHistoryFragment.newInstance`.
     */
    private class OptionsPagerAdapter(
        private val exerciseId: String,
        private val sourceWorkout: String?,
        private val fragment: Fragment,
        private val options: List<PersonalRecordViewModel.PersonalRecordOption>): FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return options.size
        }

        override fun createFragment(position: Int): Fragment {
            return RecordHistoryFragment.newInstance(exerciseId, options[position].year, sourceWorkout)
        }

    }
}
