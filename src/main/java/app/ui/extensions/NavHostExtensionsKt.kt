/*
 * Finds the activity's NavHostFragment by its layout id to reach navigation from any fragment, and
 * builds a view-model factory from the global component and the fragment.
 */
package app.ui.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.di2.AppComponent
import app.di2.ViewModelFactory
import app.di2.ComponentProviders
import sp.repcount.R

val Fragment.navController: NavController?
    get() {
        val fragmentManager = activity?.supportFragmentManager
        // The result is null when the fragment is detached, the id is absent, or the fragment
        // there is not a NavHostFragment.
        val navHostFragment = fragmentManager?.findFragmentById(R.id.nav_host_fragment)
        return (navHostFragment as? NavHostFragment)?.navController
    }

/**
 * The activity's navigation controller (see [navController]), which holds the global actions.
 */
fun findNavController(fragment: Fragment): NavController? = fragment.navController

/**
 * A new factory is created on every access.
 */
val Fragment.viewModelFactory: ViewModelProvider.Factory
    get() = ViewModelFactory(
        ComponentProviders.globalComponentProvider.invoke(),
        this,
    )
