/*
 * Hosts a nested navigation graph for picking exercises and drives the shared toolbar, back
 * handling and superset bar from whichever child destination is current. onViewCreated wires
 * everything in order: it ensures the child NavHostFragment exists, resolves both nav controllers,
 * creates the view models, then registers LiveData observers and destination listeners.
 * Destination listeners refresh the title, navigation icon, superset bar and menu on every child
 * navigation. A confirmed selection leaves through the previous back stack entry's
 * savedStateHandle, after which the parent controller pops this screen.
 */
package sp.repcount.activities.exerciseselect

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.transition.Fade
import app.config.IconTinter
import app.config.configureActivity
import app.databinding.ExerciseSelectBinding
import app.logging.Logger
import app.model.ExerciseSelectResult
import app.ui.extensions.applyInsets
import app.ui.extensions.viewModelFactory
import app.ui.extensions.navigateSafely
import app.viewmodel.EditExerciseResultModel
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialSharedAxis
import sp.repcount.R

/**
 * This fragment is the entry point for selecting an exercise. Its child
 * fragments are listed at @navigation/select_exercise_nav
 */
class ExerciseSelectRootFragment : Fragment() {

    /**
     * Assigned in onViewCreated, so any call that reaches it earlier (such as a menu click) would
     * throw.
     */
    lateinit var viewModel: ExerciseSelectViewModel

    /**
     * Controller of the nested graph hosted in the fragment tagged "ChildNav"; the menu, back
     * handling and destination listeners all act on it.
     */
    private lateinit var childNavController: NavController
    /**
     * Controller that holds this fragment itself; popping it leaves the exercise selection screen
     * entirely.
     */
    private lateinit var parentNavController: NavController
    /**
     * Non-null only between onCreateView and onDestroyView, so the observers use safe calls and do
     * nothing outside that window.
     */
    private var binding: ExerciseSelectBinding? = null
    private var toolbar: Toolbar? = null
    /**
     * Every listener registered through addDestinationListener, kept so onDestroyView can detach
     * them from the child controller, which outlives this view.
     */
    private val destinationListeners = mutableListOf<NavController.OnDestinationChangedListener>()
    private lateinit var editExerciseResultModel: EditExerciseResultModel
    /**
     * Restored from saved state in onViewCreated and written back in onSaveInstanceState; no other
     * shown code assigns it.
     */
    private var searchTerm: String? = null
    val menuHelper by lazy { IconTinter() }

