/*
 * Displays the saved timer shortcuts as a reorderable list where swiping deletes an entry and
 * dragging moves it. Rows are ReorderData built from the view model's timerShortCuts, with a
 * formatted label and the shortcut object as data. Every edit changes the local timers list first,
 * then sends the whole list back to the view model as TimerShortCut values, then tells the adapter
 * what changed. The add button opens CreateTimerDialogFragment as a child; its dismissal callback
 * rebuilds the list from the view model.
 */
package sp.repcount.activities.timer

import adapters.ReorderAdapter
import adapters.ReorderData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.transition.MaterialSharedAxis
import app.databinding.EditTimersDialogBinding
import app.ui.extensions.applyInsetsMargin
import app.ui.extensions.applyInsets
import app.ui.extensions.viewModelFactory
import sp.repcount.R
import sp.repcount.activities.workout.WorkoutItemTouchCallback
import sp.repcount.services.timer.TimerViewModel
import app.config.IconTinter
import app.config.TimerShortCut
import app.config.formatDuration
import workout.DragStartListener

class EditTimersFragment : Fragment(), DragStartListener, CreateTimerDialogFragment.DismissListener {

    /**
     * Mirrors the adapter's rows in display order; deleteTimer and moveTimer index it with adapter
     * positions, so the two must stay in step.
     */
    private var timers = mutableListOf<ReorderData>()
    private var adapter: ReorderAdapter? = null
    /**
     * Assigned in onViewCreated; refreshAdapter and the edit methods must not run before that.
     */
    private lateinit var viewModel: TimerViewModel
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Valid only between onCreateView and onDestroyView; cleared there so the fragment does not
     * hold a destroyed view hierarchy.
     */
    private var binding: EditTimersDialogBinding? = null

    // Shared-axis transitions; the enter transition waits until the views are set up
    private fun setupListeners() {
        // Z axis, moving forward on enter and backward on return.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
        postponeEnterTransition()

    }

    private fun refreshAdapter() {
        // The whole list is replaced, so a full dataset change is signalled; for example, a
        // shortcut's time becomes its label via formatDuration.
        timers = viewModel.timerShortCuts.map { ReorderData(formatDuration(it.time), it) }.toMutableList()
        adapter?.setItems(timers)
        adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Called in onCreate so the transitions are in place before the fragment is first shown.
        setupListeners()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EditTimersDialogBinding.inflate(inflater, container, false)
        return binding?.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Reached from the child dialog's onDismiss whether a timer was added or not; reloading picks
     * up any new shortcut.
     */
    override fun onDismissed() {
        refreshAdapter()
    }

    /**
     * This fragment is passed to ReorderAdapter as its DragStartListener, so rows hand their
     * holder here to begin a drag.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory)[TimerViewModel::class.java]
        val inflater = layoutInflater
        adapter = ReorderAdapter(
            inflater,
            this
        )
        // Needs both viewModel and adapter assigned above, hence its position after them.
        refreshAdapter()
        val listener: WorkoutItemTouchCallback.WorkoutItemActionListener = object : WorkoutItemTouchCallback.WorkoutItemActionListener {
            override fun onItemSwiped(position: Int) {

                deleteTimer(position)
            }

            override fun onItemMoved(from: Int, to: Int) {
                moveTimer(from, to)
            }
        }
        val callback = WorkoutItemTouchCallback(
            listener,
            requireContext(),
            true
        )
        binding?.let { binding ->
            binding.appBar.toolbar.navigationIcon = IconTinter().getTintedDrawable(R.drawable.ic_close, requireContext())
            binding.appBar.toolbar.title = getString(R.string.timer__edit_timers)
            binding.appBar.toolbar.setNavigationOnClickListener {
                findNavController().navigateUp()
            }
            itemTouchHelper = ItemTouchHelper(callback)
            // Assigned on the previous line, so the non-null assertion holds.
            itemTouchHelper!!.attachToRecyclerView(binding.recyclerView)
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            binding.recyclerView.adapter = adapter
            binding.addButton.setOnClickListener {
                // Shown through childFragmentManager so the dialog's parentFragment is this
                // fragment, which is how it finds the DismissListener.
                val dialog = CreateTimerDialogFragment()
                dialog.show(childFragmentManager, "create timer")
            }
        }
        // Releases the enter transition postponed in setupListeners now that the toolbar and list
        // are configured.
        startPostponedEnterTransition()

        binding?.addButton?.applyInsetsMargin(bottom = true)
        binding?.recyclerView?.applyInsets(bottom = true)
        binding?.appBar?.root?.applyInsets(top = true)
        view.applyInsets(left = true, right = true)

    }

    /**
     * Example: rows [30s, 1m, 2m] swiped at position 1 become [30s, 2m]; the removed row and its
     * index are captured for undo.
     */
    private fun deleteTimer(position: Int) {
        val itemToRemove = timers[position]
        timers.removeAt(position)
        viewModel.updateShortcuts(timers.map {
            // Every row comes from a TimerShortCut in refreshAdapter, so this cast holds for rows
            // built there.
            it.data as TimerShortCut
        })
        adapter?.setItems(timers)
        binding?.recyclerView?.adapter?.notifyItemRemoved(position)
        // The undo action's closure captures the original position and item, so undo reinserts at
        // the same index.
        Snackbar.make(requireView(),R.string.timer__deleted,Snackbar.LENGTH_LONG).setAction(R.string.common__undo) { undoDelete(position, itemToRemove, it) }.show()
    }

    /**
     * Reinserts the row, stores the restored order in the view model, then redraws the whole list.
     */
    private fun undoDelete(position: Int, itemToRemove: ReorderData, view: View) {
        timers.add(position,itemToRemove)
        viewModel.updateShortcuts(timers.map {
            it.data as TimerShortCut
        })
        adapter?.notifyDataSetChanged()
    }

    /**
     * Example: moving from 0 to 2 in [A, B, C] first removes A to give [B, C], then inserts at 2
     * to give [B, C, A]; the new order is stored on each move callback.
     */
    private fun moveTimer(from: Int, to: Int) {
        val item = timers[from]
        timers.removeAt(from)
        timers.add(to,item)

        viewModel.updateShortcuts(timers.map {
            it.data as TimerShortCut
        })
        adapter?.setItems(timers)
        binding?.recyclerView?.adapter?.notifyItemMoved(from,to)
    }
}
