package app.realm.ext

import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import realmimpl.LinkedPropertyImpl
import realmtypes.RealmDictionaryProperty
import realmtypes.RealmDictionaryType

public fun RealmDictionaryType.toLinkedDictionaryProperty(sourceProperty: KProperty1<*, *>, sourceClass: KClass<*>): RealmDictionaryProperty {
  // Returns a new LinkedPropertyImpl for sourceClass, typed as a dictionary property.
  return LinkedPropertyImpl(sourceClass)
}
