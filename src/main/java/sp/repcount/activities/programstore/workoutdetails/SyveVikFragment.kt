/*
 * Shows the exercises of one workout, picked by the "id" argument, as a single list, and opens an
 * exercise's instructions when a row is tapped. onCreate sets up a container-transform enter and
 * postpones it. onViewCreated builds the adapter, starts loading through the view model and then
 * releases the postponed transition. Each state the view model emits is a list of blocks,
 * flattened into rows for the adapter. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package sp.repcount.activities.programstore.workoutdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentSyveVikBinding
import androidx.navigation.ui.setupWithNavController
import app.ui.extensions.applyInsets
import app.ui.extensions.navigateSafely
import com.google.android.material.transition.Hold
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialSharedAxis
import org.mongodb.kbson.BsonObjectId
import sp.repcount.R
import syvevik.ExerciseBlockItem
import syvevik.SyveVikViewModel

class SyveVikFragment : Fragment() {

    val viewModel: SyveVikViewModel by viewModels()

    private var adapter: SyveVikAdapter? = null
    private var binding : FragmentSyveVikBinding? = null

    /**
     * A null exercise key ignores the tap. Otherwise the Hold exit set in configureTransitions is
     * replaced with a horizontal shared-axis slide, so leaving for the instruction screen and
     * coming back both animate sideways.
     */
    private val listener : SyveVikAdapter.OnExerciseClickListener = object : SyveVikAdapter.OnExerciseClickListener {
        override fun onExerciseSelected(exerciseKey: String?, title: String) {
            if (exerciseKey != null) {
                exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                val directions = SyveVikFragmentDirections.create(exerciseKey, title)
                findNavController().navigateSafely(directions)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureTransitions()
    }

    private fun populateAdapter(list: List<ExerciseBlockItem>) {
        // Rows keep block order. For example, blocks holding 2 and 3 exercises give 5 rows: the
        // first block's 2, then the next block's 3.
        val adapterList = list.map { block -> block.exercises }.flatten()
        // The adapter is null until onViewCreated, so a state arriving earlier is dropped.
        adapter?.submitList(adapterList)
    }

    private fun configureTransitions() {
        sharedElementEnterTransition = MaterialContainerTransform().apply { setDuration(300L) }
        exitTransition = Hold().apply { setDuration(300L) }
        // The enter animation waits until startPostponedEnterTransition is called at the end of
        // view setup.
        postponeEnterTransition()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSyveVikBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment holding views that no longer exist; later
        // binding?.run blocks then do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = SyveVikAdapter(listener)
            list.adapter = adapter
        }

        // Observing with viewLifecycleOwner ends delivery when the view is destroyed, so
        // populateAdapter never runs against a released view.
        viewModel.state.observe(viewLifecycleOwner) { state -> populateAdapter(state) }
        val arg : String? = arguments?.getString("id")
        // Without an "id" argument nothing is loaded and the list stays empty. With one, the root
        // view's transition name becomes that id, the name the shared-element transform pairs on.
        arg?.let {
            viewModel.loadSyveVik(BsonObjectId(it))
            view.transitionName = it
        }

        // Connects the toolbar to the navigation controller
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        toolbar.setupWithNavController(findNavController())
        startPostponedEnterTransition()

        // Apply padding to the app bar and the list
        binding?.run {
            appBarLayout.root.applyInsets(top = true)
            list.applyInsets(bottom = true, left = true, right = true)
        }
    }
}
