/*
 * Shows a planned day as a RecyclerView of exercise groups, with the toolbar wired to this
 * fragment's nav controller. The rows come from a fixed in-memory list of five placeholder groups
 * rather than from the view model. The view model instead receives the first exercise of each
 * exercise-selection result observed on the main nav controller. The binding exists only between
 * onCreateView and onDestroyView, so every use goes through a null-safe call.
 */
package sp.repcount.activities.plan.day

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WorkoutPlanDayBinding
import model.Exercise2
import model.ExerciseGroup
import plan.PlannedDayViewModel
import app.model.ExerciseSelectResult
import app.ui.extensions.navController as mainNavController
import app.ui.extensions.observeResult
import sp.repcount.R
import sp.repcount.activities.exerciseselect.ExerciseSelectRootFragment

class PlannedDayFragment: Fragment() {
    /**
     * Five identical groups, each holding one exercise, so the list shows five rows titled "My
     * Exercise".
     */
    private val workoutPlanList: ArrayList<ExerciseGroup> = arrayListOf(
        ExerciseGroup(listOf(Exercise2("My Exercise", emptyList(), null, null)))
    ,ExerciseGroup(listOf(Exercise2("My Exercise", emptyList(), null, null)))
    ,ExerciseGroup(listOf(Exercise2("My Exercise", emptyList(), null, null)))
    ,ExerciseGroup(listOf(Exercise2("My Exercise", emptyList(), null, null)))
    ,ExerciseGroup(listOf(Exercise2("My Exercise", emptyList(), null, null))))
    /**
     * Cleared in onDestroyView so the fragment keeps no views after they are destroyed while it
     * lives on.
     */
    private var binding: WorkoutPlanDayBinding? = null
    /**
     * Assigned in onViewCreated; onStart reads it, which is safe because onStart follows view
     * creation.
     */
    lateinit var navController: NavController
    val plannedDayViewModel: PlannedDayViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WorkoutPlanDayBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        binding?.toolbar?.setupWithNavController(navController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = findNavController()
        val binding = binding

        binding?.apply {
            fab?.setOnClickListener(this@PlannedDayFragment::onAddPlanClicked)
        }
        // When no main nav controller is available, selection results are not observed at all.
        mainNavController?.let { mainNav ->
            mainNav.observeResult<ExerciseSelectResult>(ExerciseSelectRootFragment.getResultKey(), viewLifecycleOwner) {
                // Only the first selected exercise is passed on, even if the result carries
                // several.
                plannedDayViewModel.addExercise(it.exercises.first ())
            }
        }

        val adapter = PlanAdapter(workoutPlanList, NoOpDayListener())
        binding?.let { it.list.adapter = adapter
        it.list.layoutManager = LinearLayoutManager(requireContext())}

    }

    private fun onAddPlanClicked(view: View) {
    }



    /**
     * Binds each group to a row layout, filling only the title, and reports row taps to the
     * listener.
     */
    class PlanAdapter(
        private val workoutPlanList: ArrayList<ExerciseGroup>,
        private val listener: DayListener
    ) : RecyclerView.Adapter<PlanAdapter.DayViewHolder>() {

        interface DayListener {
            fun onDaySelected(day: ExerciseGroup)
        }

        inner class DayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Looks up the title and summary views once per holder so binding does not search the
             * layout again.
             */
            var title: TextView = view.findViewById<View>(R.id.title) as TextView
            var summary: TextView = view.findViewById<View>(R.id.summary) as TextView
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
            return DayViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_planned_percentage, parent, false)
            )
        }

        override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
            bindItem(holder, position)
        }

        override fun getItemCount() = workoutPlanList.size
        /**
         * The title joins the group's exercise names with "/"; a group of "Squat" and "Bench"
         * shows "Squat/Bench".
         */
        fun bindItem(
            holder: DayViewHolder,
            position: Int
        ) {
            val item = workoutPlanList[position]
            holder.title.text = item.exercises.joinToString("/") { it.name }

            // The click handler captures the bind-time position and reads the list when tapped, so
            // it reports whichever group sits at that index then.
            holder.itemView.setOnClickListener {
                listener.onDaySelected(workoutPlanList[position])
            }
        }

    }
}
