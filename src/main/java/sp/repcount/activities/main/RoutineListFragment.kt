/*
 * Shows the user's routines in a list, fed by the routines LiveData of RoutineViewModel, and turns
 * taps, the options-menu "more" item and the FAB into action-sheet or navigation steps. Every
 * action-sheet choice and the FAB click come back through handleAction as one of the ACTION_ ids,
 * with any RoutineRef carried as the entry's payload. Navigation goes through
 * RootFragmentDirections and navigateSafely, optionally with a shared-element view. Results posted
 * under K_RESULT_KEY are observed for the view's lifetime, and an edit-routine result reopens the
 * routine editor.
 */
package sp.repcount.activities.main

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
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ListWithFabOffsetBinding
import app.lists.RoutineListAdapter
import app.main.RoutineViewModel
import app.ui.extensions.findNavController
import app.ui.extensions.getViewModelFactory
import app.ui.extensions.navigateSafely
import app.ui.extensions.observeResult
import database.extensions.toRoutineRef
import dialog.ConfirmDeleteDialog
import navigation.NavController
import sp.repcount.R
import sp.repcount.database.model.Routine
import sp.repcount.database.model.ref.RoutineRef
import transitions.OutgoingTransition
import transitions.ScreenTransition

class RoutineListFragment : Fragment(), ActionHandler {
    private lateinit var viewModel: RoutineViewModel
    private lateinit var navController: NavController

    /**
     * Set in onCreateView and cleared in Y0, so it is non-null only while the view exists; the
     * code reaches it through binding?.
     */
    private var binding: ListWithFabOffsetBinding? = null

    /**
     * The FAB lives in the activity's layout, not in this fragment's binding, so this returns null
     * when the fragment is not attached.
     */
    private fun findFabView(): View? {
        return activity?.findViewById(R.id.routine_list_fab)
    }

    private fun navigateUp() {
        val navDirections =
            RootFragmentDirections.toReorderRoutinesFragment()
        // Clear the transition of the enclosing fragment for this destination
        X()?.X()?.h2(null)
        findNavController()?.navigateSafely(navDirections)
    }

    /**
     * fromView is null when the editor is reopened from a result, which gives no shared-element
     * extras and a null transitionName. The request key tags the result so the observer in
     * onViewCreated can route it back here.
     */
    private fun navigateToEditRoutine(routineRef: RoutineRef, fromView: View?) {
        val extras = fromView?.let {
            FragmentNavigatorExtras(it to it.transitionName)
        }

        val navDir = RootFragmentDirections.actionToRoutineGraph(
            requestKey = K_RESULT_KEY_EDIT_ROUTINE,
            routineId = routineRef.routineId,
            routineGroupId = null,
            transitionName = fromView?.transitionName
        )
        // Before navigating away, a 300 ms OutgoingTransition is passed to h2 on X()?.X(). If
        // either call yields null, this step is skipped and navigation still proceeds.
        X()?.X()?.let { parentParent ->
            val transition = OutgoingTransition()
            transition.setDuration(300)
            parentParent.h2(transition)
        }
        navDir.arguments.putString("title", routineRef.routineName)

        findNavController()?.navigateSafely(navDir, extras)
    }

    /**
     * Builds two single-entry groups. Picking an entry calls handleAction with ACTION_REORDER or
     * ACTION_PRO and no payload.
     */
    private fun showOverflowMenu() {
        ActionSheetBuilder(requireContext())
            .apply {
                addGroup()
                    .addActionResource(
                        R.string.workout__reorder,
                        ActionStyle.Default,
                        R.drawable.ic_icons8_reorder,
                        ACTION_REORDER
                    )
                addGroup()
                    .addActionResource(
                        R.string.common__help_and_support,
                        ActionStyle.Default,
                        R.drawable.ic_baseline_help_24,
                        ACTION_PRO
                    )
            }
            .build().show(
                H(),
                "More"
            )
    }

    private fun showRoutineOptions(routineRef: RoutineRef) {
        // The sheet is built only when the view model invokes this callback. limitReached decides
        // which copy entry is shown.
        viewModel.registerCheckoutCallback { limitReached, _ ->
            ActionSheetBuilder(requireContext())
                .apply {
                    addGroup()
                        .addActionResource(
                            R.string.workout__reorder,
                            ActionStyle.Default,
                            R.drawable.ic_icons8_reorder,
                            ACTION_REORDER
                        )

                    addGroup().apply {
                        // When limitReached is true, the copy entry sends ACTION_COPY with the
                        // routine as payload. Otherwise it shows a lock icon tinted with the app
                        // colour and sends ACTION_GO_TO_STORE with no payload.
                        if (limitReached) {
                            addActionResource(
                                R.string.action__copy,
                                ActionStyle.Default,
                                R.drawable.ic_baseline_content_copy_24,
                                ACTION_COPY,
                                payload = routineRef
                            )
                        } else {
                            addActionResource(
                                R.string.action__copy,
                                ActionStyle.Default,
                                R.drawable.ic_icons8_lock,
                                ACTION_GO_TO_STORE,
                                iconTintResId = R.color.app_main_color
                            )
                        }
                        // Delete is present in both cases and always carries the routineRef that
                        // handleAction casts back.
                        addActionResource(
                            R.string.common__delete,
                            ActionStyle.Destructive,
                            R.drawable.ic_delete_black_24dp,
                            ACTION_DELETE,
                            payload = routineRef
                        )
                    }
                }
                .build().show(
                    H(),
                    "More"
                )

        }
    }

