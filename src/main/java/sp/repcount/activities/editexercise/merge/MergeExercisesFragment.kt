/*
 * Lets the user pick a target exercise to merge the current exercise into, then performs the merge
 * and returns to the previous screen. The source exercise id comes from the fragment arguments and
 * is passed to the view model factory. The view model's exercise list fills the adapter, and
 * tapping a row opens a warning dialog. Accepting the dialog launches the merge in the lifecycle
 * scope and then navigates up. The binding exists only between onCreateView and onDestroyView, and
 * the enter transition is held in onCreate until the view is set up.
 */
package sp.repcount.activities.editexercise.merge

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.transition.MaterialSharedAxis
import app.databinding.ListWithToolbarBinding
import app.ui.extensions.applyInsets
import kotlinx.coroutines.launch
import sp.repcount.R
import sp.repcount.database.model.Exercise
import app.config.IconTinter
import merge.MergeExerciseViewModelFactory
import merge.MergeExerciseViewModel

class MergeExercisesFragment : Fragment() {

    companion object {
        val exerciseIdKey = "exerciseId"

        const val spanCount = 8
    }

    /**
     * Assigned in onViewCreated, so reading it earlier throws because the property is lateinit.
     */
    lateinit var navController: NavController

    /**
     * Nullable so that view references are released in onDestroyView while the fragment itself
     * lives on.
     */
    private var binding: ListWithToolbarBinding? = null

    private val tintHelper = IconTinter()

    /**
     * Created on first access, and requireArguments plus the non-null assertion make a missing
     * argument bundle or exerciseId entry fail at that point.
     */
    private val viewModel by viewModels<MergeExerciseViewModel>(factoryProducer = {
            MergeExerciseViewModelFactory(requireArguments().getString(exerciseIdKey)!!) }
    )

    private fun mergeExercises(exerciseIdentity: String) {
        // navigateUp runs only after viewModel.merge returns inside this coroutine.
        lifecycleScope.launch {
            viewModel.merge(exerciseIdentity)
            navController.navigateUp()
        }
    }

    private fun onNavigateUpClicked(view: View) {
        navController.navigateUp()
    }

    private fun configureTransitions() {
        MaterialSharedAxis(MaterialSharedAxis.Z, true).apply {
            enterTransition = this
        }

        MaterialSharedAxis(MaterialSharedAxis.Z, false).apply {
            exitTransition = this
        }

        // Keeps the enter transition waiting until onViewCreated calls
        // startPostponedEnterTransition.
        postponeEnterTransition()
    }

    private fun showMergeWarning(exercise: Exercise) {
        val dialog = MaterialAlertDialogBuilder(requireActivity()).create()

        dialog.setTitle(R.string.common__warning)
        val sourceName = viewModel.sourceExerciseName ?: "-"
        val targetName = exercise.displayName
        // For a target without an identity the method returns here, so the dialog is created but
        // never shown.
        val targetIdentity = exercise.identity ?: return

        val warningText = getString(R.string.exercise__merge_warning_message)
        // The message string takes the source name first and the target name second.
        dialog.setMessage(String.format(warningText, sourceName, targetName))

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.common__cancel), ::onCancelClicked)

        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            requireContext().getString(R.string.privacy_accept)
        ) { dialog2, _ ->
            dialog2.dismiss()
            mergeExercises(targetIdentity)
        }

        dialog.show()
    }

    /**
     * Cancel needs no action here, because the dialog dismisses itself when a button is pressed.
     */
    private fun onCancelClicked(dialog: DialogInterface, detailId: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureTransitions()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = ListWithToolbarBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @Deprecated("Deprecated in Java")
    override fun onPrepareOptionsMenu(menu: Menu) {
        // Removes every menu item so that this screen shows no options.
        menu.clear()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = NavHostFragment.findNavController(this)

        binding?.let {
            it.list.layoutManager = LinearLayoutManager(context)
            it.appBar.toolbar.setNavigationIcon(tintHelper.getTintedDrawable(R.drawable.ic_arrow_back_white_24dp, context))
            it.appBar.toolbar.setNavigationOnClickListener(::onNavigateUpClicked)
            it.appBar.toolbar.setTitle(getString(R.string.exercise__merge))
            it.list.applyInsets(
                bottom = true
            )
        }

        val exerciseAdapter = ExerciseAdapter(
            object : ExerciseAdapter.ExerciseClickListener {
                override fun onExerciseClick(exercise: Exercise?) {
                    if (exercise != null) {
                        showMergeWarning(exercise)
                    }
                }
            }
        )

        binding?.let {
            it.list.adapter = exerciseAdapter
        }

        // The view lifecycle owner stops updates once the view is destroyed, and each emitted
        // value hands its list to the adapter.
        viewModel.exercises.observe(viewLifecycleOwner) {
            exerciseAdapter.setItems(it.list)
        }

        view.applyInsets(left = true, right = true)
        binding?.appBar?.root?.applyInsets(top = true)

        // Releases the enter transition that configureTransitions postponed, now that the list,
        // toolbar and insets are in place.
        startPostponedEnterTransition()
    }

}
