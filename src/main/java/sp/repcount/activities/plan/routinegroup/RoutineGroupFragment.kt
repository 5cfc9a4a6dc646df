package sp.repcount.activities.plan.routinegroup

import K4.l_2
import actionsheet.ActionHandler
import actionsheet.ActionSheetBuilder
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import config.ActivityUtils
import app.databinding.WorkoutPlanBinding
import model.Day
import app.workouts.RoutineGroupViewModel

/**
 * Shows one routine group: an editable title and notes, and the list of its days. Action-sheet
 * results come back through onAction.
 */
class RoutineGroupFragment : Fragment(), ActionHandler {
    private var binding: WorkoutPlanBinding? = null
    /**
     * LazyThreadSafetyMode.NONE skips locking; the value is always this fragment.
     */
    private val storeOwnerLazy = lazy(LazyThreadSafetyMode.NONE) { this }

    /**
     * Created on first access. When the owner is not a HasDefaultViewModelProviderFactory, it
     * falls back to CreationExtras.Empty and u().
     */
    val viewModel: RoutineGroupViewModel by createViewModelLazy(
        RoutineGroupViewModel::class,
        { storeOwnerLazy.value.h() },
        {
            (storeOwnerLazy.value as? HasDefaultViewModelProviderFactory)?.v()
                ?: CreationExtras.Empty
        },
        { (storeOwnerLazy.value as? HasDefaultViewModelProviderFactory)?.u() ?: u() })

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController
    private var adapter: DaySummaryAdapter? = null

    override fun R0(savedInstanceState: Bundle?) {
        super.R0(savedInstanceState)
        s2(l_2())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = WorkoutPlanBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun Y0() {
        super.Y0()
        binding = null
    }

    /**
     * Unknown ids are ignored. For ACTION_SET_TITLE, data must be a String or the cast throws
     * ClassCastException.
     */
    override fun onAction(actionId: Int, data: Any?) {
        when (actionId) {
            ACTION_SET_TITLE -> viewModel.removeRoutine(data as String)
        }
    }

    override fun o1() {
        super.o1()
        binding?.run {
            val toolbar = workoutPlanToolbar
            toolbar.setupWithNavController(navController)
            toolbarTitle.setOnClickListener { }
        }

        ActivityUtils.update(z())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the argument is missing, the concatenation yields "containernull" rather than
        // failing.
        view.transitionName = "container" + G()?.getString("identity")

        navController = findNavController()

        binding?.run {
            fab?.setOnClickListener { }
        }

        adapter = DaySummaryAdapter(object : DaySummaryAdapter.Listener {
            override fun onDayClick(day: Day, view: View) {
                // Shared-element extras are built here; no navigation follows
                FragmentNavigatorExtras(view to day.id)
            }

            override fun onDayOptionsClick(day: Day, view: View) {
                showDayOptions(day)
            }
        })

        binding?.run {
            list.adapter = adapter
            list.layoutManager = LinearLayoutManager(I())
        }

        binding?.run {
            val titleText = workoutPlanHeader.titleText
            // The text is seeded before the watcher is attached, so this initial value is not
            // echoed back into updateTitle.
            titleText.setText(viewModel.title.f())
            titleText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Each edit sends the full current text, not a delta.
                override fun afterTextChanged(s: Editable?) {
                    viewModel.updateTitle(s.toString())
                }
            })
            toolbarTitle.setText(viewModel.title.f())
            // Each value handed to this callback must be a String or the cast throws.
            viewModel.title.j(t0()) { toolbarTitle.text = it as String }

            val desc = workoutPlanHeader.notes
            // Same order as the title: seed first, then attach the watcher.
            desc.setText(viewModel.subtitle.f())
            desc.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    viewModel.updateDescription(s.toString())
                }
            })
        }

        // A missing argument is passed on as null.
        viewModel.loadPlan(G()?.getString("identity"))
        viewModel.days.j(t0()) {
            // The whole list is replaced, so every row is rebound; the value must be a List<Day>.
            adapter?.days = it as List<Day>
            adapter?.notifyDataSetChanged()
        }
    }

    private fun showDayOptions(day: Day) {
        val builder = ActionSheetBuilder(X1())
        builder.addGroup()
        val actionSheet = builder.build()

        actionSheet.U2(H(), "Day Options")
    }

    companion object {
        const val DAY_LIMIT = 8
        private const val ACTION_SET_TITLE = 1
    }
}
