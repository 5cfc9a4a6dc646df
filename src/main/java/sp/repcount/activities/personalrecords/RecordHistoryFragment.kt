/*
 * Lists the personal records of one exercise in a `RecyclerView`, optionally narrowed to a year
 * and a source workout. `newInstance` packs these values into the fragment arguments.
 * `onViewCreated` sets up the list and adapter, asks `PersonalRecordsViewModel` to load records
 * and then observes its view state. Each state that carries items gives them to the adapter and
 * attaches it to the list, while loading and empty flags switch between the progress bar and the
 * list. Tapping a record that has both an id and a type navigates to the record history for that
 * type with the same exercise id.
 */
package sp.repcount.activities.personalrecords

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ListFragmentBinding
import app.ui.extensions.navigateSafely
import personalrecords.PersonalRecordsViewModel
import sp.repcount.R
import app.personalrecords.ui.PersonalRecordAdapter

class RecordHistoryFragment : Fragment() {

    private var binding: ListFragmentBinding? = null
    private var adapter: PersonalRecordAdapter? = null

    lateinit var navController: NavController
    lateinit var viewModel: PersonalRecordsViewModel

    /**
     * Taps with a null record id or a null type are ignored; only the type and the exercise id
     * from this fragment's arguments go into the navigation.
     */
    private val onRecordClickListener: PersonalRecordAdapter.OnRecordClickListener = object: PersonalRecordAdapter.OnRecordClickListener {
        override fun onRecordClick(recordId: String?, type: PersonalRecordType?) {
            if (recordId == null) return
            if (type != null) {
                val navigate = PersonalRecordsFragmentDirections.toRecordHistory(type, requireArguments().getString(ARG_EXERCISE_ID)!!)
                navController.navigateSafely(navigate)
            }
        }
    }

    private fun observeViewState(viewState: PersonalRecordsViewModel.ViewState) {
        // A state with null items leaves the adapter and the list unchanged; a non-null list
        // replaces the adapter's items and sets the adapter on the list again.
        viewState.items?.let {
            adapter?.items = it
            binding?.list?.adapter = adapter
        }

        binding?.apply {
            listProgress.visibility = if (viewState.loading) View.VISIBLE else View.GONE
            // The list is shown only when loading has finished and the empty view is not
            // requested, so at most one of the list and the progress indicator is visible.
            list.visibility = if (!viewState.showEmptyView && !viewState.loading) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListFragmentBinding.inflate(inflater, container, false)

        binding?.list?.also {
            it.setupEmptyView(R.string.common__no_data, R.string.exercise__empty_message, binding!!.root)
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            val layoutManager = LinearLayoutManager(requireContext())
            // The adapter is created here but is only attached to the list once the first items
            // arrive in `observeViewState`.
            adapter = PersonalRecordAdapter(requireContext(), onRecordClickListener)
            list.layoutManager = layoutManager
            list.setHasFixedSize(true)
        }

        navController = NavHostFragment.findNavController(this)

        // The view model is scoped to this fragment, so each pager page loads its own records
        // independently.
        viewModel = ViewModelProvider(this).get(PersonalRecordsViewModel::class.java)

        // The year comes back as -1 when `newInstance` was given null. For example,
        // `newInstance("e1", null, null)` leads to `loadRecords("e1", context, -1, null)`.
        viewModel.loadRecords(requireArguments().getString(ARG_EXERCISE_ID)!!, requireContext(), arguments?.getInt(ARG_YEAR), arguments?.getString(ARG_SOURCE_WORKOUT))
        viewModel.viewState.observe(viewLifecycleOwner) { observeViewState(it) }
    }

    companion object {
        const val MAX_SPAN = 8

        /**
         * These keys must match between `newInstance` and the reads in `onViewCreated` and the
         * click listener.
         */
        private val ARG_EXERCISE_ID = "mExerciseId"

        private val ARG_YEAR = "year"

        private val ARG_SOURCE_WORKOUT = "sourceWorkout"

        fun newInstance(exerciseIdentity: String, year: Int?, sourceWorkout: String?): RecordHistoryFragment {
            val fragment = RecordHistoryFragment()
            val args = Bundle()
            args.putString(ARG_EXERCISE_ID, exerciseIdentity)
            args.putString(ARG_SOURCE_WORKOUT, sourceWorkout)
            // `putInt` needs a non-null value, so a missing year is stored as -1.
            args.putInt(ARG_YEAR, year ?: -1)
            fragment.arguments = args
            return fragment
        }
    }
}
