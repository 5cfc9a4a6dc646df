package sp.repcount.services.programstore.modeldefinitions

import h8.e_2
import io.realm.kotlin.internal.RealmObjectCompanion
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.ClassInfo
import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.Timestamp
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.schema.RealmClassImpl
import io.realm.kotlin.schema.RealmClassKind
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.EmbeddedRealmObject
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import org.mongodb.kbson.BsonDecimal128
import org.mongodb.kbson.BsonObjectId

/**
 * Each accessor works in two modes: with no object reference it uses the Kotlin backing field;
 * once a reference is set, it reads and writes the realm instead.
 */
public class StoreWorkoutPlan_author: EmbeddedRealmObject, RealmObjectInternal {
  public var authorId: BsonObjectId? = null
    get() {
      val ref = io_realm_kotlin_objectReference
      // While unmanaged, the backing field is returned. Once the object is managed, the field is
      // ignored and every read goes to the realm.
      return if (ref == null) field else {
        val realmValue = with(RealmInterop) {
          JvmMemAllocator.realm_get_value(ref.objectPointer, ref.propertyInfoOrThrow("authorId").key)
        }
        // A stored null becomes Kotlin null; only a non-null value is unwrapped into object id
        // bytes.
        if (realmValue.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null else {
          val unwrapped = realmValue.value
          // Native object id bytes come back as shorts; narrow each into the 12-byte id.
          val bytes = ByteArray(12)
          unwrapped.object_id.bytes.mapIndexed { index, byte -> bytes[index] = byte.toByte() }
          BsonObjectId(bytes)
        }
      }
    }
    set(value) {
      val ref = io_realm_kotlin_objectReference
      if (ref == null) field = value else {
        // Writes fail here on a reference that is no longer valid, before any native value is
        // built.
        ref.checkValid()
        val propertyKey = ref.propertyInfoOrThrow("authorId").key
        val classInfo = ref.metadata
        val primaryKey = classInfo.primaryKeyProperty
        val primaryKeyKey = primaryKey?.key
        // Rejects writes to a primary key column. This class declares no primary key, so the check
        // only throws if the realm metadata reports one.
        if (primaryKeyKey != null && propertyKey == primaryKeyKey) {
          val primaryKey = classInfo[primaryKeyKey]!!
          val primaryKeyName = primaryKey.name
          throw IllegalArgumentException(
              "Cannot update primary key property '${ref.className}.$primaryKeyName'")
        } else {
          val builder = JvmMemTrackingAllocator()
          when (val realmValue: Any? = value) {
            null -> RealmObjectHelper.setValueTransportByKey(ref, propertyKey, builder.nullTransport())
            is String -> RealmObjectHelper.setValueTransportByKey(ref, propertyKey,
                builder.stringTransport(realmValue))
            is ByteArray -> RealmObjectHelper.setValueTransportByKey(ref, propertyKey,
                builder.byteArrayTransport(realmValue))
            is Long -> RealmObjectHelper.setValueTransportByKey(ref, propertyKey,
                builder.longTransport(realmValue))
            is Boolean -> RealmObjectHelper.setValueTransportByKey(ref, propertyKey,
                builder.booleanTransport(realmValue))
            is Timestamp -> RealmObjectHelper.setValueTransportByKey(ref, propertyKey,
                builder.timestampTransport(realmValue))
            is Float -> RealmObjectHelper.setValueTransportByKey(ref, propertyKey,
                builder.floatTransport(realmValue))
            is Double -> RealmObjectHelper.setValueTransportByKey(ref, propertyKey,
                builder.doubleTransport(realmValue))
            is BsonDecimal128 -> RealmObjectHelper.setValueTransportByKey(ref, propertyKey,
                builder.decimal128Transport(realmValue))
            else -> {
              // The property is typed BsonObjectId?, and null is handled above, so this cast holds
              // for every non-null value. The id is written as its raw bytes.
              RealmObjectHelper.setValueTransportByKey(ref, propertyKey,
                  builder.objectIdTransport((realmValue as BsonObjectId).toByteArray()))
            }
          }
          // Releases the native memory the transports were built in, so the value must already be
          // written when this runs.
          builder.free()
        }
      }
    }

  public var iconUrl: String? = null
    get() {
      val ref = io_realm_kotlin_objectReference
      return if (ref == null) field else {
        val realmValue = with(RealmInterop) {
          JvmMemAllocator.realm_get_value(ref.objectPointer, ref.propertyInfoOrThrow("iconUrl").key)
        }
        if (realmValue.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null else {
          val unwrapped = realmValue.value
          unwrapped.string
        }
      }
    }
    set(value) {
      val ref = io_realm_kotlin_objectReference
      if (ref == null) field = value else {
        ref.checkValid()
        val propertyKey = ref.propertyInfoOrThrow("iconUrl").key
        val classInfo = ref.metadata
        val primaryKey = classInfo.primaryKeyProperty
        val primaryKeyKey = primaryKey?.key
        if (primaryKeyKey != null && propertyKey == primaryKeyKey) {
          val primaryKey = classInfo[primaryKeyKey]!!
          val primaryKeyName = primaryKey.name
          throw IllegalArgumentException(
              "Cannot update primary key property '${ref.className}.$primaryKeyName'")
        } else {
          val builder = JvmMemTrackingAllocator()
          // A string is written as it is; null stores a null value rather than an empty string.
          when (val realmValue = value) {
            null -> RealmObjectHelper.setValueTransportByKey(ref, propertyKey, builder.nullTransport())
            else -> {
              RealmObjectHelper.setValueTransportByKey(ref, propertyKey,
                  builder.stringTransport(realmValue))
            }
          }
          builder.free()
        }
      }
    }

  public var name: String? = null
    get() {
      val ref = io_realm_kotlin_objectReference
      return if (ref == null) field else {
        val realmValue = with(RealmInterop) {
          JvmMemAllocator.realm_get_value(ref.objectPointer, ref.propertyInfoOrThrow("name").key)
        }
        if (realmValue.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null else {
          val unwrapped = realmValue.value
          unwrapped.string
        }
      }
    }
    set(value) {
      val ref = io_realm_kotlin_objectReference
      if (ref == null) field = value else {
        ref.checkValid()
        val propertyKey = ref.propertyInfoOrThrow("name").key
        val classInfo = ref.metadata
        val primaryKey = classInfo.primaryKeyProperty
        val primaryKeyKey = primaryKey?.key
        if (primaryKeyKey != null && propertyKey == primaryKeyKey) {
          val primaryKey = classInfo[primaryKeyKey]!!
          val primaryKeyName = primaryKey.name
          throw IllegalArgumentException(
              "Cannot update primary key property '${ref.className}.$primaryKeyName'")
        } else {
          val builder = JvmMemTrackingAllocator()
          when (val realmValue = value) {
            null -> RealmObjectHelper.setValueTransportByKey(ref, propertyKey, builder.nullTransport())
            else -> {
              RealmObjectHelper.setValueTransportByKey(ref, propertyKey,
                  builder.stringTransport(realmValue))
            }
          }
          builder.free()
        }
      }
    }

  /**
   * Null while the object is unmanaged; setting it switches every accessor over to the realm.
   */
  override var io_realm_kotlin_objectReference: RealmObjectReference<out BaseRealmObject>? = null

  /**
   * Equality, hashing and text form are delegated together so equal objects also hash alike.
   */
  override fun equals(other: Any?): Boolean = RealmObjectHelper.realmEquals(this, other)

  override fun hashCode(): Int = RealmObjectHelper.realmHashCode(this)

  override fun toString(): String = RealmObjectHelper.realmToString(this)

  public companion object: RealmObjectCompanion {
    // The property names here must match io_realm_kotlin_fields and the names passed to
    // propertyInfoOrThrow, or that lookup throws. The count 3L matches the three properties
    // listed.
    public override fun io_realm_kotlin_schema(): Any = RealmClassImpl(
        ClassInfo.create("StoreWorkoutPlan_author", null, 3L, true, false), listOf(e_2.a(
        "authorId", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT_ID,
        CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
        e_2.a("iconUrl", "", PropertyType.RLM_PROPERTY_TYPE_STRING,
        CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
        e_2.a("name", "", PropertyType.RLM_PROPERTY_TYPE_STRING,
        CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false)
    ))

    // New instances start unmanaged, with every property null.
    public override fun io_realm_kotlin_newInstance(): Any = StoreWorkoutPlan_author()

    // Maps each schema property name to its Kotlin property, so the names must stay in step with
    // the schema above.
    public override val io_realm_kotlin_fields: Map<String, KMutableProperty1<StoreWorkoutPlan_author, *>>
        = mapOf("authorId" to StoreWorkoutPlan_author::authorId, "iconUrl" to
        StoreWorkoutPlan_author::iconUrl, "name" to StoreWorkoutPlan_author::name)

    public override val io_realm_kotlin_className: String = "StoreWorkoutPlan_author"

    public override val io_realm_kotlin_class: KClass<StoreWorkoutPlan_author> =
        StoreWorkoutPlan_author::class

    // EMBEDDED matches the EmbeddedRealmObject supertype.
    public override val io_realm_kotlin_classKind: RealmClassKind = RealmClassKind.EMBEDDED

    // Embedded objects have no primary key.
    public override val io_realm_kotlin_primaryKey: KMutableProperty1<*, *>? = null
  }
}
