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
import databinding.UnlockWorkoutPlanBinding
import extensions.applyFabPadding
import extensions.applyPadding
import dialog.MessageDialogFragment
import transition.SharedAxisTransition
import O7.e_2
import O7.a_2
import P7.c_2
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

        // attachToParent is false because the fragment manager adds the returned view itself.
        val binding = UnlockWorkoutPlanBinding.inflate(inflater, container, false)
        this.binding = binding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here. Callbacks reach views
        // only through binding?, and they do nothing after this point.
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

        viewModel.dialog.observe(viewLifecycleOwner) { dialogData: DialogMessageData ->
            MessageDialogFragment.factory.create(
                title = dialogData.title,
                message = dialogData.message ?: "",
                positiveLabel = true
            ).show(parentFragmentManager, dialogData.tag)
        }

        // The "id" argument is optional. Without it no plan is observed, so the title, description
        // and button text are never filled in. When present, it must parse as an ObjectId.
        val planIdStr = arguments?.getString("id")
        if (planIdStr != null) {
            viewModel.observeSyveVik(BsonObjectId(planIdStr))
        }

        binding?.purchaseButton?.setOnClickListener {
            onPurchaseClicked(this, it)
        }

        view.transitionName = "unlockworkoutcontainer"

        val toolbar = binding?.appBarToolbar?.toolbar
        if (toolbar != null) {
            toolbar.navigationIcon = IconTinter().getTintedDrawable(
                R.drawable.ic_close,
                requireContext()
            )

            toolbar.setNavigationOnClickListener { onNavigateUpClicked(this@UnlockWorkoutPlanFragment, it) }
        }

        B2()
        // Each edge gets padding on one view only: the sides on the root, the top on the app bar,
        // and the bottom on the scroll view and the button.
        view.applyPadding(
            left = true,
            right = true
        )
        binding?.appBarToolbar?.appBar?.applyPadding(
            top = true
        )
        binding?.scrollView?.applyPadding(
            bottom = true
        )
        binding?.purchaseButton?.applyFabPadding(
            bottom = true,
        )
    }

    private fun setupEnterTransition() {
        enterTransition = SharedAxisTransition().apply {
            duration = 300
        }
    }

    private fun renderDescription(markdown: String) {
        // The renderer is rebuilt on every call and needs an attached context.
        val markwon: e_2 = e_2.a(requireContext())
            .a(object : a_2() {
                override fun a(builder: c_2.a_2) {
                    builder.C(0)
                }
            })
            .a(T7.a_2.m(requireContext()))
            .build()

        binding?.description?.let {
            markwon.b(it, markdown)
        }
    }

}
