/*
 * Wraps Koin injection parameters so that any request for a SavedStateHandle is built from the
 * given CreationExtras, while every other lookup falls back to the values copied from the previous
 * factory, or to an empty list when there is none.
 */
package app.lifecycle

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.parameter.ParametersHolder
import kotlin.reflect.KClass

class ExtrasList(previousFactory: (() -> ParametersHolder)?, private val extras: CreationExtras): ParametersHolder(previousFactory?.invoke()?.values?.toMutableList() ?: mutableListOf()) {
    override fun <T> elementAt(i: Int, clazz: KClass<*>): T {
        return if (clazz == SavedStateHandle::class) {
            // The index i is ignored for this type, so the handle comes from the extras wherever
            // it is asked for.
            extras.createSavedStateHandle() as T
        } else {
            super.elementAt(i, clazz)
        }
    }

    override fun <T> getOrNull(clazz: KClass<*>): T? {
        return if (clazz == SavedStateHandle::class) {
            extras.createSavedStateHandle() as T?
        } else {
            super.getOrNull(clazz)
        }
    }
}
