/*
 * Adds observation and state checks to Realm objects, each driven by the object's managed
 * reference, where null means unmanaged.
 */
package app.realm.ext

import io.realm.kotlin.internal.checkNotificationsAvailable
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.notifications.ObjectChange
import kotlinx.coroutines.flow.Flow
import io.realm.kotlin.types.BaseRealmObject as RealmObjectBase

fun <T : RealmObjectBase> T.asFlow(keyPaths: List<String>? = null): Flow<ObjectChange<T>> {
  val p = realmObjectReference
  return if (p != null) {
    p.checkNotificationsAvailable()
    // A non-null key path list is paired with the object's class key to narrow what is observed;
    // null passes no filter.
    val elem = keyPaths?.let {
      Pair(
        p.metadata.classKey,
        it,
      )
    }
    p.owner.owner.registerObserver(p, elem) as Flow<ObjectChange<T>>
  } else {
    throw IllegalStateException("Changes cannot be observed on unmanaged objects.")
  }
}

fun RealmObjectBase.isManaged(): Boolean {
  return realmObjectReference != null
}

fun RealmObjectBase.isValid(): Boolean {
  val realmReference = realmObjectReference
  // Unmanaged objects count as valid; the released check runs first so the native validity call is
  // skipped for a released pointer.
  return realmReference == null || (!realmReference.objectPointer.isReleased() && RealmInterop.realm_object_is_valid(realmReference.objectPointer))
}
