/*
 * Shows one workout plan: a header image, title and description, a list of its workouts, an unlock
 * button and an add-to-my-workouts button. onViewCreated builds the list, observes
 * WorkoutPlanDetailViewModel's LiveData and opens the plan named by the workoutPlanId argument.
 * The observers push the summary into the header, rows into the adapter and the unlocked flag into
 * button visibility. Locked rows and the unlock button both lead to navigateToUnlock, while
 * unlocked rows navigate with a shared element transition.
 */
package sp.repcount.activities.programstore.workoutplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.extensions.applyInsets
import app.ui.extensions.applyInsetsMargin
import app.ui.extensions.navigateSafely
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.transition.Hold
import com.google.android.material.transition.MaterialArcMotion
import com.google.android.material.transition.MaterialContainerTransform
import app.databinding.FragmentWorkoutPlanDetailsBinding
import org.mongodb.kbson.BsonObjectId
import workoutdetail.WorkoutPlanSummary

class WorkoutPlanSpecDetailsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, and every use checks for null.
     */
    private var binding: FragmentWorkoutPlanDetailsBinding? = null

    private var adapter: WorkoutPlanAdapter? = null

    val viewModel: WorkoutPlanDetailViewModel by viewModels()

    lateinit var navController: NavController

    private val itemListener = object : WorkoutPlanAdapter.ItemListener {
        override fun onItemClick(id: String, title: String, locked: Boolean, sourceView: View) {
            // A locked row opens the unlock screen instead. Otherwise the tapped view is shared
            // under the row id, which the adapter also set as its transitionName.
            if (locked) {
                navigateToUnlock()
            } else {
                val extras = FragmentNavigatorExtras(sourceView to id)
                val action = WorkoutPlanDetailDirections.toSyveVikFragment(title = title, id = id)
                findNavController().navigateSafely(action, extras)
            }
        }
    }


    private fun onUnlockClicked(view: View) {
        navigateToUnlock()
    }

    /**
     * isEnabled is set only here, so after one tap the button stays disabled until a new view
     * inflates a fresh binding.
     */
    private fun onAddToMyWorkoutsClicked(binding: FragmentWorkoutPlanDetailsBinding, view: View) {
        viewModel.refreshPlan()
        binding.addToMyWorkouts.isEnabled = false
        Toast.makeText(requireContext(), "Added", Toast.LENGTH_LONG).show()
    }

    private fun onHeaderLoaded(summary: WorkoutPlanSummary) {
        bindHeader(summary)
    }

    private fun onItemsChanged(items: List<WorkoutDetailWorkoutItemData>) {
        adapter?.items = items
        // The whole list is redrawn because the new list is swapped in without diffing.
        adapter?.notifyDataSetChanged()
    }

    /**
     * When the flag is true, the unlock button is hidden and add-to-my-workouts is shown; when it
     * is false, the reverse happens.
     */
    private fun onLoadingChanged(unlocked: Boolean) {
        val binding = this.binding
        if (binding != null) {
            if(unlocked) {
                binding.unlockButton.visibility = View.INVISIBLE
            } else {
                binding.unlockButton.show()
            }
            binding.addToMyWorkouts.visibility = if(unlocked) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * This is called from onCreate so the transitions exist before the fragment first enters. The
     * shared element moves along an arc for 300 ms, and Hold keeps this screen in place while the
     * next screen animates over it.
     */
    private fun setupTransitions() {
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            duration = 300
            setPathMotion(MaterialArcMotion())
        }
        exitTransition = Hold().apply {
            duration = 300
        }
    }
    /**
     * Coil loads the image into headerImage asynchronously. Nothing is bound if the view is
     * already gone.
     */
    private fun bindHeader(workoutDetailHeaderViewData: WorkoutPlanSummary) {
        binding?.also { binding ->
            binding.headerImage.let { imageView ->
                Coil.imageLoader(imageView.context)
                    .enqueue(
                        ImageRequest.Builder(imageView.context)
                            .data(workoutDetailHeaderViewData.imageUrl)
                            .target(imageView)
                            .build()
                    )
            }
            binding.collapsingToolbar.title = workoutDetailHeaderViewData.title
            binding.description.text = workoutDetailHeaderViewData.longDescription
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransitions()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWorkoutPlanDetailsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * navController is assigned in onViewCreated, which runs before onStart, so the lateinit is
     * already set here.
     */
    override fun onStart() {
        super.onStart()
        binding?.apply {
            workoutPlanToolbar.setupWithNavController(navController)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root's transition name is built from the plan id, or is just "container" when the
        // argument is missing.
        view.transitionName = "container${arguments?.getString("workoutPlanId") ?: ""}"

        navController = findNavController()

        binding?.run {
            unlockButton.hide()
            list.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            val workoutAdapter = WorkoutPlanAdapter(itemListener).also {
                adapter = it
            };
            list.adapter = workoutAdapter
            unlockButton.setOnClickListener(this@WorkoutPlanSpecDetailsFragment::onUnlockClicked)
            addToMyWorkouts.setOnClickListener {
                onAddToMyWorkoutsClicked(this@run, it)
            }
        }
        // These observers are tied to viewLifecycleOwner, so they stop with the view and are added
        // again for each new view.
        viewModel.summary.observe(viewLifecycleOwner, this::onHeaderLoaded)
        viewModel.syveVikItems.observe(viewLifecycleOwner, this::onItemsChanged)
        viewModel.unlocked.observe(viewLifecycleOwner, this::onLoadingChanged)

        // Without the argument, the view model is never opened.
        arguments?.getString("workoutPlanId")?.also {
            viewModel.open(BsonObjectId(it))
        }

        // Hold the shared element transition until the view has been laid out
        postponeEnterTransition()
        requireView().doOnPreDraw {
            startPostponedEnterTransition()
        }
        binding?.apply {
            addToMyWorkouts.applyInsetsMargin(bottom = true);
            list.applyInsets(bottom = true);
            appBar.applyInsets(top = true);
            unlockButton.applyInsetsMargin(bottom = true)
        }
    }

    /**
     * Does nothing when there is no workoutPlanId argument or no live view. The title falls back
     * to an empty string if the summary has not loaded yet.
     */
    private fun navigateToUnlock() {
        val workoutPlanId = arguments?.getString("workoutPlanId")
        if(workoutPlanId != null) {
            binding?.apply {
                val extras = FragmentNavigatorExtras(unlockButton to "unlockworkoutcontainer")
                val action = WorkoutPlanDetailDirections.toUnlockWorkoutPlanFragment(
                    title = viewModel.summary.value?.title ?: "",
                    id = (workoutPlanId)
                )
                findNavController().navigateSafely(action, extras)
            }
        }
    }
}
