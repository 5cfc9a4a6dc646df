/*
 * Shows a progress screen during initialization. It observes the activity-scoped InitViewModel's
 * dialog state and copies each state's progress into a label and a progress bar.
 */
package sp.repcount.activities.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.LoadingBinding
import app.init.InitViewModel
import app.init.InitViewState

class LoadingFragment : Fragment() {

    /**
     * Null outside the view's lifetime, so updates that arrive then are dropped.
     */
    private var binding : LoadingBinding? = null
    lateinit var viewModel: InitViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LoadingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity scope shares this view model with the activity's other fragments.
        viewModel = ViewModelProvider(requireActivity()).get(InitViewModel::class.java)
        viewModel.dialog.observe(viewLifecycleOwner, ::updateProgress)
        binding?.progressBar?.visibility = View.VISIBLE
    }

    private fun updateProgress(viewState: InitViewState) {
        // States without progress leave the screen unchanged.
        val progress = viewState.progress ?: return
        with(binding ?: return) {
            progressText.text = progress.description
            // A total of 0 shows a spinning bar; a total of 10 with a value of 4 fills it to 40%.
            progressBar.isIndeterminate = progress.total == 0
            progressBar.max = progress.total
            progressBar.progress = progress.value
        }
    }
}
