/*
 * Hosts a two-page pager, the user's routines and a storefront, and wires it to a tab layout and a
 * floating action button found in the activity's layout. A MainViewModel from the activity's store
 * decides whether the button shows on the first page. The button and the overflow menu build
 * action sheets whose ids onAction turns into navigation. Before the two create flows it gives the
 * grandparent fragment a Hold exit transition. The tab mediator and binding are created for each
 * view and released in onDestroyView.
 */
package sp.repcount.activities.routine

import actionsheet.ActionHandler
import actionsheet.ActionSheetBuilder
import actionsheet.ActionStyle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.transition.Hold
import com.google.android.material.transition.MaterialFade
import app.databinding.RoutineRootBinding
import app.ui.extensions.navController
import app.ui.extensions.navigateSafely
import app.ui.extensions.viewModelFactory
import app.main.MainViewModel
import app.routines.RoutineListFragment
import sp.repcount.R
import sp.repcount.activities.main.RootFragmentDirections
import app.storefront.StorefrontFragment

class RoutineRootFragment : Fragment(), ActionHandler {
    private var binding: RoutineRootBinding? = null

    /**
     * Shares MainViewModel with the activity and its other fragments; with a null producer the
     * extras fall back to the activity's defaults.
     */
    private val viewModel: Lazy<MainViewModel> = createViewModelLazy(
        MainViewModel::class, ActivityViewModelStoreProvider(this),
        ActivityCreationExtrasProvider(
            producer = null,
            fragment = this
        ),
        { viewModelFactory }
    )
    /**
     * Found in the activity's layout rather than this fragment's view, so it stays null when the
     * activity has no such button.
     */
    private var fab: FloatingActionButton? = null

    /**
     * Kept so onDestroyView can detach it from the tabs and pager.
     */
    private var mediator: TabLayoutMediator? = null

    private class RoutinePagerAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {

        private val fragment = fragment

        /**
         * Position 0 is the user's routine list; any other position, which given getItemCount can
         * only be 1, is the storefront.
         */
        override fun createFragment(position: Int): Fragment {
            if(position == 0) {
                return RoutineListFragment()
            } else {
                return StorefrontFragment()
            }

        }

        override fun getItemCount(): Int = 2

    }

    private val viewModelOf: MainViewModel
        get() = viewModel.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fades are used both when this screen appears and when it leaves.
        enterTransition = MaterialFade()
        exitTransition = MaterialFade()
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    // The routine list's menu: its overflow sheet reorders the routines.
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.routine_list_fragment, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the more item is handled here; any other item goes to the default handling.
        if (item.itemId != R.id.more) return super.onOptionsItemSelected(item)
        val sheet = ActionSheetBuilder(requireContext())
        // Id 2 matches the reorder case in onAction.
        sheet.addGroup().addActionResource(R.string.workout__reorder, ActionStyle.Default, R.drawable.ic_icons8_reorder, 2)
        sheet.build().show(childFragmentManager, "More")
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = RoutineRootBinding.inflate(inflater, container, false)
            .also { binding = it }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The tab layout belongs to the activity and outlives this view, so the mediator is
        // detached from it here.
        mediator?.detach()
        mediator = null
        binding = null
    }

    /**
     * Ids 0 and 1 match those added in onFabClick, 2 the reorder entry of the menu.
     */
    override fun onAction(actionType: Int, actionData: Any?) {
        when(actionType) {
            0 -> {
                val fragmentTransition = RootFragmentDirections.actionToRoutineGraph()
                // The grandparent fragment gets a 300 ms Hold exit, so it stays in place while the
                // destination animates in. Without a grandparent only the navigation happens.
                val cur = this@RoutineRootFragment.parentFragment?.parentFragment
                if (cur != null) {
                    val exit = Hold()
                    exit.duration = 300
                    cur.exitTransition = exit
                }
                navController?.navigateSafely(fragmentTransition)
            }
            1 -> {
                val action = RootFragmentDirections
                    .actionToWorkoutPlan()

                val cur = this@RoutineRootFragment.parentFragment?.parentFragment
                if (cur != null) {
                    val exit = Hold()
                    exit.duration = 300
                    cur.exitTransition = exit
                }

                navController?.navigateSafely(action)
            }
            2 -> navController?.navigateSafely(RootFragmentDirections.toReorderRoutinesFragment())
        }

    }


    companion object {

        /**
         * Labels the tabs the mediator builds: position 0 gets the first label, any other position
         * the second.
         */
        private fun configureTab(tab: TabLayout.Tab, position: Int) {
            when (position) {
                0 -> {
                    tab.setText("Mina program")
                }
                else -> {
                    tab.setText("F\u00e4rdiga program")
                }
            }
        }

        /**
         * Lives in the companion, so it keeps no fragment reference; the fragment is passed in on
         * each click and owns the shown sheet.
         */
        private fun onFabClick(fragment: RoutineRootFragment, view: View) {
            val actionSheetBuilder = ActionSheetBuilder(fragment.requireContext())

            val group = actionSheetBuilder.addGroup()
            group.addAction(
                title = "Create Workout Template",
                style = ActionStyle.Default,
                iconRes = R.drawable.ic_add,
                actionId = 0,
            )

                group.addAction(
                    title = "Create Multi Day Plan (Premium)",
                    style = ActionStyle.Default,
                    iconRes = R.drawable.ic_create_new_folder_black_24dp,
                    actionId = 1,
                )

            actionSheetBuilder.build()
                .show(
                    fragment.childFragmentManager,
                    "Create Routine",
                )
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tab layout lives in the activity's layout, so it is made visible here and may be
        // null; every use is null-safe.
        val tab = activity?.findViewById<TabLayout>(R.id.routine_tabs)
        tab?.visibility = View.VISIBLE

        fab = activity?.findViewById(R.id.routine_list_fab)
        // Clears tabs left from an earlier view before these two are added.
        tab?.removeAllTabs()
        tab?.addTab(tab.newTab().setText("My Programs"))
        tab?.addTab(tab.newTab().setText("F\u00e4rdiga programs"))

        val viewPager2 = binding?.viewPager
        viewPager2?.setAdapter(RoutinePagerAdapter(this))
        // Swiping is disabled, so pages change only through the tabs.
        viewPager2?.isUserInputEnabled = false
        tab?.let { tabLayout ->
            mediator = TabLayoutMediator(tabLayout, binding!!.viewPager, false, false) {
                    t, p ->
                configureTab(t, p)
            }
                .also { it.attach() }
        }

        binding?.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            // On page 0 the button is shown only while workoutName is null and is otherwise left
            // as it was; any other page hides it.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if(position == 0) {
                    if(viewModelOf.workoutName == null) {
                        fab?.show()
                    }
                } else {
                    fab?.hide()
                }
            }
        })

        // Each click builds a new create sheet through onFabClick.
        fab?.setOnClickListener {
            onFabClick(this, it)
        }


    }
}
