/*
 * Builds view models by resolving them from a Koin scope through the stored Kotlin class and
 * optional qualifier, handing Koin an ExtrasList that wraps the parameters factory and the
 * creation extras.
 */
package ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.reflect.KClass
import app.lifecycle.ExtrasList
import app.values.KoinQualifier

class ScopedViewModelFactory(
    private val kotlinClass: KClass<*>,
    private val scope: Scope,
    private val qualifier: KoinQualifier?,
    private val parametersFactory: (() -> ParametersHolder)?,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val wrappedExtras = ExtrasList(parametersFactory, extras)

        // modelClass is not consulted, so the resolved instance must match the requested type for
        // this cast to hold.
        @Suppress("UNCHECKED_CAST")
        return scope.get<Any>(kotlinClass, qualifier) { wrappedExtras } as T
    }
}
