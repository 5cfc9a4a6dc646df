/*
 * Hosts the store screen by setting Z-axis shared-axis enter and return transitions and postponing
 * the enter animation in onCreate. It then inflates its bound layout and, once the view exists,
 * places a StoreFragmentCompose in the root container through the child fragment manager before
 * starting the postponed transition. The binding is held only between onCreateView and
 * onDestroyView.
 */
package sp.repcount.activities.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.FragmentStoreBinding
import app.di2.ComponentProviders
import logging.Logger
import app.config.IconTinter
import com.google.android.material.transition.MaterialSharedAxis
import sp.repcount.R

class StoreActivityFragment : Fragment()  {
    private var binding : FragmentStoreBinding? = null
    private val iconTinter = IconTinter()
    private val repository = ComponentProviders.globalComponentProvider.invoke().abTestCreator()

    private fun initFragments() {
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
        // The transition stays held until onViewCreated calls startPostponedEnterTransition, after
        // the child fragment transaction has been committed.
        postponeEnterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragments()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        binding = FragmentStoreBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // instance lives on, for example on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fails fast instead of starting a transaction on a destroyed manager.
        if(childFragmentManager.isDestroyed) {
            throw IllegalStateException("child fragment manager has been destroyed")
        }
        if(Logger.loggerCount != 0) {
            Logger.debug("Replacing store activity root")
        }
        val transaction = childFragmentManager.beginTransaction()
        val fragment = StoreFragmentCompose()
        // replace removes whatever fragment already sits in root_container, so a re-created view
        // does not stack a second compose fragment.
        transaction.replace(R.id.root_container, fragment)
        transaction.commit()
        startPostponedEnterTransition()
    }
}
