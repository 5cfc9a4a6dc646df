/*
 * Builds a Realm set from varargs; no arguments yields a new empty unmanaged set.
 */
package app.realm.ext

import io.realm.kotlin.internal.asRealmSet
import io.realm.kotlin.internal.UnmanagedRealmSet as RealmSetImpl
import io.realm.kotlin.types.RealmSet as RealmSetType

public fun realmSetOf(vararg elements: Any?): RealmSetType<Any?> {
  return if (elements.isNotEmpty()) {
    elements.asRealmSet()
  } else {
    RealmSetImpl()
  }
}
