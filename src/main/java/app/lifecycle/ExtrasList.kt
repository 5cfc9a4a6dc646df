package app.lifecycle

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import app.parameter.ParameterList
import kotlin.reflect.KClass

/**
 * Starts from a copy of the previous factory's values, or an empty list when there is none, so
 * adding to this list leaves that list unchanged.
 */
class ExtrasList(previousFactory: (() -> ParameterList)?, private val extras: CreationExtras): ParameterList(previousFactory?.invoke()?.values()?.toMutableList() ?: mutableListOf()) {
    override fun getAt(index: Int, clazz: KClass<*>): Any? {
        // A SavedStateHandle is never read from the list; a new one is built from the extras on
        // every lookup.
        return if (clazz == SavedStateHandle::class) {
            extras.createSavedStateHandle()
        } else {
            super.getAt(index, clazz)
        }
    }

    override fun getOrNull(clazz: KClass<*>): Any? {
        return if (clazz == SavedStateHandle::class) {
            extras.createSavedStateHandle()
        } else {
            super.getOrNull(clazz)
        }
    }
}
