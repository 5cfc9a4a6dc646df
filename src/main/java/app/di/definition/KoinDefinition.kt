/*
 * Pairs a Koin module with one instance factory for T.
 */
package app.di.definition

import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module

data class KoinDefinition<T>(
    val module: Module,
    val factory: InstanceFactory<T>
)
