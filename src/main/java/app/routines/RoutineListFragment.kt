/*
 * Shows the routines-and-plans list and turns taps on its rows into bottom action sheets whose
 * choices come back through onAction. Each sheet entry carries an integer id from the companion
 * object plus a payload. onAction switches on the id, casts the payload to the type that entry was
 * built with, and calls the view model. Long presses instead navigate to a plan or routine screen
 * with a shared-element transition. The view model's items feed the adapter, and plansLiveData
 * supplies the target plans for the move and copy sheets.
 */
package app.routines

import actionsheet.ActionHandler
import actionsheet.ActionSheetBuilder
import actionsheet.ActionStyle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListFragmentBinding
import app.ui.extensions.navController
import app.ui.extensions.navigateSafely
import logging.Logger
import sp.repcount.R
import sp.repcount.activities.main.RootFragmentDirections
import sp.repcount.database.model.ref.RoutineRef
import com.google.android.material.transition.Hold

class RoutineListFragment : Fragment(), ActionHandler {
    /**
     * Scoped to this fragment through viewModels(), so it outlives configuration changes and is
     * shared by the list observer and every sheet callback.
     */
    val viewModel: RoutinesRootViewModel by viewModels()
    /**
     * Recreated in every onViewCreated; being lateinit, reading it before the first view exists
     * throws.
     */
    lateinit var rootAdapter: RoutinesRootAdapter
    /**
     * Held only between onCreateView and onDestroyView and nulled there, so the fragment keeps no
     * reference to a destroyed view hierarchy; later code therefore reaches it through binding?.
     */
    private var binding: ListFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager adds the returned root to
        // the container itself.
        val binding = ListFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Each branch casts data to the payload type its sheet entry was given, so a mismatched id and
     * payload throws ClassCastException. Ids with no branch are ignored.
     */
    override fun onAction(actionId: Int, data: Any?) {
        when (actionId) {
            // The "Move to workout plan" entry opens a plan picker whose entries use
            // ACTION_COPY_CONFIRM.
            ACTION_MOVE_ROUTINE -> {
                data as RoutineRef
                showMoveToMenu(routineId = data.routineId)
            }
            ACTION_DELETE_ROUTINE -> {
                data as RoutineRef
                viewModel.saveRoutine(routineRef = data)
            }
            // The "Copy to workout plan" entry opens a plan picker whose entries use
            // ACTION_MOVE_CONFIRM.
            ACTION_COPY_ROUTINE -> {
                data as RoutineRef
                showCopyToMenu(
                    routineId = data.routineId,
                )
            }
            // The payload is the RoutinesRootAdapterItem built in onPlanClick, whose id holds the
            // plan id and is set from a non-null String there.
            ACTION_DELETE_PLAN -> {
                data as RoutinesRootAdapterItem
                viewModel.deleteWorkoutPlan(planId = data.id!!)
            }
            // Reached from the "Move to" sheet: the routine is removed from the selected plan.
            ACTION_COPY_CONFIRM -> {
                data as MoveActionData
                viewModel.removeRoutineFromWorkoutPlan(
                    workoutPlanId = data.workoutPlanId,
                    routineId = data.routineId,
                )
            }
            // Reached from the "Copy to" sheet: the routine is added to the selected plan.
            ACTION_MOVE_CONFIRM -> {
                data as MoveActionData
                viewModel.addRoutineToWorkoutPlan(
                    workoutPlanId = data.workoutPlanId,
                    routineId = data.routineId,
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built before the observer is registered, so the first emitted list always has an adapter
        // to receive it.
        rootAdapter = RoutinesRootAdapter(
            adapterListener
        )

        // Observing with viewLifecycleOwner stops updates at onDestroyView and avoids stacking
        // observers when the view is recreated.
        viewModel.items.observe(viewLifecycleOwner) { list ->
            Logger.debug { "Submitting a list of size ${list.size}" }

            rootAdapter.submitList(list)
        }

        // binding is non-null here because onCreateView has just set it; the let only satisfies
        // the nullable type.
        binding?.let { binding ->
            binding.list.layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = RecyclerView.VERTICAL
            }
            binding.list.adapter = rootAdapter
        }

        // Invoked once per view creation, not from the fragment's own onResume callback.
        viewModel.onResume()
    }

    /**
     * Lists each plan currently held by plansLiveData as a target; if it has no value yet, the
     * sheet shows only its title. A plan with a null id makes item.id!! throw, and a null title is
     * shown as "-". Each entry captures routineId and the plan id in a MoveActionData, so onAction
     * needs no other state.
     */
    private fun showCopyToMenu(routineId: String) {
        val context = requireContext()
        val builder = ActionSheetBuilder(context)
        builder.setTitle(title = "Copy to")
        val group = builder.addGroup()

        viewModel.plansLiveData.value?.forEach { item ->
            group.addAction(
                title = item.title ?: "-",
                style = ActionStyle.Default,
                iconRes = R.drawable.ic_folder_black_24dp,
                actionId = ACTION_MOVE_CONFIRM,
                data = MoveActionData(
                    routineId = routineId,
                    workoutPlanId = item.id!!,
                ),
            )
        }

        val menu = builder.build()
        menu.show(
            childFragmentManager,
            "copyToPlan"
        )
    }

    /**
     * Built like showCopyToMenu, differing only in title, tag and the action id
     * ACTION_COPY_CONFIRM, which onAction maps to removing the routine from the chosen plan.
     */
    private fun showMoveToMenu(routineId: String) {
        val context = requireContext()
        val builder = ActionSheetBuilder(context)
        builder.setTitle(title = "Move to")
        val group = builder.addGroup()

        viewModel.plansLiveData.value?.forEach { item ->
            group.addAction(
                title = item.title ?: "-",
                style = ActionStyle.Default,
                iconRes = R.drawable.ic_folder_black_24dp,
                actionId = ACTION_COPY_CONFIRM,
                data = MoveActionData(
                    routineId = routineId,
                    workoutPlanId = item.id!!,
                ),
            )
        }

        val menu = builder.build()
        menu.show(
            childFragmentManager,
            "moveToPlan"
        )
    }

    /**
     * Created with the fragment and handed to each new adapter; its callbacks use requireContext
     * and childFragmentManager, so they must only fire while the fragment is attached.
     */
    private val adapterListener = object : RoutinesRootAdapter.Listener {
        override fun onPlanClick(planId: String) {
            val context = requireContext()
            ActionSheetBuilder(context)
                .apply {
                    // planId is wrapped in a RoutinesRootAdapterItem only so the
                    // ACTION_DELETE_PLAN branch of onAction can read it back from id.
                    addGroup().addActionResource(
                        titleRes = R.string.common__delete,
                        style = ActionStyle.Destructive,
                        iconRes = R.drawable.ic_delete_black_24dp,
                        actionId = RoutineListFragment.ACTION_DELETE_PLAN,
                        data = RoutinesRootAdapterItem(RoutinesRootAdapter.TYPE_BUTTON_1, planId, null),
                    )
                }
                .build()
                .show(
                    childFragmentManager,
                    "workoutPlanMore"
                )
        }

        override fun onPlanLongPress(planId: String, name: String?, view: View) {
            // The shared-element name is "container" plus the plan id, for example "container42"
            // for plan 42; the destination must use the same name for the transition to match.
            val extra = FragmentNavigatorExtras(view to "container$planId")
            val direction = RootFragmentDirections.actionToWorkoutPlan(id = planId, title = name)

            // Hold keeps the grandparent fragment's content in place for 300 ms while the shared
            // element animates; if either parent is missing, this step is skipped.
            parentFragment?.parentFragment?.let {
                it.exitTransition = Hold().apply {
                    setDuration(300L)
                }
            }
            // With no navController the long press does nothing.
            navController?.navigateSafely(
                destination = direction,
                navigatorExtras = extra,
            )
        }

        override fun onRoutineClick(routineRef: RoutineRef) {
            val context = requireContext()
            ActionSheetBuilder(context)
                .apply {
                    // The first group holds move and copy, the second holds the destructive
                    // delete, and every entry carries the same RoutineRef.
                    addGroup()
                        .addAction(
                            title = "Move to workout plan",
                            style = ActionStyle.Default,
                            iconRes = R.drawable.ic_folder_black_24dp,
                            actionId = RoutineListFragment.ACTION_MOVE_ROUTINE,
                            data = routineRef,
                        )
                        .addAction("Copy to workout plan", ActionStyle.Default, R.drawable.ic_baseline_content_copy_24, RoutineListFragment.ACTION_COPY_ROUTINE, routineRef)
                    addGroup()
                        .addActionResource(
                            titleRes = R.string.common__delete,
                            style = ActionStyle.Destructive,
                            iconRes = R.drawable.ic_delete_black_24dp,
                            actionId = RoutineListFragment.ACTION_DELETE_ROUTINE,
                            data = routineRef,
                        )
                }
                .build()
                .show(
                    childFragmentManager,
                    "routineMore"
                )
        }

        override fun onRoutineLongPress(routine: RoutineRef, sourceView: View) {
            // The view's existing transition name serves both as the shared-element key and as a
            // navigation argument, so the destination receives the name it must match.
            val extra = FragmentNavigatorExtras(sourceView to sourceView.transitionName)
            val direction = RootFragmentDirections.actionToRoutineGraph(
                routineId = routine.routineId,
                requestKey = null,
                transitionName = sourceView.transitionName,
            )

            parentFragment?.parentFragment?.let {
                it.exitTransition = Hold().apply {
                    setDuration(300L)
                }
            }
            navController?.navigateSafely(
                destination = direction,
                navigatorExtras = extra,
            )
        }
    }

    /**
     * These ids are matched only inside onAction and must stay distinct from one another.
     */
    internal companion object {
        val ACTION_MOVE_ROUTINE = 2
        val ACTION_DELETE_ROUTINE = 3
        val ACTION_COPY_ROUTINE = 4

        val ACTION_DELETE_PLAN = 5

        val ACTION_MOVE_CONFIRM = 6
        val ACTION_COPY_CONFIRM = 7
    }
}
