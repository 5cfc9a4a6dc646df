package app.realm.ext

import realmimpl.RealmObjectAccessor
import realmimpl.RealmObjectValidator
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.notifications.ObjectChange
import kotlinx.coroutines.flow.Flow
import realmtypes.RealmObjectBase

fun <T : RealmObjectBase> T.asFlow(keyPaths: List<String>? = null): Flow<ObjectChange<T>> {
  // A null reference means the object is unmanaged.
  val p = RealmObjectAccessor.getObjectReference(this)
  return if (p != null) {
    RealmObjectValidator.checkValid(p)
    // Without keyPaths elem is null. With them, they are paired with the object's class key.
    val elem = keyPaths?.let {
      Pair(
        p.metadata().classKey(),
        it,
      )
    }
    p.owner().notifier().registerObserver(p, elem) as Flow<ObjectChange<T>>
  } else {
    throw IllegalStateException("Changes cannot be observed on unmanaged objects.")
  }
}

fun RealmObjectBase.isManaged(): Boolean {
  return RealmObjectAccessor.getObjectReference(this) != null
}

fun RealmObjectBase.isValid(): Boolean {
  val realmReference = RealmObjectAccessor.getObjectReference(this)
  // Unmanaged objects count as valid. The release check runs first, so realm_object_is_valid never
  // sees a released pointer.
  return realmReference == null || (!realmReference.objectPointer().isReleased() && RealmInterop.realm_object_is_valid(realmReference.objectPointer()))
}
