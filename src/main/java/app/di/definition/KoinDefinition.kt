package app.di.definition

import instance.InstanceFactory
import module.Module

/**
 * Pairs a factory with its module; data class equality compares both fields.
 */
data class KoinDefinition<T>(
    val module: Module,
    val factory: InstanceFactory<T>
)
