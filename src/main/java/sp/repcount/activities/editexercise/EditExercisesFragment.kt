/*
 * Shows the exercise list and turns taps into adding, editing or deleting exercises. onViewCreated
 * takes EditExercisesViewModel and EditExerciseResultModel from the activity scope, puts each
 * ResultsChange emission into ExerciseListAdapter, and logs the result model's events. A row tap
 * goes through ExerciseActionListener straight to navigateToExerciseForm. The row's more button
 * opens an action sheet whose choices come back through onAction, keyed by ACTION_EDIT or
 * ACTION_DELETE with an ExerciseRef payload. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package sp.repcount.activities.editexercise

import actionsheet.ActionHandler
import actionsheet.ActionSheetBuilder
import actionsheet.ActionStyle
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ListFragmentBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.viewmodel.EditExerciseResultModel
import app.exercise.edit.EditExercisesViewModel
import app.ui.extensions.applyInsets
import app.ui.extensions.findNavController
import app.ui.extensions.navigateSafely
import io.realm.kotlin.notifications.ResultsChange
import logging.Logger
import androidx.navigation.NavController
import androidx.navigation.Navigation
import sp.repcount.R
import sp.repcount.activities.main.RootFragmentDirections
import sp.repcount.database.model.Exercise
import app.workout.exercise.ExerciseRef
import app.config.IconTinter

class EditExercisesFragment : Fragment(), ActionHandler {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Without this flag the fragment never gets onCreateOptionsMenu or onOptionsItemSelected
		// calls.
		setHasOptionsMenu(true)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.edit_exercises_activity_menu, menu)
		// Tinting runs after inflation so the menu items it tints already exist.
		iconTinter.tintMenu(menu, context)
		super.onCreateOptionsMenu(menu, inflater)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// attachToParent is false because the fragment manager adds the returned root to the
		// container itself.
		binding = ListFragmentBinding.inflate(inflater, container, false)
		return binding?.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The fragment can outlive its view, so the binding is dropped here; code that uses
		// binding?. does nothing while it is null.
		binding = null
	}

	/**
	 * data is the ExerciseRef attached to the sheet action in onMoreClick; any other payload makes
	 * the cast throw, and unknown action ids are ignored.
	 */
	override fun onAction(actionId: Int, data: Any?) {
		if (actionId == ACTION_EDIT) {
			val ref = data as ExerciseRef
			navigateToExerciseForm(ref.exerciseId)
		} else if (actionId == ACTION_DELETE) {
			val ref = data as ExerciseRef
			viewModel.apply {
				// When canRemove is true, removal waits for OK in the warning dialog; when it is
				// false, the exercise is removed at once.
				if (canRemove(ref.exerciseId)) {
					showConnectedExercisesWarning(ref.exerciseId)
				} else {
					removeExercise(ref.exerciseId)
				}
			}
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.action_add -> {
				// A null id makes navigateToExerciseForm pick the add title and open an empty
				// form.
				navigateToExerciseForm(null)
				return true
			}
		}

		return super.onOptionsItemSelected(item)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The view model is scoped to the activity, so it is shared with other fragments there and
		// keeps its list when this view is rebuilt.
		viewModel = ViewModelProvider(requireActivity()).get(EditExercisesViewModel::class.java)
		// The lateinit adapter must exist before the observer below can fire and before the list
		// is given it.
		this.adapter = ExerciseListAdapter(exerciseActionListener)
		viewModel.exerciseList.observe(viewLifecycleOwner) {
			// The cast throws if exerciseList ever emits something other than a change of the
			// exercise results.
			this@EditExercisesFragment.adapter.setItems((it as ResultsChange<Exercise>).list)
		}

		setHasOptionsMenu(true)
		val ctx = context
		val layoutManager = LinearLayoutManager(ctx)
		binding?.apply {
			list.setLayoutManager(layoutManager)
			list.setHasFixedSize(true)
			list.addItemDecoration(DividerItemDecoration(activity, layoutManager.orientation))
			list.adapter = adapter
			// Rows then draw into the list's padding instead of being clipped at it, so content
			// can scroll through the inset area.
			list.clipToPadding = false

			list.applyInsets(bottom = true)
		}

		navController = Navigation.findNavController(view)

		// Observers use viewLifecycleOwner, so they stop when the view is destroyed and are added
		// again on the next onViewCreated.
		editExerciseResultViewModel =
			ViewModelProvider(requireActivity()).get(EditExerciseResultModel::class.java)

		editExerciseResultViewModel.exerciseSelectedEvent.observe(viewLifecycleOwner, { logExerciseAdded(it) })
		editExerciseResultViewModel.editDoneEvent.observe(viewLifecycleOwner, { logExerciseEdited(it) })
	}

	private fun navigateToExerciseForm(exerciseId: String?) {
		// For example, an id of "abc" picks the edit title, while null picks the add-exercise
		// title.
		val titleId = (if (exerciseId != null)
			R.string.exercise__edit_title
		else
			R.string.common__add_exercise)
		val title: String = requireContext().getString(titleId)
		val action = RootFragmentDirections.actionToRootEditExerciseGraph(exerciseId, null, title, null)
		parentFragment?.parentFragment?.exitTransition = null
		// Nothing happens if no NavController is found.
		findNavController(this)?.navigateSafely(action)
	}

	private fun logExerciseAdded(s: String?) {
		Logger.debug { "Done adding exercise $s" }
	}

	private fun logExerciseEdited(s: String?) {
		Logger.debug { "Done editing exercise $s" }
	}

	private fun showConnectedExercisesWarning(exerciseId: String) {
		// Only the positive button removes the exercise; cancel just closes the dialog.
		MaterialAlertDialogBuilder(requireContext())
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.common__warning)
			.setMessage(R.string.exercise__connected_exercises_warning)
			.setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener({ di, i ->
				viewModel.removeExercise(exerciseId)
			}))
			.setNegativeButton(android.R.string.cancel, null)
			.show()
	}

	private class ExerciseActionListener(private val fragment: EditExercisesFragment) :
		ExerciseListAdapter.ExerciseActionListener {
		override fun onEditExercise(exercise: Exercise?) {
			fragment.apply {
				// A null exercise yields a null id, which opens the add form rather than the edit
				// form.
				navigateToExerciseForm(exercise?.identity)
			}
		}

		override fun onMoreClick(exercise: Exercise) {
			exercise.apply {
				// Both actions carry an ExerciseRef built from this exercise, and onAction reads
				// only its exerciseId.
				val builder = ActionSheetBuilder(fragment.requireContext()).apply {
					setTitle(displayName)
					addGroup()
						.addActionResource(
							R.string.common__edit,
							ActionStyle.Default,
							R.drawable.ic_edit_black_24dp,
							ACTION_EDIT,
							ExerciseRef(identity, displayName)
						)
						.addActionResource(
							R.string.common__delete,
							ActionStyle.Destructive,
							R.drawable.ic_delete_black_24dp,
							ACTION_DELETE,
							ExerciseRef(identity, displayName)
						)
				}
				builder
					.build()
					.show(fragment.childFragmentManager, "EditExercises")
			}
		}
	}

	private val iconTinter = IconTinter()

	private lateinit var navController: NavController

	private lateinit var adapter: ExerciseListAdapter

	private var binding: ListFragmentBinding? = null

	private lateinit var editExerciseResultViewModel: EditExerciseResultModel

	private lateinit var viewModel: EditExercisesViewModel

	/**
	 * Built when the fragment is constructed, but it only calls back into the fragment on row
	 * clicks, after the view and view models exist.
	 */
	private val exerciseActionListener = ExerciseActionListener(
		this
	)

	companion object {
		// Sheet action ids are matched in onAction, so these two values must stay
		// distinct.
		private const val ACTION_EDIT = 0
		private const val ACTION_DELETE = 1
	}
}
