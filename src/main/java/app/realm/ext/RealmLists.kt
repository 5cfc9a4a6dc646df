package app.realm.ext

import realmimpl.ManagedRealmList
import realmimpl.ManagedRealmQuery
import realmimpl.RealmListImpl
import realmquery.RealmResults
import realmtypes.RealmList

public fun realmListOf(vararg elements: Any?): RealmList<Any?> {
  // Empty input yields a plain RealmListImpl, so createList only gets non-empty arrays.
  return if (elements.isNotEmpty()) {
    ManagedRealmQuery.createList(elements)
  } else {
    RealmListImpl()
  }
}

public fun RealmList<*>.query(filter: String, vararg arguments: Any?): RealmResults<*> {
  // Only a ManagedRealmList can be queried. Any other list throws IllegalArgumentException.
  if (this is ManagedRealmList<*>) {
    return ManagedRealmQuery.queryList(this, filter, arguments)
  } else {
    throw IllegalArgumentException("Unmanaged list cannot be queried")
  }
}
