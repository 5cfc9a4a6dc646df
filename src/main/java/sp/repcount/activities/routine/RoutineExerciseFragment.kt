/*
 * Shows a routine's exercises as an editable list and turns the user's edits into calls on
 * RoutineExerciseViewModel or into navigation. onViewCreated does the wiring: it observes
 * navigation results, reads the routine id and exercise refs from the arguments, binds
 * pendingState to the adapter, and only then calls loadRoutine. Adapter callbacks either act on
 * the view model directly or, for replace and delete with several refs, show an action sheet. The
 * choice from that sheet comes back through onAction. Each state also pushes its name as the title
 * into a RoutineViewModel owned by the grandparent fragment, and every delete passes through a
 * confirm dialog before removeExercise runs.
 */
package sp.repcount.activities.routine

import actionsheet.ActionHandler
import actionsheet.ActionSheetBuilder
import actionsheet.ActionStyle
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.transition.MaterialSharedAxis
import app.databinding.ListFragmentBinding
import app.model.ExerciseSelectResult
import app.ui.extensions.applyInsets
import app.ui.extensions.navController
import app.ui.extensions.navigateSafely
import app.ui.extensions.observeResult
import app.ui.extensions.viewModelFactory
import sp.repcount.R
import sp.repcount.activities.exerciseselect.ExerciseSelectRootFragment
import sp.repcount.database.model.ref.RoutineExerciseRef
import app.routine.RoutineActivityAction
import app.routine.RoutineExerciseViewModel
import app.routine.RoutineExerciseViewState
import app.routine.RoutineViewModel