    override fun R0(savedInstanceState: Bundle?) {
        super.R0(savedInstanceState)
        j2(true)
        f2(ScreenTransition())
        h2(ScreenTransition())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(
            R.menu.routine_list_fragment,
            menu
        )
        super.onCreateOptionsMenu(
            menu,
            inflater
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment framework adds the returned root itself.
        // Keeping the binding lets onViewCreated configure the list and empty view.
        return ListWithFabOffsetBinding.inflate(
            inflater,
            container,
            false
        ).also {
            binding = it
        }.root
    }

    override fun Y0() {
        super.Y0()
        binding = null
    }

    /**
     * data is the payload attached to the chosen action-sheet entry. For delete and copy, anything
     * other than a RoutineRef makes the method return without acting.
     */
    override fun handleAction(actionId: Int, data: Any?) {
        when (actionId) {
            ACTION_REORDER -> navigateUp()
            ACTION_HELP -> {
                val navDir = RootFragmentDirections.actionToWorkoutPlan()
                X()?.X()?.let { parentParent ->
                    val transition = OutgoingTransition()
                    transition.setDuration(300)
                    parentParent.h2(transition)
                }
                findNavController()?.navigateSafely(navDir)
            }
            ACTION_DELETE -> {
                val routineRef = data as? RoutineRef ?: return

                // processRoutine runs only if the user confirms. Dismissing the dialog leaves the
                // routine untouched.
                ConfirmDeleteDialog().show(requireContext(), object : ConfirmDeleteDialog.ConfirmListener {
                    override fun onConfirm() {
                        viewModel.processRoutine(routineRef)
                    }
                })
            }
            ACTION_COPY -> {
                val ref = data as? RoutineRef ?: return
                viewModel.copyRoutine(ref)
            }
            ACTION_GO_TO_STORE -> {
                val navDir = RootFragmentDirections.toStoreActivityFragment()
                findNavController()?.navigateSafely(
                    navDir,
                )
            }
            // The FAB path mirrors navigateToEditRoutine but passes a null routineId and no
            // requestKey. It reads the transition name from the activity's FAB view so the
            // shared-element pair matches the extras.
            ACTION_FAB -> {
                val extras = findFabView()?.let {
                    FragmentNavigatorExtras(it to it.transitionName)
                }

                val navDir = RootFragmentDirections.actionToRoutineGraph(
                    routineId = null,
                    routineGroupId = null,
                    transitionName = activity?.findViewById<View>(R.id.routine_list_fab)?.transitionName,
                )

                X()?.X()?.let { parentParent ->
                    val transition = OutgoingTransition()
                    transition.setDuration(300)
                    parentParent.h2(transition)
                }
                findNavController()?.navigateSafely(navDir, extras)
            }
            ACTION_PRO -> {
                viewModel.showPaywall(requireActivity())
            }
        }
    }

    override fun f1(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.more -> {
                showOverflowMenu()
                true
            }
            else -> super.f1(item)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )

        // The view model must be assigned before loadRoutines, the routines observer and any
        // callback that uses it, all of which follow in this method.
        viewModel = ViewModelProvider(
            this,
            getViewModelFactory()
        ).get(RoutineViewModel::class.java)

        navController = NavHostFragment.findNavController(this)

        // This runs on every view creation, so returning to this fragment triggers a fresh load.
        viewModel.loadRoutines()

        // A plain row click opens the options action sheet, while the "more" click navigates
        // straight to the editor using the clicked view as the shared element.
        val adapter = RoutineListAdapter(
            requireContext(),
            object : RoutineListAdapter.RoutineListener {
                override fun onRoutineClick(routine: Routine) {
                    showRoutineOptions(routine.toRoutineRef())
                }

                override fun onRoutineMoreClick(
                    routine: Routine,
                    view: View
                ) {
                    navigateToEditRoutine(routine.toRoutineRef(), view)
                }
            }
        )

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // adapter is not fed after the binding is nulled.
        viewModel.routines.observe(viewLifecycleOwner) {
            adapter.submitItems(it)
        }

        binding?.apply {
            list.apply {
                layoutManager = LinearLayoutManager(activity)
                setHasFixedSize(true)
                this.adapter = adapter
                setEmptyView(
                    emptyView.root
                )
            }

            emptyView.emptyText.setText(l0(R.string.common__no_data))
        }

        // Only results whose requestKey is K_RESULT_KEY_EDIT_ROUTINE and whose value is non-null
        // act. They reopen the editor without a shared element, and other request keys are
        // ignored.
        findNavController()?.observeResult<RoutineRef>(
            key = K_RESULT_KEY,
            lifecycle = viewLifecycleOwner
        ) {
             when (it.requestKey) {
                K_RESULT_KEY_EDIT_ROUTINE -> {
                    it.value?.let { routineRef ->
                        navigateToEditRoutine(routineRef, null)
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }

        // The click is routed through handleAction with null data so the FAB and action-sheet
        // paths share one navigation branch.
        findFabView()?.setOnClickListener {
            handleAction(ACTION_FAB, null)
        }
    }

    companion object {
        private const val K_RESULT_KEY = "RoutineResult"
        private const val K_RESULT_KEY_EDIT_ROUTINE = "RequestKeyEditRoutine"

        /**
         * handleAction dispatches on these ids, so each must be distinct. ACTION_HELP is
         * dispatched there, but neither action sheet in this fragment adds an entry with that id.
         */
        private const val ACTION_FAB = 1
        private const val ACTION_HELP = 2
        private const val ACTION_REORDER = 3
        private const val ACTION_DELETE = 4
        private const val ACTION_COPY = 5
        private const val ACTION_GO_TO_STORE = 6
        private const val ACTION_PRO = 7
    }
}
