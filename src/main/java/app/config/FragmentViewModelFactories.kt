/*
 * Creates ViewModel factories that combine the global component provider with the owning fragment
 * or activity.
 */
package app.config

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di2.ViewModelFactory
import app.di2.ComponentProviders

/**
 * Passes this fragment as the factory's second argument, next to the shared global provider.
 */
fun Fragment.createViewModelFactory(): ViewModelProvider.Factory {
	return ViewModelFactory(ComponentProviders.globalComponentProvider(), this)
}

/**
 * The same for an activity, tied to that activity.
 */
fun createViewModelFactory(activity: ComponentActivity): ViewModelProvider.Factory {
	return ViewModelFactory(ComponentProviders.globalComponentProvider(), activity)
}
