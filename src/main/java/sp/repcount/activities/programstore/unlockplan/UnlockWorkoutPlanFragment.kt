/*
 * Shows one workout plan's markdown description and a purchase button, driven by LiveData from
 * UnlockWorkoutPlanViewModel. onCreate installs a container-transform enter transition.
 * onCreateView creates the binding, which onDestroyView clears again. onViewCreated sets up
 * observers for the button text, the selected plan and dialog messages, then starts the plan
 * lookup from the "id" argument. Purchase and close taps go through companion helpers to the view
 * model and the navigation controller, and window insets are applied last.
 */
package sp.repcount.activities.programstore.unlockplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.config.DialogMessageData
import app.config.IconTinter
import app.databinding.UnlockWorkoutPlanBinding
import app.ui.extensions.applyInsets
import app.ui.extensions.applyInsetsMargin
import dialog.MessageDialogFragment
import com.google.android.material.transition.MaterialContainerTransform
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.ext.tables.TablePlugin
import sp.repcount.R
import unlock.UnlockWorkoutPlanViewModel
import org.mongodb.kbson.BsonObjectId

class UnlockWorkoutPlanFragment : Fragment() {

    companion object {
        private fun showDescription(fragment: UnlockWorkoutPlanFragment, markdown: String) {
            fragment.renderDescription(markdown)
        }

        private fun onPurchaseClicked(fragment: UnlockWorkoutPlanFragment, view: View) {
            fragment.viewModel.purchasePlan(fragment.requireActivity())
        }

        private fun onNavigateUpClicked(fragment: UnlockWorkoutPlanFragment, view: View) {
            fragment.findNavController().navigateUp()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every use below goes
     * through safe calls.
     */
    var binding: UnlockWorkoutPlanBinding? = null
        private set
    val viewModel: UnlockWorkoutPlanViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEnterTransition()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = UnlockWorkoutPlanBinding.inflate(inflater, container, false)
        this.binding = binding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy so a fragment kept on the back stack does not hold onto
        // destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.buyButtonText.observe(viewLifecycleOwner) { text ->
            binding?.purchaseButton?.text = text
        }

        viewModel.selectedPlan.observe(viewLifecycleOwner) { plan ->
            showDescription(this, plan.longDescription ?: "")
            binding?.appBarToolbar?.toolbar?.title = plan.title
        }

        // Each emission shows a new cancellable dialog under the emitted tag, and a null message
        // becomes empty text.
        viewModel.dialog.observe(viewLifecycleOwner) { dialogData: DialogMessageData ->
            MessageDialogFragment.create(
                title = dialogData.title,
                messageText = dialogData.message ?: "",
                cancellable = true
            ).show(parentFragmentManager, dialogData.tag)
        }

        // When the "id" argument is absent, no lookup starts. Otherwise the string is parsed as a
        // BsonObjectId, so it must be a valid object id.
        val planIdStr = arguments?.getString("id")
        if (planIdStr != null) {
            viewModel.observeSyveVik(BsonObjectId(planIdStr))
        }

        binding?.purchaseButton?.setOnClickListener {
            onPurchaseClicked(this, it)
        }

        // The container transform pairs its shared element by this transition name.
        view.transitionName = "unlockworkoutcontainer"

        val toolbar = binding?.appBarToolbar?.toolbar
        if (toolbar != null) {
            toolbar.navigationIcon = IconTinter().getTintedDrawable(
                R.drawable.ic_close,
                requireContext()
            )

            toolbar.setNavigationOnClickListener { onNavigateUpClicked(this@UnlockWorkoutPlanFragment, it) }
        }

        startPostponedEnterTransition()
        // The root takes the side insets, the app bar takes the top inset, and both the scroll
        // view and the purchase button take the bottom inset, the button as margin, so none of
        // them sit under the system bars.
        view.applyInsets(
            left = true,
            right = true
        )
        binding?.appBarToolbar?.appBar?.applyInsets(
            top = true
        )
        binding?.scrollView?.applyInsets(
            bottom = true
        )
        binding?.purchaseButton?.applyInsetsMargin(
            bottom = true,
        )
    }

    private fun setupEnterTransition() {
        enterTransition = MaterialContainerTransform().apply {
            // The duration is in milliseconds.
            duration = 300
        }
    }

    private fun renderDescription(markdown: String) {
        // A fresh Markwon instance is built on every description update. A heading break height of
        // 0 removes the rule under headings, and TablePlugin adds table rendering.
        val markwon: Markwon = Markwon.builder(requireContext())
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureTheme(builder: MarkwonTheme.Builder) {
                    builder.headingBreakHeight(0)
                }
            })
            .usePlugin(TablePlugin.create(requireContext()))
            .build()

        // If the view is already gone, the markdown is silently not rendered.
        binding?.description?.let {
            markwon.setMarkdown(it, markdown)
        }
    }

}
