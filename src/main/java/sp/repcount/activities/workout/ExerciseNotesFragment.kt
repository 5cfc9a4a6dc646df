/*
 * Shows an editable list with one text row per workout set id from the navigation arguments, under
 * a toolbar titled with the notes string. Each text change goes from WorkoutSetTextAdapter through
 * noteListener to the WorkoutViewModel's moveSetToSection, together with the sectionId argument.
 * The view model and that id are set in onViewCreated before the adapter is created, so the
 * listener can read both. The enter transition is postponed in onCreate and started again once the
 * list is set up. Insets are split across views: the app bar takes bottom, the root takes top and
 * left, and the list takes right, with 16dp of top padding.
 */
package sp.repcount.activities.workout

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.IconTinter
import app.databinding.ListWithToolbarBinding
import app.ui.extensions.applyInsets
import app.ui.extensions.viewModelFactory
import app.workout.WorkoutViewModel
import com.google.android.material.transition.MaterialSharedAxis
import sp.repcount.R
import sp.repcount.database.model.ref.WorkoutSetRef

class ExerciseNotesFragment : Fragment() {

    private lateinit var viewModel: WorkoutViewModel
    private var binding: ListWithToolbarBinding? = null
    /**
     * Holds the sectionId argument and stays null until onViewCreated; while it is null, the
     * listener drops text changes.
     */
    private var exerciseId: String? = null

    private val iconTinter = IconTinter()

    /**
     * Reads the lateinit viewModel, which is already initialised by the time the adapter that
     * calls this listener exists.
     */
    private val noteListener = object : WorkoutSetTextAdapter.OnTextChangedListener {
        override fun onTextChanged(s: String, workoutSetId: WorkoutSetRef) {
            exerciseId?.let { sectionId ->
                viewModel.moveSetToSection(s, workoutSetId, sectionId)
            }
        }
    }

    /**
     * The 300ms enter animation waits until startPostponedEnterTransition in onViewCreated;
     * without that call the transition would stay postponed.
     */
    private fun setupTransitions() {
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply {
            duration = 300L
        }
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
        postponeEnterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupTransitions()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = ListWithToolbarBinding.inflate(inflater,container,false)
        // The binding was assigned on the line above, so it is non-null here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // we want the viewmodel to exist and persist over configuration changes,
        // to do this, we make the view model scoped to the enclosing nav graph
        // and not this fragment.
        val currentDestination = findNavController().currentDestination!!
        // Both !! operators throw if there is no current destination or if it has no parent graph.
        val graph = currentDestination.parent!!
        val navGraphId = graph.id

        // Reading .value creates the lazily built view model right away, using the parent graph's
        // id so that the instance is shared with other destinations in that graph.
        viewModel = navGraphViewModels<WorkoutViewModel>(navGraphId) {
            viewModelFactory
        }.value

        // requireArguments throws if the fragment was opened without arguments.
        exerciseId = ExerciseNotesFragmentArgs.Companion.fromBundle(requireArguments()).sectionId

        val toolbar = view.findViewById(R.id.toolbar) as Toolbar
        toolbar.setupWithNavController(findNavController())


        binding?.run {
            val ids = ExerciseNotesFragmentArgs.Companion.fromBundle(requireArguments()).workoutSetIds

            list.layoutManager = LinearLayoutManager(
                    requireContext(),
                    LinearLayoutManager.VERTICAL,
                    false
            )

            val adapter = WorkoutSetTextAdapter(ids, noteListener)
            list.adapter = adapter

            appBar.toolbar.setTitle(R.string.common__notes)
        }

        startPostponedEnterTransition()

        binding?.appBar?.root?.let { root ->
            root.applyInsets(bottom = true)
        }

        view.applyInsets(top = true, left = true) // root

        // With clipToPadding off, rows can scroll through the padded area. The 16dp value is
        // converted to pixels with the display density, so a density of 2.0 gives 32px. setPadding
        // also resets the left, right and bottom padding to 0.
        binding?.list?.let {
            it.clipToPadding = false
            val params = it.getLayoutParams() as ViewGroup.MarginLayoutParams
            it.setPadding(
                0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f, this@ExerciseNotesFragment.requireContext().getResources().getDisplayMetrics()
                ).toInt(),
                0,
                0
            )
        }

        binding?.list?.let {
            it.applyInsets(right = true)
        }

    }


}
