/*
 * Adds an extension on Realm objects that builds the library's backlinks delegate from a source
 * class and returns it as the plain backlinks delegate type.
 */
package app.realm.ext

import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import io.realm.kotlin.internal.BacklinksDelegateImpl as LinkedPropertyImpl
import io.realm.kotlin.types.BacklinksDelegate as LinkedProperty
import io.realm.kotlin.types.RealmObject as RealmPropertyHolder
import io.realm.kotlin.types.TypedRealmObject

public fun <T : TypedRealmObject> RealmPropertyHolder.toLinkedProperty(sourceProperty: KProperty1<T, *>, sourceClass: KClass<T>): LinkedProperty<T> {
  return LinkedPropertyImpl(sourceClass)
}
