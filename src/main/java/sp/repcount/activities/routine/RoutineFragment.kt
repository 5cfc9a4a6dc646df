/*
 * Hosts the routine screen: a toolbar, an add-exercise button and a nested navigation host whose
 * current destination decides the toolbar menu and whether the button is shown. User input from
 * the toolbar, the "more" action sheet and the back button is turned into calls on the
 * fragment-scoped RoutineViewModel. Events that model emits drive navigation on the parent
 * controller, and results go back through the previous entry's saved state or the activity-scoped
 * MainViewModel. The enter animation is postponed until the first pre-draw. Container transforms
 * then animate between the add-exercise button and the exercise-selection screen.
 */
package sp.repcount.activities.routine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.transition.Hold
import com.google.android.material.transition.MaterialArcMotion
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialFadeThrough
import actionsheet.ActionHandler
import actionsheet.ActionSheetBuilder
import actionsheet.ActionStyle
import app.databinding.RoutineBinding
import app.di2.ComponentProviders
import dialog.ConfirmDeleteDialog
import app.model.ExerciseSelectResult
import app.ui.extensions.applyInsets
import app.ui.extensions.applyInsetsMargin
import app.ui.extensions.navController
import app.ui.extensions.navigateSafely
import app.ui.extensions.observeResult
import app.ui.extensions.viewModelFactory
import logging.Logger
import app.main.MainViewModel
import result.RoutineResult
import sp.repcount.R
import sp.repcount.activities.exerciseselect.ExerciseSelectRootFragment
import sp.repcount.database.model.ref.RoutineRef
import app.config.IconTinter
import util.KeyboardHelper
import app.routine.RoutineViewModel
import app.routine.RoutineViewModel.RoutineEvent
import app.routine.RoutineViewModelFactory

class RoutineFragment() : Fragment(), ActionHandler {

    /**
     * Controller of the graph that hosts this fragment; used to leave the screen or open sibling
     * destinations.
     */
    private lateinit var parentNavController: NavController
    /**
     * Controller of the nested graph inside this screen; back handling tries it first.
     */
    private lateinit var childNavController: NavController
    /**
     * Non-null only between onCreateView and onDestroyView, so every later access uses safe calls
     * and does nothing once the view is gone.
     */
    private var binding: RoutineBinding? = null
    private val routineViewModel: RoutineViewModel by viewModels {
        val args = RoutineFragmentArgs.fromBundle(requireArguments())
        // A missing routineId argument gives a null reference, which is passed to the factory
        // unchanged.
        val ref = args.routineId?.let { RoutineRef(it, null) }
        val routineId : RoutineRef? = ref
        RoutineViewModelFactory(
            routineId,
            ComponentProviders.globalComponentProvider(),
            this
        )
    }
    /**
     * Scoped to the activity, so the routine id posted in replaceRoutine is visible to other
     * fragments of the same activity.
     */
    private val exerciseSelectViewModel: MainViewModel by activityViewModels { viewModelFactory }
    private var toolbarHelper: IconTinter =
        IconTinter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RoutineBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * The fragment can outlive its view, so the binding is dropped here to stop holding the
     * destroyed view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Ids match those given to the action sheet in showMoreMenu: 4 copies directly, while 5 (the
     * locked copy entry) opens the store instead.
     */
    override fun onAction(actionId: Int, data: Any?) {
        when (actionId) {
            2 -> routineViewModel.shareRoutine()
            3 -> showConfirmDialog()
            4 -> {
                val context = requireContext()
                routineViewModel.copyRoutine(context)
            }
            5 -> {
                navigateToExerciseList()
            }
            6 -> {
                routineViewModel.showMelviNia(requireActivity())
            }
        }

    }