class RoutineExerciseFragment : Fragment(), ActionHandler {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views between
     * those calls; that is why every use goes through safe calls.
     */
    private var binding: ListFragmentBinding? = null
    /**
     * Lazily scoped to the view model store of the parent's parent, so it is shared with that
     * grandparent fragment. requireParentFragment throws if this fragment is not nested two levels
     * deep.
     */
    val sharedViewModel: RoutineViewModel by createViewModelLazy(
        RoutineViewModel::class,
        { requireParentFragment().requireParentFragment().viewModelStore },
        factoryProducer = { viewModelFactory }
    )
    val routineViewModel: RoutineExerciseViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onOptionsItemSelected receives the home item.
        setHasOptionsMenu(true)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Receives the action sheet choices built in onViewCreated; the ids match the actionId values
     * given there, with 1 for delete and 2 for replace.
     */
    override fun onAction(actionId: Int, data: Any?) {
        when (actionId) {
            1 -> {
                // A safe cast, so data that is not a ref is ignored here.
                val ref = data as? RoutineExerciseRef
                if (ref != null) {
                    showDeleteConfirm(ref)
                }
            }
            2 -> {
                // A hard cast, so data of another type throws ClassCastException.
                val refs = arrayOf(data as RoutineExerciseRef)
                openExercises(refs)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Returns true only when a back stack entry was popped; otherwise falls through to the
            // default handling.
            android.R.id.home -> if (findNavController().popBackStack()) return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard from whichever view has focus, so it does not stay open after
        // this screen is paused.
        activity?.currentFocus?.let { view ->
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A result under this key replaces the whole item list. Observing with viewLifecycleOwner
        // ties the observer to the view, not to the fragment.
        navController?.observeResult<Array<RoutineExerciseRef>>("ResultExercisesBundle", viewLifecycleOwner) { routineExercises ->
            routineViewModel.replaceItems(routineExercises.toList())
        }

        // A null routineExerciseIds is passed on as an empty list, so moveExercises always gets
        // both lists.
        navController?.observeResult<ExerciseSelectResult>(ExerciseSelectRootFragment.getResultKey(), viewLifecycleOwner) { result ->
            routineViewModel.moveExercises(result.exercises.toList(), result.routineExerciseIds?.toList() ?: emptyList())
        }

        val formArgs = RoutineExerciseFragmentArgs.fromBundle(requireArguments())
        val refs = formArgs.exerciseIds
        val routineId = formArgs.routineId

        // Reaching the Default state closes this screen by popping it off the back stack.
        routineViewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is RoutineActivityAction.Default) {
                findNavController().popBackStack()
            }
        }

        val adapter = RoutineEditAdapter(requireContext()) {
            when (it) {
                is RoutineEditAdapter.Action.Replace -> {
                    val exerciseRefs = routineViewModel.routineExerciseRefs

                    // With exactly one ref there is nothing to choose from, so the sheet is
                    // skipped and the picker opens for that ref.
                    if (exerciseRefs.size == 1) {
                        exerciseRefs.first().let { ref -> openExercises(arrayOf(ref)) }
                        return@RoutineEditAdapter
                    }

                    val builder = ActionSheetBuilder(requireContext())
                    val section = builder.addGroup().setTitle(getString(R.string.workout__replace))

                    // Adds one action per ref with an empty title when exerciseName is null; the
                    // ref rides along as data and comes back in onAction.
                    for (exerciseRef in exerciseRefs) {
                        section.addAction(
                            title = exerciseRef.exerciseName ?: "",
                            style = ActionStyle.Default,
                            iconRes = null,
                            actionId = 2,
                            data = exerciseRef
                        )
                    }

                    builder.build().show(childFragmentManager, "Replace")
                }

                is RoutineEditAdapter.Action.NumSets -> {
                    // The NumSets action is forwarded as moveUp with its value, and NumWarmupSets
                    // below is forwarded as moveDown.
                    routineViewModel.moveUp(it.value)
                }

                is RoutineEditAdapter.Action.NumWarmupSets -> {
                    routineViewModel.moveDown(it.value)
                }

                is RoutineEditAdapter.Action.Notes -> {
                    routineViewModel.updateExerciseField(it.routineExercise, it.value)
                }

                is RoutineEditAdapter.Action.Reorder -> {
                    // first() throws NoSuchElementException on an empty list. The routine id is
                    // taken from the first ref, while all refs are passed to the reorder
                    // destination.
                    val ref = routineViewModel.routineExerciseRefs.first()
                    val uri = RoutineFragmentDirections.reorderSupersetAction(ref.routineId, routineViewModel.routineExerciseRefs)
                    navController?.navigateSafely(uri)
                }

                is RoutineEditAdapter.Action.Delete -> {
                    // Same split as replace: a single ref goes straight to the confirm dialog,
                    // while several refs get a sheet whose choice arrives in onAction with id 1.
                    if (routineViewModel.routineExerciseRefs.size == 1) {
                        showDeleteConfirm(routineViewModel.routineExerciseRefs.first())
                    } else {
                        val builder = ActionSheetBuilder(requireContext())
                        val section = builder.addGroup().setTitle(getString(R.string.common__delete))
                        for (exercise in routineViewModel.routineExerciseRefs) {
                            section.addAction(
                                title = exercise.exerciseName ?: "",
                                style = ActionStyle.Default,
                                iconRes = null,
                                actionId = 1,
                                data = exercise
                            )
                        }

                        builder.build().show(childFragmentManager, "Delete")
                    }
                }
            }
        }

        binding?.list?.adapter = adapter

        // Each pending state refreshes both the list and the title. The observer is registered
        // before loadRoutine starts loading for the argument routine id and refs.
        routineViewModel.pendingState.observe(viewLifecycleOwner) {
            bindState(adapter, it)
        }
        routineViewModel.loadRoutine(routineId, refs)

        binding?.list?.apply {
            layoutManager = LinearLayoutManager(this@RoutineExerciseFragment.context)
            // Pads the list at top and bottom for both the system bars and the keyboard.
            applyInsets(
                top = true,
                bottom = true,
                typeMask = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
            )
        }
    }

    private fun bindState(adapter: RoutineEditAdapter, state: RoutineExerciseViewState) {
        // submitList hands the sections to the adapter; sharedViewModel is first created here if
        // nothing touched it earlier.
        adapter.submitList(state.sections)
        sharedViewModel.setTitle(state.name)
    }

    private fun openExercises(refs: Array<RoutineExerciseRef>) {
        // Navigates to exercise selection, passing the refs to be replaced together with fixed
        // arguments.
        val uri = RoutineFragmentDirections.selectExerciseGraphAction(101, null, refs)
        navController?.navigateSafely(uri)
    }

    private fun showDeleteConfirm(routineExerciseRef: RoutineExerciseRef) {
        // OK deletes the given ref; Cancel only dismisses, leaving the list unchanged.
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.icloud__are_you_sure)
            .setPositiveButton(R.string.common__ok) { dialog, _ -> deleteExercise(routineExerciseRef, dialog) }
            .setNegativeButton(getString(R.string.common__cancel)) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun deleteExercise(routineExerciseRef: RoutineExerciseRef, dialog: DialogInterface) {
        // The ref is removed from the view model before the dialog is dismissed.
        routineViewModel.removeExercise(routineExerciseRef)
        dialog.dismiss()
    }

    companion object
}
