/*
 * Sets up the screen for one plan exercise. It inflates the view binding and gives two count
 * fields their hints once the view exists. On every resume it refills the targetType dropdown with
 * the labels of ExerciseCategory2.all(). The three Exercise2 sample values are built with each
 * fragment instance.
 */
package sp.repcount.activities.plan.exercise

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import category.ExerciseCategory2
import app.databinding.WorkoutPlanExerciseBinding
import model.Exercise2
import model.ExerciseSet

/**
 * Screen for one plan exercise. The binding is non-null only from onCreateView until onDestroyView clears it,
 * so every access goes through binding?.
 */
class WorkoutPlanExerciseFragment : Fragment() {
    private var binding: WorkoutPlanExerciseBinding? = null

    /**
     * Six ExerciseSet entries of 5 reps by 5 sets whose percentageOfMax climbs 0.6, 0.6, 0.6, 0.7,
     * 0.8, 0.9, paired with a currentMax of 80.
     */
    private val benchPress = Exercise2(
        "Bench Press",
        arrayListOf(
            ExerciseSet(
                repsTarget = 5,
                numSets = 5,
                percentageOfMax = 0.6f
            ),
            ExerciseSet(
                repsTarget = 5,
                numSets = 5,
                percentageOfMax = 0.6f
            ),
            ExerciseSet(
                repsTarget = 5,
                numSets = 5,
                percentageOfMax = 0.6f
            ),
            ExerciseSet(
                repsTarget = 5,
                numSets = 5,
                percentageOfMax = 0.7f
            ),
            ExerciseSet(
                repsTarget = 5,
                numSets = 5,
                percentageOfMax = 0.8f
            ),
            ExerciseSet(
                repsTarget = 5,
                numSets = 5,
                percentageOfMax = 0.9f,
            )
        ),
        currentMax = 80.0f
    )

    /**
     * Five identical 5 by 5 sets with no percentage given, weighted instead through fixedWeight =
     * 100.
     */
    private val deadlift = Exercise2(
        "Dealift",
        arrayListOf(
            ExerciseSet(
                repsTarget = 5,
                numSets = 5,
            ),
            ExerciseSet(
                repsTarget = 5,
                numSets = 5,
            ),
            ExerciseSet(
                repsTarget = 5,
                numSets = 5,
            ),
            ExerciseSet(
                repsTarget = 5,
                numSets = 5,
            ),
            ExerciseSet(
                repsTarget = 5,
                numSets = 5,
            )
        ),
        fixedWeight = 100
    )

    /**
     * The same five 5 by 5 sets with neither currentMax nor fixedWeight; only the first set
     * carries a note.
     */
    private val deadliftWithNotes = Exercise2(
        "Dealift",
        arrayListOf(
            ExerciseSet(
                repsTarget = 5,
                numSets = 5,
                notes = "Work up to heavy triple, then drop weight by 10%",
            ),
            ExerciseSet(
                repsTarget = 5,
                numSets = 5,
            ),
            ExerciseSet(
                repsTarget = 5,
                numSets = 5,
            ),
            ExerciseSet(
                repsTarget = 5,
                numSets = 5,
            ),
            ExerciseSet(
                repsTarget = 5,
                numSets = 5,
            )
        )
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = WorkoutPlanExerciseBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view tree be collected while the fragment instance lives
        // on, for example on the back stack; later binding?. calls then do nothing.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        binding?.run {
            // The adapter is rebuilt on every resume, so the dropdown shows whatever
            // ExerciseCategory2.all() returns at that moment, in that order.
            val adapter = ArrayAdapter(
                requireContext(), android.R.layout.select_dialog_item,
                ExerciseCategory2.all().map { it.label })
            adapter.setDropDownViewResource(android.R.layout.select_dialog_item)
            targetType.setAdapter(adapter)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            // These overwrite any hint the layout gives the two fields.
            numWarmUpSets.hint = "Num Warm Up Sets"
            numSets.hint = "Num Sets"
        }
    }

}
