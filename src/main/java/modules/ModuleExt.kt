package modules

import app.di.definition.DefinitionKeys
import app.di.definition.KoinDefinition

import kotlin.reflect.KClass

/**
 * Registers each class under a key built from the module's current qualifier and scope.
 */
fun KoinDefinition.installClasses(classes: Array<KClass<*>>): KoinDefinition {
    module.definition.classes = module.definition.classes + classes
    classes.forEach { kClass ->
        val key = DefinitionKeys.keyOf(kClass, module.definition.qualifier, module.definition.scope)
        factory.register(key, module)
    }
    return this
}
