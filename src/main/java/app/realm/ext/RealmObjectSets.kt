package app.realm.ext

import realmimpl.RealmObjectSetFactory
import realmimpl.RealmObjectSetImpl
import realmtypes.RealmObjectSet

public fun realmObjectSetOf(vararg elements: Pair<String, Any?>): RealmObjectSet<Any?> {
  // Empty input yields a plain RealmObjectSetImpl, so the factory only gets non-empty arrays.
  return if (elements.isNotEmpty()) {
    RealmObjectSetFactory.create(elements)
  } else {
    RealmObjectSetImpl()
  }
}
