/*
 * Builds a colon-joined key from a class's full name, its qualifier value (empty when null) and
 * the scope qualifier.
 */
package app.di.definition

import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName

object DefinitionKeys {
    fun keyOf(clazz: kotlin.reflect.KClass<*>, qualifier: Qualifier?, scopeQualifier: Qualifier): String {
        val qualifierValue = qualifier?.value ?: ""
        return clazz.getFullName() + ":" + qualifierValue + ":" + scopeQualifier
    }
}
