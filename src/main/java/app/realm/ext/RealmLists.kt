/*
 * Builds Realm lists from varargs and lets a list of Realm objects be filtered with a query
 * string, which works only for managed lists.
 */
package app.realm.ext

import io.realm.kotlin.internal.ManagedRealmList
import io.realm.kotlin.internal.asRealmList
import io.realm.kotlin.internal.query
import io.realm.kotlin.internal.UnmanagedRealmList as RealmListImpl
import io.realm.kotlin.query.RealmQuery as RealmResults
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmList

public fun realmListOf(vararg elements: Any?): RealmList<Any?> {
  // Empty input gets a fresh unmanaged list instead of an array conversion.
  return if (elements.isNotEmpty()) {
    elements.asRealmList()
  } else {
    RealmListImpl()
  }
}

public fun <T : BaseRealmObject> RealmList<T>.query(filter: String, vararg arguments: Any?): RealmResults<T> {
  if (this is ManagedRealmList<T>) {
    return query(filter, arguments)
  } else {
    throw IllegalArgumentException("Unmanaged list cannot be queried")
  }
}