    /**
     * Enables this fragment's options menu, and only logs when the child fragment manager is
     * already destroyed, provided at least one logger is registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        if (childFragmentManager.isDestroyed) {
            if (Logger.loggerCount != 0) {
                Logger.error("Fragment manager is destroyed in ExerciseSelectRootFragment")
            }
        }
    }

    /**
     * Inflated with attachToParent false, because the fragment manager adds the returned root to
     * the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding_ = ExerciseSelectBinding.inflate(inflater, container, false)
        binding = binding_
        return binding_.root
    }

    /**
     * If onViewCreated returned early, the list is empty, so forEach never touches the
     * uninitialized childNavController.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        destinationListeners.forEach { childNavController.removeOnDestinationChangedListener(it) }
        destinationListeners.clear()
        binding = null
        toolbar = null
    }

    /**
     * The add action is always consumed, even on a destination it does not handle. From search
     * results, the search destination is popped first, so the new exercise flow starts from the
     * list underneath.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> return navigateBack()
            R.id.action_add -> {
                val nav = childNavController.currentDestination?.id
                if (nav == R.id.searchResultFragment) {
                    childNavController.popBackStack()
                    viewModel.addNewExercise()
                } else if (nav == R.id.exerciseSelectFragment) {
                    viewModel.addNewExercise()
                } else if (nav == R.id.exerciseCategorySelectFragment) {
                    viewModel.addNewExercise()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Generate the menu depending on the active fragment and expand search view if needed
     * If search was active it will be restore with all the properties set
     */
    fun updateMenu() {
        //show the search action bar
        if (childNavController.currentDestination?.id == R.id.searchResultFragment) {
            //tint menu icons
            menuHelper.tintMenu(toolbar!!.menu, requireContext())

            // Within this branch the current destination is the search result, so the membership
            // test is false and the add item is always hidden here.
            toolbar?.menu?.findItem(R.id.action_add)?.setVisible(
                childNavController.currentDestination?.id in
                    listOf(R.id.exerciseSelectFragment, R.id.exerciseCategorySelectFragment))

            val searchItem = toolbar?.menu?.findItem(R.id.action_search)
            val searchView = searchItem?.actionView as SearchView
            searchView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_FILTER
            // The search item is expanded and the query is restored from the view model's
            // nameInput before the query listener below is attached, so restoring the text does
            // not reach that listener.
            searchItem.expandActionView()
            searchView.suggestionsAdapter = null
            searchView.setQuery(viewModel.nameInput.value, true)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Each keystroke is copied into nameInput. Returning false leaves the SearchView's
                // default handling in place.
                override fun onQueryTextChange(newText: String): Boolean {
                    viewModel.nameInput.value = newText
                    return false
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }
            })
            searchView.queryHint = getString(R.string.exercise__search)
        }

        // Collapsing search rebuilds the menu from scratch and pops the child stack to leave the
        // search results. Expanding search hides add and navigates to search results from either
        // list destination. Other destinations are not navigated.
        toolbar?.menu?.findItem(R.id.action_search)?.setOnActionExpandListener(object :
            MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                toolbar?.menu?.clear()
                toolbar?.inflateMenu(R.menu.exercise_select_activity__menu)
                childNavController.popBackStack()
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                toolbar?.menu?.findItem(R.id.action_add)?.setVisible(false)
                val nav = childNavController.currentDestination?.id
                if (nav == R.id.exerciseCategorySelectFragment) {
                    childNavController.navigate(R.id.action_exerciseCategorySelectFragment_to_searchResultFragment)
                } else if (nav == R.id.exerciseSelectFragment) {
                    childNavController.navigate(R.id.action_exerciseSelectFragment_to_searchResultFragment, null)
                }
                return true
            }
        })

        // Search is offered only on the category list and the exercise list.
        toolbar?.menu?.findItem(R.id.action_search)?.let { searchItem ->
            val nav = childNavController.currentDestination?.id
            searchItem.setVisible(
                nav == R.id.exerciseCategorySelectFragment || nav == R.id.exerciseSelectFragment)
        }
    }

    /**
     * Persists the search term so onViewCreated can read it back after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(searchTermKey, searchTerm)
    }

    override fun onResume() {
        super.onResume()
        val act = activity
        configureActivity(act)
    }


    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Insets are split across the layout: left and right on the root, top on the app bar,
        // bottom on the superset bar.
        view.applyInsets(left = true, right = true)
        binding?.appBarLayout?.root?.applyInsets(top = true)
        binding?.supersetBarParent?.applyInsets(bottom = true)

        // When the child manager is gone, nothing below is set up. Controllers, view model and
        // toolbar stay unset.
        if (childFragmentManager.isDestroyed) return
        val childNavFragment = childFragmentManager.findFragmentByTag("ChildNav")
        // The host is created only when none with the tag exists, so after recreation the restored
        // host and its back stack are reused. commitNow attaches it synchronously because the
        // lookup a few lines below reads its navController at once.
        if (childNavFragment == null) {
            if (Logger.loggerCount != 0) {
                Logger.info("Replacing select exercise nav")
            }
            val host = NavHostFragment.create(R.navigation.select_exercise_nav)
            childFragmentManager
                .beginTransaction()
                .replace(R.id.subNavigationContainer, host, "ChildNav")
                .commitNow()
        }

        toolbar = view.findViewById(R.id.toolbar)
        // The callback is tied to this fragment's view, so it stops intercepting back once
        // the view is gone.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            navigateBack()
        }

        searchTerm = savedInstanceState?.getString(searchTermKey)
        parentNavController = NavHostFragment.findNavController(this)
        val childNavFragment_ = childFragmentManager.findFragmentByTag("ChildNav")
        childNavController = (childNavFragment_ as NavHostFragment).navController
        addDestinationListener { _, nd, _ ->
            if (Logger.loggerCount != 0) {
                Logger.info("Exercise root fragment changed destination to " + nd.label)
            }
        }

        val factory = viewModelFactory
        // The selection view model is scoped to this fragment, while editExerciseResultModel is
        // scoped to the activity so other destinations in it can post edit results here.
        viewModel = ViewModelProvider(this, factory).get(ExerciseSelectViewModel::class.java)
        editExerciseResultModel = ViewModelProvider(requireActivity()).get(EditExerciseResultModel::class.java)

        viewModel.modeLiveData.observe(viewLifecycleOwner) { newMode ->
            when (newMode) {
                ExerciseSelectViewModel.ExerciseSelectMode.SINGLE -> {
                    binding?.supersetAddButton?.setVisibility(View.GONE)
                }
                ExerciseSelectViewModel.ExerciseSelectMode.SUPER_SET -> {
                    binding?.supersetAddButton?.setVisibility(View.VISIBLE)
                }
            }
        }

        viewModel.navigation.observe(viewLifecycleOwner) {
            when (it) {
                is ExerciseSelectDestination.AddOrEditExercise -> {
                    openExerciseEditor(it.categoryId, it.name, it.exerciseId)
                }
            }
        }

        // Before opening the store, the toggle is set back to single, so the superset button does
        // not remain checked while superset access is locked.
        viewModel.superSetUnlockEvent.observe(viewLifecycleOwner) {
            val direction = ExerciseSelectRootFragmentDirections.actionExerciseSelectRootFragmentToStoreActivityFragment()
            parentFragment?.parentFragment?.exitTransition = null
            binding?.singleExerciseButton?.setChecked(true)
            findNavController().navigateSafely(direction)
        }

        // The result combines the request code, exercise ids and routine ids from this fragment's
        // arguments with the selected items. If there is no previous entry, the result is dropped
        // but the screen still pops. The shared element return is replaced by a 300 ms fade.
        viewModel.addSelectedEvent.observe(viewLifecycleOwner) {
            val args = ExerciseSelectRootFragmentArgs.fromBundle(requireArguments())
            parentNavController.previousBackStackEntry?.savedStateHandle?.set(getResultKey(),
                ExerciseSelectResult(args.requestCode, it.toTypedArray(), args.workoutSetIds, args.routineExerciseIds))

            sharedElementReturnTransition = null
            view.setTransitionName(null)
            val tx = Fade()
            tx.setDuration(300)
            returnTransition = tx
            parentNavController.popBackStack()
        }

        binding?.apply {
            supersetAddButton.setOnClickListener {
                viewModel.confirmSelection()
            }
            // The UI starts in single mode. Superset mode is only reached through
            // requestSuperSetAccess, not directly from the click.
            singleExerciseButton.setChecked(true)
            singleExerciseButton.setOnClickListener {
                viewModel.setMode(ExerciseSelectViewModel.ExerciseSelectMode.SINGLE)
            }
            supersetButton.setOnClickListener {
                viewModel.requestSuperSetAccess()
            }
        }

        viewModel.superSetLabel.observe(viewLifecycleOwner) { newTitle ->
            binding?.supersetButton?.setText(newTitle)
        }
        viewModel.addButtonTitle.observe(viewLifecycleOwner) { newTitle ->
            binding?.supersetAddButton?.setText(newTitle)
        }

        // NavController calls a listener as soon as it is added if a destination is current, so
        // title, icon and bar are set without waiting for a navigation. A "title" argument
        // overrides the label; with none, the destination label is shown.
        addDestinationListener { _, nd: NavDestination, arg ->
            // we need to refresh menu if we change the nav graph destination
            activity?.invalidateOptionsMenu()

            //if the fragment changes then sets the title of it
            val title = arg?.getString("title") ?: nd.label
            toolbar?.setTitle(title)

            //set close icon 'x' for the start fragment and a back arrow otherwise
            val arrow: Drawable? =
                if (nd.id == R.id.exerciseCategorySelectFragment)
                    // The close icon marks the category list as the graph's entry point. Every
                    // other destination shows a back arrow, since navigateBack pops within the
                    // child graph first.
                    menuHelper.getTintedDrawable(R.drawable.ic_close, context)
                else
                    menuHelper.getTintedDrawable(R.drawable.ic_arrow_back_white_24dp,
                        context)

            toolbar?.navigationIcon = arrow

            // The superset bar shows only on the three list and search destinations, and is hidden
            // elsewhere, such as inside nested editors.
            binding?.supersetBar?.visibility =
                if (nd.id in listOf(R.id.exerciseCategorySelectFragment, R.id.searchResultFragment, R.id.exerciseSelectFragment))
                    View.VISIBLE
                else
                    View.GONE
        }

        viewModel.editExerciseEvent.observe(viewLifecycleOwner) {
            openExerciseEditor(it.category, it.name, it.identity)
        }

        editExerciseResultModel.editDoneEvent.observe(viewLifecycleOwner) {
            if (Logger.loggerCount != 0) {
                Logger.debug("Done editing exercise $it")
            }
        }

        // A null selection event is ignored. Otherwise the exercise's selected state is flipped.
        editExerciseResultModel.exerciseSelectedEvent.observe(viewLifecycleOwner) {
            it?.run {
                viewModel.toggleExerciseSelection(this)
            }
        }

        // set up toolbar
        toolbar?.setNavigationOnClickListener {
            navigateBack()
        }

        // Clearing before inflating keeps the items from being added twice when the view is
        // created again.
        toolbar?.menu?.clear()
        toolbar?.inflateMenu(R.menu.exercise_select_activity__menu)

        // initially update menu
        updateMenu()

        // tint menu icons
        val tinter = IconTinter()
        tinter.tintMenu(toolbar!!.menu, requireContext())

        toolbar?.setOnMenuItemClickListener {
            onOptionsItemSelected(it)
        }

        // Registered last, so on each navigation the menu is rebuilt after the title and icon
        // listener has run.
        addDestinationListener { _, _, _ ->
            updateMenu()
        }

        // with a transition name, postpone the enter transition until the view is about to be drawn
        val transitionName = arguments?.getString("transitionName")
        // The enter transition is held until the first pre-draw, so the container transform starts
        // from a laid-out view.
        if (transitionName != null) {
            postponeEnterTransition()
            view.transitionName = arguments?.getString("transitionName")

            requireView().doOnPreDraw {
                startTransition()
            }
        } else {
            // Without a transition name, the screen enters and returns along the Z axis.
            enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
            returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
        }
    }

    /**
     * Always register through here rather than on the controller directly, or onDestroyView cannot
     * remove the listener.
     */
    private fun addDestinationListener(listener: NavController.OnDestinationChangedListener) {
        destinationListeners.add(listener)
        childNavController.addOnDestinationChangedListener(listener)
    }

    /**
     * The child graph is popped first. Only when it is at its start destination (pop returns
     * false) does the parent pop, closing the screen.
     */
    private fun navigateBack(): Boolean {
        return if (childNavController.popBackStack()) {
            true
        } else {
            parentNavController.popBackStack()
        }
    }

    /**
     * A null exerciseId selects the "add" title; otherwise the editor opens with the edit title.
     * The Z-axis return transition is set before navigating so it applies when coming back.
     */
    private fun openExerciseEditor(categoryId: String?, name: String?, exerciseId: String?) {
        val transition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
        returnTransition = transition
        val editorTitle = getString(
            if (exerciseId == null) R.string.common__add_exercise
            else R.string.exercise__edit_title)
        val direction =
            ExerciseSelectRootFragmentDirections
                .actionExerciseSelectRootFragmentToSelectEditExerciseGraph(exerciseId, categoryId, editorTitle, name)

        findNavController().navigateSafely(direction)
    }

    /**
     * Starts the postponed shared element enter transition
     */
    private fun startTransition() {
        // Runs from the pre-draw callback set up in onViewCreated, and resumes the enter
        // transition postponed there with a 300 ms container transform.
        val tx = MaterialContainerTransform()
        tx.setDuration(300)
        sharedElementEnterTransition = tx
        startPostponedEnterTransition()
    }

    companion object {
        /**
         * The key under which the selection result is handed to the previous destination
         */
        private val resultKey: String = "ExerciseSelectResult"
        /**
         * Exposed so the destination that opened this screen can read the ExerciseSelectResult
         * from its savedStateHandle under the same key.
         */
        fun getResultKey(): String = resultKey

        /**
         * Key to bundle search term and restore it later
         */
        private val searchTermKey = "searchTerm"
    }
}
