/*
 * Shows the storefront's plan collections in a vertical list and opens a plan's details when one
 * is tapped. The view model supplies two LiveData streams, the view data and a fetching flag. Both
 * are observed with the view lifecycle and drive the adapter's list and the progress indicator.
 * The binding exists only between onCreateView and onDestroyView, so each use goes through safe
 * calls. A tap builds a shared-element transition keyed on the plan id and navigates through the
 * nav controller.
 */
package app.storefront

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.GridFragmentBinding
import app.ui.extensions.navController
import app.ui.extensions.navigateSafely
import com.google.android.material.transition.Hold
import org.mongodb.kbson.BsonObjectId
import sp.repcount.activities.main.RootFragmentDirections

class StorefrontFragment : Fragment() {
    private var binding: GridFragmentBinding? = null
    private var adapter: StorefrontAdapter? = null
    val viewModel: StoreFrontViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GridFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            list.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // itemClickListener is a property set at construction, so it is ready here even though
            // it is declared further down.
            adapter = StorefrontAdapter(itemClickListener)
            list.adapter = adapter
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Only
        // planCollections reaches the list; the title is not shown here.
        viewModel.viewData().observe(viewLifecycleOwner) { viewData ->
            submitViewData(viewData)
        }

        viewModel.fetching().observe(viewLifecycleOwner) { isFetching ->
            binding?.listProgress?.isVisible = isFetching
        }
    }

    private val itemClickListener = object : StorefrontAdapter.ItemClickListener {
        override fun onItemClick(
            id: BsonObjectId,
            title: String,
            titleView: TextView,
            imageView: ImageView,
            container: View
        ) { // Transition to Plan Details
            // Appending the plan id gives each plan's container a distinct shared-element name.
            val extras = FragmentNavigatorExtras(container to "container$id")
            // Hand a 300 ms transition to the grandparent fragment, if there is one
            parentFragment?.parentFragment?.exitTransition = Hold().apply { duration = 300L }
            // The id is passed in its hex string form, together with the title.
            val direction = RootFragmentDirections.actionToWorkoutPlanDetails(
                id.toHexString(), title
            )
            // navController is nullable; when it is null, the tap does nothing.
            navController?.navigateSafely(
                destination = direction,
                navigatorExtras = extras
            )
        }
    }

    private fun submitViewData(viewData: StoreFrontViewData) {
        // The adapter is already set when this runs, because observation starts only after
        // onViewCreated creates it.
        adapter?.submitList(viewData.planCollections)
    }
}
