/*
 * Returns the wrapped fragment's grandparent on each call, throwing when either parent is absent.
 */
package app.ui.extensions

import androidx.fragment.app.Fragment

internal class ParentFragmentLambda(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment.requireParentFragment().requireParentFragment()
    }
}
