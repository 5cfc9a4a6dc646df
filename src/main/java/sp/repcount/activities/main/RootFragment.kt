/*
 * Builds the main screen around two navigation controllers. The nested nav host switches between
 * the tabs and the drawer destinations. This fragment's own controller opens the workout graph and
 * the what's-new screen on top of it. The layout binding exists only between onCreateView and
 * onDestroyView. The activity-scoped MainViewModel is initialized only after all listeners are
 * set. Its LiveData streams of dialogs, error codes and navigation events are turned here into
 * dialogs, activity results and navigate calls, and dialog buttons come back through
 * MessageListener.
 */
package sp.repcount.activities.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import app.config.NightModeHelper
import app.databinding.RootBinding
import app.di2.ComponentProviders
import app.main.MainViewModel
import app.ui.extensions.viewModelFactory
import dialog.MessageDialogFragment
import dialog.MessageListener
import sp.repcount.R

/**
 * The main screen: toolbar, drawer, the workouts / routines / statistics tabs in its own nav host, and the
 * buttons that start or resume a workout. It also hosts the main screen's background work (MainViewModel).
 */
class RootFragment : Fragment(), MessageListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the views are not held once the view is
     * gone; it is null outside that span.
     */
    private var binding: RootBinding? = null
    /**
     * Scoped to the activity, so the same instance survives this fragment's view being destroyed
     * and rebuilt.
     */
    private val viewModel: MainViewModel by activityViewModels { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootBinding = RootBinding.inflate(inflater, container, false)
        binding = rootBinding
        return rootBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is null only outside the view's lifetime; returning early keeps the setup
        // below from touching missing views.
        val b = binding ?: return
        val activity = requireActivity() as AppCompatActivity
        activity.setSupportActionBar(b.toolbarActionbar)
        // The toggle puts the drawer icon on the toolbar, and syncState matches that icon to the
        // drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(activity, b.drawerLayout, b.toolbarActionbar, R.string.drawer_open, R.string.drawer_close)
        b.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        // The tabs controller belongs to the nested nav host, unlike findNavController(), which
        // returns the controller this fragment itself sits in.
        val tabs = (childFragmentManager.findFragmentById(R.id.root_nav_host) as NavHostFragment).navController
        NavigationUI.setupWithNavController(b.bottomNavigation, tabs)
        // Runs on every tab or drawer destination change. Each FAB shows only on its own tab: on
        // the routines tab, for example, workoutListFab is gone and routineListFab is visible.
        tabs.addOnDestinationChangedListener { _, destination, arguments ->
            b.workoutListFab.visibility = if (destination.id == R.id.main_activity__bottom_item_workouts) View.VISIBLE else View.GONE
            b.routineListFab.visibility = if (destination.id == R.id.main_activity__bottom_item_routines) View.VISIBLE else View.GONE
            if (destination.id != R.id.main_activity__bottom_item_routines) b.routineTabs.root.visibility = View.GONE
            // The toolbar shows the screen's label, {title} filled in from its arguments (the workouts list then puts its month there).
            destination.fillInLabel(activity, arguments)?.let { activity.supportActionBar?.title = it }
        }

        // Drawer items close the drawer first and then open their screen inside the nested host,
        // so this fragment and its bottom navigation stay in place.
        b.settingsItem.setOnClickListener {
            b.drawerLayout.closeDrawers()
            tabs.navigate(R.id.settingsFragment)
        }
        view.findViewById<View>(R.id.account_item).setOnClickListener {
            b.drawerLayout.closeDrawers()
            tabs.navigate(R.id.accountFragment)
        }
        view.findViewById<View>(R.id.edit_exercises_item).setOnClickListener {
            b.drawerLayout.closeDrawers()
            tabs.navigate(R.id.editExercisesFragment)
        }
        view.findViewById<View>(R.id.edit_categories_item).setOnClickListener {
            b.drawerLayout.closeDrawers()
            tabs.navigate(R.id.editCategoriesActivityFragment)
        }
        b.nightToggleItem.setOnClickListener { NightModeHelper.toggleNightMode(requireContext()) }
        b.workoutListFab.setOnClickListener {
            // The resume button below uses the same action but passes a workout id in the first
            // argument instead of null.
            findNavController().navigate(RootFragmentDirections.actionToWorkoutNavGraph(null, null, null, null, null, true))
        }
        val preferences = ComponentProviders.globalComponentProvider().preferences
        // The stored in-progress id decides the resume button: null hides it and any id shows it.
        // The click listener is replaced on each change, so it always opens the latest id.
        preferences.workoutInProgressLiveData.observe(viewLifecycleOwner) { value ->
            val workoutId = value as String?
            b.resumeButton.visibility = if (workoutId == null) View.GONE else View.VISIBLE
            b.resumeButton.setOnClickListener {
                findNavController().navigate(RootFragmentDirections.actionToWorkoutNavGraph(workoutId, null, null, null, null, true))
            }
        }

        // initialize receives the saved state, which is null on a first start. It is called only
        // after every observer target above is ready.
        viewModel.initialize(savedInstanceState)
        viewModel.checkRatingDue()
        // The empty observer only keeps this LiveData active while the view is started, since a
        // LiveData does its onActive work only when it has an active observer.
        viewModel.syncMediator.observe(viewLifecycleOwner) {}
        // Each message is shown in the child fragment manager under its tag. That tag later
        // reaches handleDialogAction or handleDialogDismiss.
        viewModel.dialogMessages.observe(viewLifecycleOwner) { message ->
            MessageDialogFragment.create(message.title, message.message, message.cancellable).show(childFragmentManager, message.tag)
        }
        // The codes go back to InitActivity, which re-initializes, checks for an update or refreshes.
        viewModel.errorEvents.observe(viewLifecycleOwner) { code ->
            activity.setResult(code)
            // Finishing hands the result code just set back to the activity that started this one.
            activity.finish()
        }
        viewModel.onboardingEvents.observe(viewLifecycleOwner) {
            findNavController().navigate(RootFragmentDirections.toWhatsNewFragment())
        }
        // The view model receives the activity only for this call.
        viewModel.ratingEvents.observe(viewLifecycleOwner) { viewModel.showRatingPrompt(activity) }
        // The event hands out its workout id only once, so a recreated view does not open the same
        // workout again.
        viewModel.workoutOpenEvents.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { workoutId ->
                findNavController().navigate(RootFragmentDirections.actionToWorkoutNavGraph(workoutId, null, null, null, null, true))
            }
        }
        viewModel.routineIdEvents.observe(viewLifecycleOwner) { routineId ->
            findNavController().navigate(RootFragmentDirections.actionToWorkoutNavGraph(null, null, routineId, null, null, true))
        }
        // Repeating passes the repeated workout and the placeholder type's value, with null
        // workout and routine ids.
        viewModel.repeatedWorkoutEvents.observe(viewLifecycleOwner) { repeat ->
            findNavController().navigate(RootFragmentDirections.actionToWorkoutNavGraph(
                null, null, null, repeat.repeatedWorkout, repeat.placeholderType.type, true))
        }
    }

    // The main view model's dialogs (language change, sync errors) act on their tag.
    override fun onMessageOk(tag: String?, dialog: DialogFragment) {
        // Each dialog is dismissed before the view model acts on its tag, whatever that tag is.
        dialog.dismiss()
        viewModel.handleDialogAction(tag, requireActivity())
    }

    override fun onMessageCancel(tag: String?, dialog: DialogFragment) {
        dialog.dismiss()
        viewModel.handleDialogDismiss(tag)
    }
}