    /**
     * Hides the keyboard whenever the screen stops being in the foreground, so it does not stay
     * open over the next screen.
     */
    override fun onPause() {
        super.onPause()
        KeyboardHelper.hide(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = RoutineFragmentArgs.fromBundle(requireArguments())
        // Takes the transition name from the navigation arguments so the container transform can
        // match this view to the shared element of the previous screen.
        view.transitionName = args.transitionName
        parentNavController = NavHostFragment.findNavController(this)
        // The cast throws if no NavHostFragment is attached under the "ChildNav" tag by the time
        // the view is created.
        val childNavHost = (childFragmentManager
            .findFragmentByTag("ChildNav") as NavHostFragment)
        childNavController = childNavHost.navController
        routineViewModel.title.observe(viewLifecycleOwner) { toolbar()?.title = it }
        routineViewModel.actions.observe(viewLifecycleOwner) {
            when (it) {
                is RoutineEvent.RoutineEdited -> {
                    replaceRoutine(it.ref)
                }
                is RoutineEvent.RoutineShared -> {
                    openRoutineDetail(it.routineRef)
                }
                is RoutineEvent.RoutineCopied -> {
                    // Hands the copied routine to the screen below through its saved state under
                    // "RoutineResult", tagged with the caller's requestKey argument (null if none
                    // was given), then leaves this screen.
                    navController?.previousBackStackEntry?.savedStateHandle?.set(
                        "RoutineResult",
                        RoutineResult(requireArguments().getString("requestKey"), it.routineRef))
                    navController?.navigateUp()
                }
            }
        }
        childNavController.addOnDestinationChangedListener { _, destination, _ ->
            if (Logger.loggerCount != 0) {
                Logger.debug("RoutineFragment changed destination to " + destination.label)
            }
            // Only the overview destination shows the add button and a refreshed title; every
            // other child destination hides the button.
            if (destination.id == R.id.routineOverviewFragment) {
                routineViewModel.refreshTitle()
                binding?.routineAddExerciseFab?.show()
            } else {
                binding?.routineAddExerciseFab?.hide()
            }
            updateMenu(destination)
        }
        // Any change in the item list asks the activity to rebuild its options menu.
        routineViewModel.itemsLive.observe(viewLifecycleOwner) {
            activity?.invalidateOptionsMenu()
        }

        navController?.let { navController ->
            navController.observeResult<ExerciseSelectResult>(
                ExerciseSelectRootFragment.getResultKey(),
                viewLifecycleOwner
            ) {
                // 1010 is the request code passed when opening the exercise selection
                if (it.requestCode == 1010) {
                    // Replaces the routine's exercise order with the exercises the selection
                    // screen returned.
                    routineViewModel.updateExerciseOrder(it.exercises.toList())
                }
            }
        }
        // Tied to the view lifecycle, so the callback is removed with the view and back presses go
        // through handleBack while it exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            handleBack()
        }
        binding?.routineAddExerciseFab?.setOnClickListener {
            navigateWithSharedElement()
        }
        // The enter transition waits for the first pre-draw, when the layout is measured.
        // runEnterTransition must end in startPostponedEnterTransition or the screen stays
        // postponed.
        postponeEnterTransition()
        OneShotPreDrawListener.add(view) { runEnterTransition() }
        toolbar()?.setNavigationIcon(
            toolbarHelper.getTintedDrawable(
                R.drawable.ic_arrow_back_white_24dp,
                context
            )
        )
        toolbar()?.setNavigationOnClickListener {
            handleBack()
        }
        toolbar()?.setOnMenuItemClickListener {
            onMenuItemClicked(it)
        }
        binding?.appBar?.root?.applyInsets(top = true)
        view.applyInsets(left = true, right = true)
        binding?.routineAddExerciseFab?.applyInsetsMargin(bottom = true)
    }

    private fun toolbar() = binding?.appBar?.toolbar

