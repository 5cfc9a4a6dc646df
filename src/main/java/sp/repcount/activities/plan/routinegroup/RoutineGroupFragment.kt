/*
 * Shows and edits one routine group. onViewCreated loads it into RoutineGroupViewModel by the "id"
 * argument, fills the title and notes fields once, then pushes every edit back through updateTitle
 * and updateDescription. The day list comes from the view model's groups LiveData through
 * DaySummaryAdapter. A day's more button opens an action sheet whose delete entry is handled by
 * onAction. navController is assigned in onViewCreated and read in onResume, which the lifecycle
 * runs later.
 */
package sp.repcount.activities.plan.routinegroup

import actionsheet.ActionHandler
import actionsheet.ActionSheetBuilder
import actionsheet.ActionStyle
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
import app.config.configureActivity
import com.google.android.material.transition.MaterialContainerTransform
import app.databinding.WorkoutPlanBinding
import model.Day
import app.workouts.RoutineGroupViewModel
import sp.repcount.R
import sp.repcount.database.model.ref.RoutineRef

class RoutineGroupFragment : Fragment(), ActionHandler {
    private var binding: WorkoutPlanBinding? = null
    /**
     * Resolves to the fragment itself, so the view model below uses this fragment's own
     * ViewModelStore, creation extras and default factory.
     */
    private val storeOwnerLazy = lazy(LazyThreadSafetyMode.NONE) { this }

    /**
     * Fragment implements HasDefaultViewModelProviderFactory, so the safe casts succeed and the
     * fallbacks are not reached.
     */
    val viewModel: RoutineGroupViewModel by createViewModelLazy(
        RoutineGroupViewModel::class,
        { storeOwnerLazy.value.viewModelStore },
        {
            (storeOwnerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        },
        { (storeOwnerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory })

    lateinit var navController: NavController
    private var adapter: DaySummaryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter transform animates a shared element onto this screen, whose root gets its
        // transition name in onViewCreated.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = WorkoutPlanBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Unknown ids are ignored. For ACTION_SET_TITLE, data must be a RoutineRef or the cast throws
     * ClassCastException.
     */
    override fun onAction(actionId: Int, data: Any?) {
        when (actionId) {
            // The handled id is the delete entry from showDayOptions, whose data is
            // RoutineRef(day.id, day.title), so the day's id is what gets removed.
            ACTION_SET_TITLE -> viewModel.removeRoutine((data as RoutineRef).routineId)
        }
    }

    override fun onResume() {
        super.onResume()
        binding?.run {
            val toolbar = this.toolbar
            toolbar.setupWithNavController(navController)
            toolbarTitle.setOnClickListener { }
        }

        configureActivity(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An id of "abc" gives "containerabc"; with no arguments or no id, the null is
        // concatenated as "containernull".
        view.transitionName = "container" + arguments?.getString("id")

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
            list.layoutManager = LinearLayoutManager(context)
        }

        viewModel.loadPlan(arguments?.getString("id"))
        binding?.run {
            val titleText = workoutPlanHeader.titleText
            // The initial text is set before the watcher is attached, so filling the field does
            // not echo back into updateTitle.
            titleText.setText(viewModel.title.value)
            titleText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    viewModel.updateTitle(s.toString())
                }
            })
            // toolbarTitle follows later title changes through the observer below, whereas
            // titleText only gets the value present right after loadPlan.
            toolbarTitle.setText(viewModel.title.value)
            // A new plan has no title yet (null), so the cast admits null.
            viewModel.title.observe(viewLifecycleOwner) { toolbarTitle.text = it as String? }

            val desc = workoutPlanHeader.notes
            // As with the title, the notes field is filled before its watcher is attached, so only
            // user edits reach updateDescription.
            desc.setText(viewModel.subtitle.value)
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

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed; each
        // emission replaces the whole list and rebinds every row.
        viewModel.groups.observe(viewLifecycleOwner) {
            adapter?.days = it as List<Day>
            adapter?.notifyDataSetChanged()
        }
    }

    private fun showDayOptions(day: Day) {
        val builder = ActionSheetBuilder(requireContext())
        // One group with a single destructive delete entry; its RoutineRef is the data that
        // onAction casts.
        builder.addGroup().addActionResource(
            R.string.common__delete, ActionStyle.Destructive, R.drawable.ic_delete_black_24dp, ACTION_SET_TITLE, RoutineRef(day.id, day.title)
        )
        val actionSheet = builder.build()

        actionSheet.show(childFragmentManager, "Day Options")
    }

    companion object {
        const val DAY_LIMIT = 8
        /**
         * Id of that delete entry, matched in onAction.
         */
        private const val ACTION_SET_TITLE = 1
    }
}
