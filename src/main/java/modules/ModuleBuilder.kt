package modules

import org.koin.core.module.Module

/**
 * Helper function to create a module.
 *
 * @param createdAtStart: Flag passed on to the created module.
 * @param moduleDeclaration: lambda, containing module implementation.
 */
fun createModule(
    createdAtStart: Boolean = false,
    moduleDeclaration: Module.() -> Unit
) =
    Module(createdAtStart).apply(moduleDeclaration)

/**
 * Same as the overload above; [ignoredFlag] has no effect.
 */
fun createModule(
    createdAtStart: Boolean = false,
    ignoredFlag: Boolean = false,
    moduleDeclaration: Module.() -> Unit
) =
    Module(createdAtStart).apply(moduleDeclaration)
