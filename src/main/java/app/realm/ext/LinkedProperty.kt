package app.realm.ext

import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import realmimpl.LinkedPropertyImpl
import realmtypes.LinkedProperty
import realmtypes.RealmPropertyHolder

/**
 * Returns a new LinkedPropertyImpl built from sourceClass on each call.
 */
public fun RealmPropertyHolder.toLinkedProperty(sourceProperty: KProperty1<*, *>, sourceClass: KClass<*>): LinkedProperty {
  return LinkedPropertyImpl(sourceClass)
}
