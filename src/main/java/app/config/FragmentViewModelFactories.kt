package app.config

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di2.ViewModelFactory
import app.di2.globalComponentProvider

/**
 * Builds a new factory on each call, tied to this fragment.
 */
fun Fragment.createViewModelFactory(): ViewModelProvider.Factory {
	return ViewModelFactory(globalComponentProvider(), this)
}
