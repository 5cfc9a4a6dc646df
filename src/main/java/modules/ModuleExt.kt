/*
 * Adds the given classes as secondary types of a definition and saves its factory in the module
 * under each class's key, returning the definition for chaining.
 */
package modules

import app.di.definition.DefinitionKeys
import app.di.definition.KoinDefinition

import kotlin.reflect.KClass

fun KoinDefinition<*>.installClasses(classes: Array<KClass<*>>): KoinDefinition<*> {
    factory.beanDefinition.secondaryTypes = factory.beanDefinition.secondaryTypes + classes
    classes.forEach { kClass ->
        val key = DefinitionKeys.keyOf(kClass, factory.beanDefinition.qualifier, factory.beanDefinition.scopeQualifier)
        module.saveMapping(key, factory)
    }
    return this
}
