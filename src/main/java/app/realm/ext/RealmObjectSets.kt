/*
 * Builds a Realm dictionary from string-keyed pairs; no pairs yields a new empty unmanaged
 * dictionary instead of an array conversion.
 */
package app.realm.ext

import io.realm.kotlin.internal.asRealmDictionary
import io.realm.kotlin.internal.UnmanagedRealmDictionary as RealmObjectSetImpl
import io.realm.kotlin.types.RealmDictionary as RealmObjectSet

public fun realmObjectSetOf(vararg elements: Pair<String, Any?>): RealmObjectSet<Any?> {
  return if (elements.isNotEmpty()) {
    elements.asRealmDictionary()
  } else {
    RealmObjectSetImpl()
  }
}
