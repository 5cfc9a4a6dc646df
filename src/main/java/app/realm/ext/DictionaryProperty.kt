/*
 * Adds an extension on embedded Realm objects that builds the library's backlinks delegate from a
 * source class and returns it as the embedded backlinks delegate type.
 */
package app.realm.ext

import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import io.realm.kotlin.internal.BacklinksDelegateImpl as LinkedPropertyImpl
import io.realm.kotlin.types.EmbeddedBacklinksDelegate as RealmDictionaryProperty
import io.realm.kotlin.types.EmbeddedRealmObject as RealmDictionaryType
import io.realm.kotlin.types.TypedRealmObject

public fun <T : TypedRealmObject> RealmDictionaryType.toLinkedDictionaryProperty(sourceProperty: KProperty1<T, *>, sourceClass: KClass<T>): RealmDictionaryProperty<T> {
  return LinkedPropertyImpl(sourceClass)
}
