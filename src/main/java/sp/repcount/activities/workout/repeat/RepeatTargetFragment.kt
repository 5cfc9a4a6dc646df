/*
 * Lets the user pick a target before repeating a workout. The workout id from the arguments is
 * passed to TargetViewModel.loadTargets, and the observed targets list fills the adapter. Taps in
 * the adapter record the chosen target in the view model. The start button sends the workout id
 * and the selected target to the activity-scoped MainViewModel, then navigates up.
 */
package sp.repcount.activities.workout.repeat

import viewmodels.TargetViewModel
import adapters.TargetTypeAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.IconTinter
import app.databinding.RepeatTargetsBinding
import app.main.MainViewModel
import app.ui.extensions.applyInsets
import app.ui.extensions.viewModelFactory
import com.google.android.material.transition.MaterialFadeThrough
import sp.repcount.R
import sp.repcount.database.model.PlaceholderType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Fragment to select targets when repeating a workout.
 */
class RepeatTargetFragment : Fragment() {

  /**
   * Scoped to this fragment, so the loaded targets and the current selection live only as long as
   * the fragment.
   */
  private val targetViewModel: TargetViewModel by viewModels()
  /**
   * Shared with the activity, so the posted selection outlives this fragment after it navigates
   * up.
   */
  private val workoutViewModel: MainViewModel by activityViewModels { viewModelFactory }
  private val iconLoader: IconTinter = IconTinter()
  private lateinit var navController: NavController
  private lateinit var adapter: TargetTypeAdapter
  /**
   * Non-null only between onCreateView and onDestroyView, so no view is held after the view is
   * destroyed.
   */
  private var binding: RepeatTargetsBinding? = null

  private fun onNavigationClick(view: View) {
    navController.navigateUp()
  }

  private fun onTargetsLoaded(targets: List<TargetTypeAdapter.TargetTypeItem>) {
    adapter.setItems(targets)
  }

  private fun onRepeatClicked(workoutId: String, view: View) {
    // selectedTarget is read at click time, so it holds whatever the last onTargetSelected call
    // stored.
    workoutViewModel.postRepeatedWorkoutSelection(workoutId, targetViewModel.selectedTarget)
    navController.navigateUp()
  }

  // Sets the fragment's transitions and postpones the enter transition
  private fun setupTransitions() {
    enterTransition = MaterialFadeThrough()
    returnTransition = MaterialFadeThrough()
    postponeEnterTransition()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    binding = RepeatTargetsBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Initialize the RecyclerView with the Adapter
    binding?.list?.apply {
      setHasFixedSize(true)
      layoutManager = LinearLayoutManager(this@RepeatTargetFragment.context)
      adapter = TargetTypeAdapter(requireContext(), layoutInflater).also {
        this@RepeatTargetFragment.adapter = it
      }
    }
    binding?.toolbar?.toolbar?.apply {
      navigationIcon = iconLoader.getTintedDrawable(R.drawable.ic_close, this@RepeatTargetFragment.context)
      this.setNavigationOnClickListener(this@RepeatTargetFragment::onNavigationClick)
      this.title = getString(R.string.common__repeat_workout)
    }

    adapter.setOnTargetSelectedListener(object : TargetTypeAdapter.OnTargetSelectedListener {
      override fun onTargetSelected(targetType: PlaceholderType) {
        targetViewModel.selectTarget(targetType)
      }
    })
    navController = NavHostFragment.findNavController(this)
    // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and resume on a new
    // view.
    targetViewModel.targets.observe(viewLifecycleOwner, this::onTargetsLoaded)
    // requireArguments throws if the fragment has no arguments bundle, and !! throws if
    // WORKOUT_ID_KEY is missing from it.
    val workoutId: String = requireArguments().getString(WORKOUT_ID_KEY)!!
    targetViewModel.loadTargets(workoutId)
    binding?.startButton?.setOnClickListener {
      onRepeatClicked(workoutId, it)
    }

    binding?.appBarLayout?.applyInsets(top = true)
    view.applyInsets(left = true, right = true)
    setupTransitions()
    startPostponedEnterTransition()
    binding?.startButton?.applyInsets(bottom = true)
    binding?.list?.applyInsets(bottom = true)
  }

  companion object {
    const val MAX_TARGETS: Int = 8
    private const val WORKOUT_ID_KEY: String = "workoutId"
  }
}