    /**
     * Returns true for every item, including ids it does not handle, so all toolbar clicks count
     * as consumed.
     */
    private fun onMenuItemClicked(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_start -> routineViewModel.exportRoutine()
            R.id.more -> showMoreMenu()
            R.id.action_help -> routineViewModel.showMelviNia(requireActivity())
        }
        return true
    }

    /**
     * Hold keeps this screen on display for 300 ms while the next screen expands out of the add
     * button. The request code 1010 sent here is the one the result observer filters on.
     */
    private fun navigateWithSharedElement() {
        val transition = Hold()
        transition.duration = 300
        exitTransition = transition
        binding?.let {
            val extras = FragmentNavigatorExtras(
                it.routineAddExerciseFab to it.routineAddExerciseFab.transitionName
            )
            val action = RoutineFragmentDirections.selectExerciseGraphAction(
                1010, it.routineAddExerciseFab.transitionName
            )
            parentNavController.navigateSafely(action, extras)
        }
    }

    /**
     * The routine is deleted and the screen closed only when the user confirms; dismissing the
     * dialog changes nothing.
     */
    private fun showConfirmDialog() {
        val dialog = ConfirmDeleteDialog()
        dialog.show(requireContext(), object : ConfirmDeleteDialog.ConfirmListener {
            override fun onConfirm() {
                routineViewModel.deleteRoutine()
                navController?.navigateUp()
            }
        })
    }

    private fun navigateToExerciseList() {
        val action = RoutineFragmentDirections.storeFragmentAction()
        navController?.navigateSafely(action)
    }

    /**
     * Back first pops the nested graph. Only when it is already at its start does the model get
     * confirmDelete before the parent controller leaves this screen.
     */
    private fun handleBack() {
        if (childNavController.navigateUp()) {
            return
        }
        routineViewModel.confirmDelete()
        parentNavController.navigateUp()
    }

    /**
     * The sheet is built inside the callback because its copy entry depends on the hasPro flag
     * that the model reports. With hasPro false, copy is shown with a lock icon and id 5, which
     * routes to the store.
     */
    private fun showMoreMenu() {
        routineViewModel.registerCallback { hasPro, _ ->
            val b = ActionSheetBuilder(requireContext())
            val group = b.addGroup()
            group.addActionResource(
                titleRes = R.string.workout__reorder,
                style = ActionStyle.Default,
                iconRes = R.drawable.ic_icons8_reorder,
                actionId = 2
            )
            group.addActionResource(
                titleRes = R.string.common__delete,
                style = ActionStyle.Destructive,
                iconRes = R.drawable.ic_delete_black_24dp,
                actionId = 3
            )
            if (hasPro) {
                group.addActionResource(
                    titleRes = R.string.action__copy,
                    style = ActionStyle.Default,
                    iconRes = R.drawable.ic_baseline_content_copy_24,
                    actionId = 4
                )
            } else {
                group.addActionResource(
                    titleRes = R.string.action__copy,
                    style = ActionStyle.Default,
                    iconRes = R.drawable.ic_icons8_lock,
                    actionId = 5,
                    iconTintColorRes = R.color.app_main_color
                )
            }
            b.addGroup().addActionResource(
                titleRes = R.string.common__help_and_support,
                style = ActionStyle.Default,
                iconRes = R.drawable.ic_baseline_help_24,
                actionId = 6
            )
            // Shown through the child fragment manager under the tag "More".
            b.build().show(childFragmentManager, "More")
        }
    }

    private fun openRoutineDetail(routineRef: RoutineRef) {
        val action = RoutineFragmentDirections.reorderExercisesAction(routineRef.routineId)
        parentNavController.navigateSafely(action)
    }

    /**
     * Clears the shared-element return so popping uses a fade-through instead of the container
     * transform. It posts the routine id to the activity-scoped model before popping, so the
     * screen below can read it.
     */
    private fun replaceRoutine(routineRef: RoutineRef) {
        sharedElementReturnTransition = null
        returnTransition = MaterialFadeThrough()
        exerciseSelectViewModel.postRoutineSelection(routineRef.routineId)
        parentNavController.popBackStack()
    }

    /**
     * Enter uses an arc path and return a straight one, both 300 ms to match the Hold in
     * navigateWithSharedElement.
     */
    private fun runEnterTransition() {
        val t = MaterialContainerTransform()
        t.setPathMotion(MaterialArcMotion())
        t.duration = 300
        sharedElementEnterTransition = t
        val transition = MaterialContainerTransform()
        transition.duration = 300
        sharedElementReturnTransition = transition
        startPostponedEnterTransition()
    }

    /**
     * Clears the toolbar menu on every destination change and inflates the menu for the new
     * destination: the routine menu on the overview, the help menu on the exercise page, and
     * nothing elsewhere.
     */
    private fun updateMenu(destination: NavDestination) {
        binding?.appBar?.toolbar?.menu?.clear()
        if (destination.id == R.id.routineOverviewFragment) {
            val menu = toolbar()?.menu
            if (menu != null) {
                activity?.menuInflater?.inflate(
                    R.menu.menu_routine, menu)
                toolbarHelper.tintMenu(
                    menu, context
                )
            }
            // Start shows only with more than one item, or before items load: 1 item hides it, 2
            // items show it, a null value shows it.
            val hasRoutines = routineViewModel.itemsLive.value?.let { it.size > 1 } ?: true
            menu?.findItem(R.id.action_start)?.isVisible = hasRoutines
        } else if (destination.id == R.id.routineExerciseFragment) {
            val menu = toolbar()?.menu
            if (menu != null) {
                activity?.menuInflater?.inflate(
                    R.menu.menu_help_article, menu)
                toolbarHelper.tintMenu(
                    menu, context
                )
            }
        }
    }

    companion object


}
