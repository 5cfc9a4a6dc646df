/*
 * Shows a toolbar screen listing target types for one workout. The workout id is read from the
 * fragment arguments and handed to the view model, whose targets stream fills the adapter, while a
 * tapped target is passed back through setTargetType. The view binding exists only between
 * onCreateView and onDestroyView. The enter transition is postponed in configureTransitions and
 * resumed at the end of onViewCreated, once insets are applied.
 */
package sp.repcount.activities.workout.target

import viewmodels.TargetViewModel
import adapters.TargetTypeAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.transition.MaterialSharedAxis
import app.config.IconTinter
import app.databinding.ListWithToolbarBinding
import app.ui.extensions.applyInsets
import sp.repcount.R
import sp.repcount.database.model.PlaceholderType

class WorkoutTargetFragment : Fragment() {
    /**
     * Cleared in onDestroyView so the fragment does not keep views after they are destroyed, which
     * is why every use goes through a safe call.
     */
    private var binding: ListWithToolbarBinding? = null

    private val viewModel: TargetViewModel by viewModels()
    /**
     * Assigned in onViewCreated; the listener setup and updateTargets rely on that assignment
     * having already run.
     */
    private lateinit var adapter: TargetTypeAdapter

    companion object {
        /**
         * onViewCreated requires a string under this key and fails with a null-pointer exception
         * if it is missing.
         */
        val ARG_WORKOUT_ID = "workoutId"
    }

    private fun updateTargets(plhList: List<TargetTypeAdapter.TargetTypeItem>) {
        adapter.setItems(plhList)
    }

    private fun navigateBack(v: View) {
        findNavController().navigateUp()
    }

    private fun configureTransitions() {
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)

        postponeEnterTransition()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListWithToolbarBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            it.list.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(this@WorkoutTargetFragment.context)
                // Inside apply, adapter means the RecyclerView property, so also copies the same
                // instance into the fragment's field.
                adapter = TargetTypeAdapter(requireContext(), layoutInflater).also {
                    this@WorkoutTargetFragment.adapter = it
                }
            }
        }
        adapter.setOnTargetSelectedListener(object : TargetTypeAdapter.OnTargetSelectedListener {
            override fun onTargetSelected(targetType: PlaceholderType) {
                viewModel.setTargetType(targetType)
            }
        })

        // Set before observing targets, so the view model knows the workout id before any update
        // arrives.
        viewModel.workoutId = requireArguments().getString(ARG_WORKOUT_ID)!!
        // Bound to the view lifecycle so updates stop with the view, not with the fragment.
        viewModel.targets.observe(viewLifecycleOwner) {
            updateTargets(it)
        }

        binding?.appBar?.toolbar?.apply {
            navigationIcon = IconTinter().getTintedDrawable(
                R.drawable.ic_arrow_back_white_24dp,
                this@WorkoutTargetFragment.context
            )
            setNavigationOnClickListener { view -> navigateBack(view) }
            title = getString(R.string.target__exercise_targets)
        }

        configureTransitions()

        // The top inset goes on the app bar, the bottom inset on the list, and the side insets on
        // the root view.
        binding?.appBar?.root?.applyInsets(top = true)
        binding?.list?.applyInsets(bottom = true)
        view.applyInsets(left = true, right = true)

        startPostponedEnterTransition()
    }
}
