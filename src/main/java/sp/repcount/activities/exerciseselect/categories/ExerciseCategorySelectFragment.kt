/*
 * Lists exercise categories and, when one is tapped, records it in a shared view model and
 * navigates to the exercise list for that category. In onViewCreated it gets the view model owned
 * by the grandparent fragment and builds the adapter. It then subscribes to the view model's
 * categories, so each ResultsChange replaces the adapter's items through CategoriesSubmitFunction
 * wrapped in FunctionObserver. The view binding exists only between onCreateView and
 * onDestroyView. The enter transition is postponed in onCreate and started at the end of
 * onViewCreated, after the list and toolbar handler are in place.
 */
package sp.repcount.activities.exerciseselect.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.transition.MaterialSharedAxis
import io.realm.kotlin.notifications.ResultsChange
import app.databinding.ListFragmentBinding
import app.ui.extensions.navigateSafely
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda
import sp.repcount.R
import sp.repcount.activities.exerciseselect.ExerciseSelectViewModel
import sp.repcount.database.model.ExerciseCategory

class ExerciseCategorySelectFragment : Fragment() {

    private lateinit var viewModel: ExerciseSelectViewModel

    private lateinit var navController: NavController

    /**
     * Each change pushes the whole current result list into the adapter, not a diff of it.
     */
    private class CategoriesSubmitFunction(
        private val adapter: ExerciseCategoryAdapter
    ) : Lambda<Unit>(1), (ResultsChange<ExerciseCategory>) -> Unit
    {
        override fun invoke(p1: ResultsChange<ExerciseCategory>) {
            submitCategories(p1)
        }

        private fun submitCategories(k: ResultsChange<ExerciseCategory>) {
            adapter.setItems(k.list)
        }
    }

    /**
     * Wraps a function as an Observer; equality and hash follow the wrapped function, so two
     * wrappers around the same function compare equal.
     */
    private class FunctionObserver(
        private val function: (ResultsChange<ExerciseCategory>) -> Unit,
    ) : Observer<ResultsChange<ExerciseCategory>>, FunctionAdapter {
        override fun onChanged(value: ResultsChange<ExerciseCategory>) {
            function(value)
        }

        override fun getFunctionDelegate(): Function<*> = function

        override fun equals(other: Any?): Boolean {
            // Only another object that is both an Observer and a FunctionAdapter can match.
            return if (other is Observer<*> && other is FunctionAdapter) {
                getFunctionDelegate() == other.getFunctionDelegate()
            } else {
                false
            }
        }

        override fun hashCode(): Int {
            return getFunctionDelegate().hashCode()
        }

    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views while it
     * has none.
     */
    private var binding: ListFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Used when this fragment comes back into view from a later destination; false selects the
        // backward direction along X.
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        // Held until startPostponedEnterTransition runs at the end of onViewCreated.
        postponeEnterTransition()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ListFragmentBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        navController = NavHostFragment.findNavController(this)

        // The view model is shared through the grandparent fragment
        val parentFragment = requireParentFragment().requireParentFragment()
        // requireParentFragment throws if either level has no parent, so this fragment must be
        // nested two fragments deep.
        viewModel = ViewModelProvider(parentFragment).get(ExerciseSelectViewModel::class.java)

        setHasOptionsMenu(true)
        val activity = requireActivity()
        val adapter = ExerciseCategoryAdapter(activity,
            object : ExerciseCategoryAdapter.OnCategoryClickListener {
                override fun onCategoryClick(category: ExerciseCategory) {
                    // The category's identity and name become the destination's category and title
                    // arguments, and the selection is stored before navigation starts.
                    val action = ExerciseCategorySelectFragmentDirections.toExerciseSelectFragment(
                        category.identity, category.name
                    )

                    viewModel.setSelectedCategory(category)

                    navController.navigateSafely(action)
                }
        })

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed, and a new
        // adapter and observer are made for each new view.
        viewModel.categories.observe(viewLifecycleOwner, FunctionObserver(CategoriesSubmitFunction(adapter)))

        // With no binding, list setup is skipped, although the observer above still feeds the
        // adapter.
        binding?.let { binding ->
            val layoutManager = LinearLayoutManager(activity)

            binding.list.adapter = adapter

            val dividerItemDecoration = DividerItemDecoration(
                binding.list.context,
                layoutManager.orientation
            )

            binding.list.addItemDecoration(dividerItemDecoration)
            // Tells RecyclerView that content changes never alter the list's own size, so it can
            // skip re-measuring on updates.
            binding.list.setHasFixedSize(true)

            binding.list.layoutManager = layoutManager
        }
        // The toolbar belongs to the host fragment two levels up
        val toolbar = parentFragment.view?.findViewById<Toolbar>(R.id.toolbar)
        // No handler is set if the host view, toolbar, menu or add item is missing; returning true
        // marks the click as handled.
        toolbar?.menu?.findItem(R.id.action_add)?.setOnMenuItemClickListener {
            viewModel.createExercise(null, null)
            true
        }
        // Releases the transition postponed in onCreate.
        startPostponedEnterTransition()
    }
}
