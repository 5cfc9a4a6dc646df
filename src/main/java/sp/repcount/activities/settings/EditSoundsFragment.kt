/*
 * Shows a settings screen that lists sound options in a RecyclerView under a toolbar with a close
 * icon. Each list emitted by soundOptions replaces the adapter, and tapping an option hands it and
 * the context to the view model's selectSound. Each saveEvent emission navigates onward through
 * SettingsDirections. The enter transition is postponed in onCreate and resumed only at the end of
 * onViewCreated, after observers are attached and loading has been requested.
 */
package sp.repcount.activities.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.IconTinter
import app.databinding.ListWithToolbarBinding
import app.settings.EditSoundOption
import app.settings.SoundSettingsViewModel
import app.ui.extensions.applyInsets
import app.ui.extensions.navigateSafely
import com.google.android.material.transition.MaterialSharedAxis
import sp.repcount.R

class EditSoundsFragment : Fragment() {
    val viewModel by viewModels<SoundSettingsViewModel>()
    /**
     * Set only between onCreateView and onDestroyView, so every access uses safe calls and does
     * nothing while the view is absent.
     */
    var binding: ListWithToolbarBinding? = null
        private set

    private fun setupTransitions() {
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
        // Started again once the view has been set up in onViewCreated
        postponeEnterTransition()
    }

    private fun openSoundPicker() {
        val action = SettingsDirections.getToNavigationStore()
        findNavController().navigateSafely(action)
    }

    private fun onNavigationClick(view: View) {
        findNavController().navigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransitions()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListWithToolbarBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so the check repeats each time the screen
        // returns to the foreground.
        viewModel.checkTimerChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.appBar?.apply {
            val iconTinter = IconTinter()
            toolbar.navigationIcon = iconTinter.getTintedDrawable(R.drawable.ic_close, requireContext())
            toolbar.title = getString(R.string.configure_sounds)
            toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        }
        binding?.list?.layoutManager =  LinearLayoutManager(requireContext())
        binding?.list?.applyInsets(right = true, bottom = true)
        binding?.appBar?.root?.applyInsets(top = true)
        view.applyInsets(left = true)

        // Bound to the view lifecycle so updates stop once onDestroyView clears the binding; every
        // new list builds a fresh adapter instead of updating the old one.
        viewModel.soundOptions.observe(viewLifecycleOwner) { options ->
            val adapter = OptionsAdapter(
                options,
                object : OptionsAdapter.OptionListener {
                    override fun onOptionSelected(option: EditSoundOption) {
                        viewModel.selectSound(option, requireContext())
                    }
                }
            )
            binding?.list?.adapter = adapter
        }
        // The emitted value is ignored; any emission triggers navigation.
        viewModel.saveEvent.observe(viewLifecycleOwner) { openSoundPicker() }
        viewModel.loadSoundOptions()
        startPostponedEnterTransition()
    }
}
