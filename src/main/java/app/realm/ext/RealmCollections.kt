package app.realm.ext

import io.realm.kotlin.internal.UnmanagedRealmList as RealmListImpl
import io.realm.kotlin.internal.UnmanagedRealmDictionary as RealmObjectSetImpl
import io.realm.kotlin.internal.UnmanagedRealmSet as RealmSetImpl
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmDictionary as RealmObjectSet
import io.realm.kotlin.types.RealmSet as RealmSetType

/**
 * Creates a [RealmList] containing the elements of the current [Iterable].
 *
 * @return a copy of the current [Iterable].
 */
public fun Iterable<Any?>.toRealmList(): RealmList<Any?> {
  // Only a Collection exposes size. Other Iterables go straight to addAll.
  val list = if (this is Collection) {
    when (size) {
      0 -> RealmListImpl<Any?>()
      // One element, e.g. listOf(x), goes through realmListOf(x), so ManagedRealmQuery.createList
      // builds it instead of RealmListImpl.
      1 -> realmListOf((if (this is List) this[0] else iterator().next()))
      else -> RealmListImpl<Any?>().apply { addAll(this@toRealmList) }
    }
  } else {
    RealmListImpl<Any?>().apply { addAll(this@toRealmList) }
  }
  return list
}

/**
 * Creates a [RealmSetType] containing the elements of the current [Iterable].
 *
 * @return a copy of the current [Iterable].
 */
public fun Iterable<Any?>.toRealmSet(): RealmSetType<Any?> {
  val list = if (this is Collection) {
    when (size) {
      0 -> RealmSetImpl<Any?>()
      // A single element goes through realmSetOf, so RealmSetFactory.create builds it.
      1 -> realmSetOf((if (this is List) this[0] else iterator().next()))
      else -> RealmSetImpl<Any?>().apply { addAll(this@toRealmSet) }
    }
  } else {
    RealmSetImpl<Any?>().apply { addAll(this@toRealmSet) }
  }
  return list
}

/**
 * Creates a [RealmObjectSet] containing the key/value pairs of the current [Iterable].
 *
 * @return a copy of the current [Iterable].
 */
public fun Iterable<Pair<String, Any?>>.toRealmObjectSet(): RealmObjectSet<Any?> {
  val list = if (this is Collection) {
    when (size) {
      0 -> RealmObjectSetImpl<Any?>()
      // A single pair goes through realmObjectSetOf, so RealmObjectSetFactory.create builds it.
      1 -> realmObjectSetOf((if (this is List) this[0] else iterator().next()))
      else -> RealmObjectSetImpl<Any?>().apply { putAll(this@toRealmObjectSet) }
    }
  } else {
    RealmObjectSetImpl<Any?>().apply { putAll(this@toRealmObjectSet) }
  }
  return list
}

fun Map<String, Any?>.toRealmDictionary(): RealmObjectSet<Any?> {
  // Hands the map to the RealmObjectSetImpl constructor.
  return RealmObjectSetImpl(this)
}
