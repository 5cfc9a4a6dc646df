package app.realm.ext

import realmimpl.RealmSetFactory
import realmimpl.RealmSetImpl
import realmtypes.RealmSetType

public fun realmSetOf(vararg elements: Any?): RealmSetType<Any?> {
  // Empty input yields a plain RealmSetImpl, so the factory only gets non-empty arrays.
  return if (elements.isNotEmpty()) {
    RealmSetFactory.create(elements)
  } else {
    RealmSetImpl()
  }
}
