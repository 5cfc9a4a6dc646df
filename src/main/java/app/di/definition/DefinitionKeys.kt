package app.di.definition

import app.values.KoinQualifier
import ext.fullName

object DefinitionKeys {
    fun keyOf(clazz: kotlin.reflect.KClass<*>, qualifier: KoinQualifier?, scopeQualifier: KoinQualifier): String {
        // A null qualifier leaves the middle field empty, giving keys like name::scope.
        val qualifierValue = qualifier?.value ?: ""
        return clazz.fullName() + ":" + qualifierValue + ":" + scopeQualifier
    }
}
