package sp.repcount.services.programstore.modeldefinitions

import h8.e_2
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.internal.CollectionOperatorType
import io.realm.kotlin.internal.ManagedRealmList
import io.realm.kotlin.internal.RealmObjectCompanion
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.ClassInfo
import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.H_2
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.interop.m_2
import io.realm.kotlin.internal.platform.realmObjectCompanionOrNull
import io.realm.kotlin.internal.schema.RealmClassImpl
import io.realm.kotlin.schema.RealmClassKind
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

open class DefaultExercise : RealmObject, RealmObjectInternal {

    companion object : RealmObjectCompanion {
        private val kClass : KClass<DefaultExercise> = DefaultExercise::class
        private val className : String = "DefaultExercise"
        /**
         * The keys must match the names used in b() and the literal names the accessors pass to
         * b0. There is one entry per schema property, and the map does not include
         * PRIMARYKEY_PROPERTY.
         */
        private val properties : Map<String, KMutableProperty1<*, *>> = mapOf("_id" to OBJECT_ID_PROPERTY, "_partition" to PARTITION_PROPERTY_PROPERTY, "bodyweight" to BODYWEIGHT_PROPERTY, "bodyweightfactor" to BODYWEIGHTFACTOR_PROPERTY, "commentKey" to COMMENTKEY_PROPERTY, "equipment" to EQUIPMENT_PROPERTY, "exercisetype" to EXERCISETYPE_PROPERTY, "imageurl" to IMAGEURL_PROPERTY, "isometric" to ISOMETRIC_PROPERTY, "key" to KEY_PROPERTY, "primarytargets" to PRIMARYTARGETS_PROPERTY, "secondarytargets" to SECONDARYTARGETS_PROPERTY, "titlekey" to TITLEKEY_PROPERTY, "unilateral" to UNILATERAL_PROPERTY, "videores" to VIDEORES_PROPERTY)
        /**
         * This points at _id, the same property as OBJECT_ID_PROPERTY, and agrees with the primary
         * key named in ClassInfo in b().
         */
        private val primaryKeyProperty : KMutableProperty1<*, *> = PRIMARYKEY_PROPERTY
        /**
         * The list accessors compare a() against EMBEDDED, so a list of DefaultExercise elements
         * would be handled as linked objects, not embedded ones.
         */
        private val objectType : RealmClassKind = RealmClassKind.STANDARD
        override fun a(): RealmClassKind {
            return objectType
        }
        override fun c(): String {
            return className
        }
        override fun d(): KClass<DefaultExercise> {
            return kClass
        }
        override fun e(): Map<String, KMutableProperty1<*, *>> {
            return properties
        }
        /**
         * The new instance is unmanaged, with every field at its declared default: null scalars,
         * an empty _partition and empty lists.
         */
        override fun f(): DefaultExercise {
            return DefaultExercise()
        }
        override fun g(): KMutableProperty1<*, *>? {
            return primaryKeyProperty
        }
        override fun b(): RealmClassImpl {
            // _id is named here as the primary key, in agreement with primaryKeyProperty above.
            val classInfo : ClassInfo = ClassInfo.a("DefaultExercise", "_id", 15, false, false)
            // Each name here must stay identical to its Kotlin property name, because every
            // accessor looks up its column by that literal string. equipment, primarytargets and
            // secondarytargets are the only list columns, all of strings. The rest are single
            // strings, booleans or a double, matching the Kotlin types declared below.
            val columnInfo : RealmClassImpl = RealmClassImpl(classInfo, listOf(e_2.a("_id", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, true, false, false), e_2.a("_partition", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false), e_2.a("bodyweight", "", PropertyType.RLM_PROPERTY_TYPE_BOOL, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false), e_2.a("bodyweightfactor", "", PropertyType.RLM_PROPERTY_TYPE_DOUBLE, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false), e_2.a("commentKey", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false), e_2.a("equipment", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_LIST, null, "", false, false, false, false), e_2.a("exercisetype", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false), e_2.a("imageurl", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false), e_2.a("isometric", "", PropertyType.RLM_PROPERTY_TYPE_BOOL, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false), e_2.a("key", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false), e_2.a("primarytargets", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_LIST, null, "", false, false, false, false), e_2.a("secondarytargets", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_LIST, null, "", false, false, false, false), e_2.a("titlekey", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false), e_2.a("unilateral", "", PropertyType.RLM_PROPERTY_TYPE_BOOL, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false), e_2.a("videores", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false)))
            return columnInfo
        }
    }

    /**
     * This is the primary key. It can be set freely while the object is unmanaged, and the managed
     * setter below rejects every assignment.
     */
    var _id : String? = null
        get() {
            val realmReference = T()
            return if (realmReference == null) {
                field
            } else {
                val realmValue = RealmInterop.n0(m_2, realmReference.c(), realmReference.b0("_id").d())
                // A stored null is read back as a null value
                val value = when (realmValue.l() == ValueType.RLM_TYPE_NULL.b()) {
                    true -> null
                    false -> realmValue
                }
                value?.let { H_2.a(it).f().j() }
            }
        }
        set(value) {
            val realmReference = T()
            if ( realmReference == null) {
                field = value
            } else {
                val mediator = RealmObjectHelper
                realmReference.e()
                val propertyName = "_id"
                val key = realmReference.b0(propertyName).d()
                val nullable : Boolean = true

                // The metadata is read on every write. When the class has no primary key, key_ is
                // null and the check is skipped.
                val metadata = realmReference.D()
                val primaryKeyMetadata = metadata.f()
                val key_ = primaryKeyMetadata?.d()
                // Every setter runs this check, but only the _id column can match, because _id is
                // the primary key declared in b(). A managed object therefore never lets _id
                // change, even to the value it already holds, while an unmanaged object accepts
                // any value.
                if (key_ != null && key == key_) {
                    // The `!!` relies on the metadata knowing the property whose key it has just
                    // reported as the primary key.
                    val primaryKeyProperty = metadata.d(key_)!!
                    val primaryKeyPropertyName = primaryKeyProperty.name
                    throw IllegalArgumentException("Cannot update primary key property '${realmReference.l()}.${primaryKeyPropertyName}'")
                }

                // A fresh allocator is created for each write, and c() is called on it only after
                // the write call below.
                val allocator = JvmMemTrackingAllocator()
                val cinteropValue = allocator.run {
                    // The null case is taken first, so `value!!` in the other branch is never
                    // reached with null.
                    if (nullable == true && value == null) {
                        i()
                    } else {
                        d(value!!)
                    }
                }

                // The write happens only after the primary key check has passed, so a rejected _id
                // change leaves the stored value as it was.
                mediator.C(
                    realmReference,
                    key,
                    cinteropValue
                )
                allocator.c()
            }
        }

    /**
     * This is the only non-null scalar property. Unmanaged instances start with an empty string
     * instead of null.
     */
    var _partition : String = ""
        get() {
            val realmReference = T()
            return if (realmReference == null) {
                field
            } else {
                val realmValue = RealmInterop.n0(m_2, realmReference.c(), realmReference.b0("_partition").d())
                val value = when (realmValue.l() == ValueType.RLM_TYPE_NULL.b()) {
                    true -> null
                    false -> realmValue
                }
                // Unlike the other string getters, this casts the result to non-null String, which
                // matches the property's declared type.
                value?.let { H_2.a(it).f().j() } as String
            }
        }
        set(value) {
            val realmReference = T()
            if ( realmReference == null) {
                field = value
            } else {
                val mediator = RealmObjectHelper
                realmReference.e()
                val propertyName = "_partition"
                val key = realmReference.b0(propertyName).d()
                val nullable : Boolean = false

                val metadata = realmReference.D()
                val primaryKeyMetadata = metadata.f()
                val key_ = primaryKeyMetadata?.d()
                if (key_ != null && key == key_) {
                    val primaryKeyProperty = metadata.d(key_)!!
                    val primaryKeyPropertyName = primaryKeyProperty.name
                    throw IllegalArgumentException("Cannot update primary key property '${realmReference.l()}.${primaryKeyPropertyName}'")
                }

                val allocator = JvmMemTrackingAllocator()
                val cinteropValue = allocator.run {
                    // _partition is declared non-null, so nullable is false and this branch is
                    // never taken. Every value, including an empty string, goes through d.
                    if (nullable == true && value == null) {
                        i()
                    } else {
                        d(value)
                    }
                }

                mediator.C(
                    realmReference,
                    key,
                    cinteropValue
                )
                allocator.c()
            }
        }

    var bodyweight : Boolean? = null
        get() {
            val realmReference = T()
            return if (realmReference == null) {
                field
            } else {
                val realmValue = RealmInterop.n0(m_2, realmReference.c(), realmReference.b0("bodyweight").d())
                val value = when (realmValue.l() == ValueType.RLM_TYPE_NULL.b()) {
                    true -> null
                    false -> realmValue
                }
                // Booleans are converted with n(), not with the j() used for text columns. A
                // stored null still comes back as null.
                value?.let { H_2.a(it).f().n() }
            }
        }
        set(value) {
            val realmReference = T()
            if ( realmReference == null) {
                field = value
            } else {
                val mediator = RealmObjectHelper
                realmReference.e()
                val propertyName = "bodyweight"
                val key = realmReference.b0(propertyName).d()
                val nullable : Boolean = true

                val metadata = realmReference.D()
                val primaryKeyMetadata = metadata.f()
                val key_ = primaryKeyMetadata?.d()
                if (key_ != null && key == key_) {
                    val primaryKeyProperty = metadata.d(key_)!!
                    val primaryKeyPropertyName = primaryKeyProperty.name
                    throw IllegalArgumentException("Cannot update primary key property '${realmReference.l()}.${primaryKeyPropertyName}'")
                }

                val allocator = JvmMemTrackingAllocator()
                val cinteropValue = allocator.run {
                    // nullable is true here, so the null branch already handles null and `value!!`
                    // below cannot fail.
                    if (nullable == true && value == null) {
                        i()
                    } else {
                        h(value!!)
                    }
                }

                mediator.C(
                    realmReference,
                    key,
                    cinteropValue
                )
                allocator.c()
            }
        }

    var bodyweightfactor : Double? = null
        get() {
            val realmReference = T()
            return if (realmReference == null) {
                field
            } else {
                val realmValue = RealmInterop.n0(m_2, realmReference.c(), realmReference.b0("bodyweightfactor").d())
                val value = when (realmValue.l() == ValueType.RLM_TYPE_NULL.b()) {
                    true -> null
                    false -> realmValue
                }
                // Doubles are converted with e(). A stored null comes back as null, not 0.0.
                value?.let { H_2.a(it).f().e() }
            }
        }
        set(value) {
            val realmReference = T()
            if ( realmReference == null) {
                field = value
            } else {
                val mediator = RealmObjectHelper
                realmReference.e()
                val propertyName = "bodyweightfactor"
                val key = realmReference.b0(propertyName).d()
                val nullable : Boolean = true

                val metadata = realmReference.D()
                val primaryKeyMetadata = metadata.f()
                val key_ = primaryKeyMetadata?.d()
                if (key_ != null && key == key_) {
                    val primaryKeyProperty = metadata.d(key_)!!
                    val primaryKeyPropertyName = primaryKeyProperty.name
                    throw IllegalArgumentException("Cannot update primary key property '${realmReference.l()}.${primaryKeyPropertyName}'")
                }

                val allocator = JvmMemTrackingAllocator()
                val cinteropValue = allocator.run {
                    // nullable is true here, so the null branch already handles null and `value!!`
                    // below cannot fail.
                    if (nullable == true && value == null) {
                        i()
                    } else {
                        e(value!!)
                    }
                }

                mediator.C(
                    realmReference,
                    key,
                    cinteropValue
                )
                allocator.c()
            }
        }

    var commentKey : String? = null
        get() {
            val realmReference = T()
            return if (realmReference == null) {
                field
            } else {
                val realmValue = RealmInterop.n0(m_2, realmReference.c(), realmReference.b0("commentKey").d())
                val value = when (realmValue.l() == ValueType.RLM_TYPE_NULL.b()) {
                    true -> null
                    false -> realmValue
                }
                value?.let { H_2.a(it).f().j() }
            }
        }
        set(value) {
            val realmReference = T()
            if ( realmReference == null) {
                field = value
            } else {
                val mediator = RealmObjectHelper
                realmReference.e()
                val propertyName = "commentKey"
                val key = realmReference.b0(propertyName).d()
                val nullable : Boolean = true

                val metadata = realmReference.D()
                val primaryKeyMetadata = metadata.f()
                val key_ = primaryKeyMetadata?.d()
                if (key_ != null && key == key_) {
                    val primaryKeyProperty = metadata.d(key_)!!
                    val primaryKeyPropertyName = primaryKeyProperty.name
                    throw IllegalArgumentException("Cannot update primary key property '${realmReference.l()}.${primaryKeyPropertyName}'")
                }

                val allocator = JvmMemTrackingAllocator()
                val cinteropValue = allocator.run {
                    if (nullable == true && value == null) {
                        i()
                    } else {
                        d(value!!)
                    }
                }

                mediator.C(
                    realmReference,
                    key,
                    cinteropValue
                )
                allocator.c()
            }
        }

    /**
     * Unmanaged instances own this empty list. Once managed, the getter returns a list bound to
     * the stored column instead of this field.
     */
    var equipment : RealmList<String> = realmListOf()
        get() {
            val realmReference = T()
            return if (realmReference == null) {
                field
            } else {
                val mediator = RealmObjectHelper
                val elementType = String::class
                val companion = elementType.realmObjectCompanionOrNull()
                // The element type decides how list items are handled: as RealmAny values, plain
                // values, embedded objects or linked objects. The setter repeats the same choice
                // so that reading and writing agree.
                val operatorType = if (companion == null) {
                    if (elementType == RealmAny::class) CollectionOperatorType.REALM_ANY else CollectionOperatorType.PRIMITIVE
                } else if (companion.a() == RealmClassKind.EMBEDDED) {
                    CollectionOperatorType.EMBEDDED_OBJECT
                } else {
                    CollectionOperatorType.REALM_OBJECT
                }
                mediator.x(realmReference, realmReference.b0("equipment"), elementType, operatorType)
            }
        }
        set(value) {
            val realmReference = T()
            if ( realmReference == null) {
                field = value
            } else {
                val mediator = RealmObjectHelper
                val elementType = String::class
                val companion = elementType.realmObjectCompanionOrNull()
                val operatorType = if (companion == null) {
                    if (elementType == RealmAny::class) CollectionOperatorType.REALM_ANY else CollectionOperatorType.PRIMITIVE
                } else if (companion.a() == RealmClassKind.EMBEDDED) {
                    CollectionOperatorType.EMBEDDED_OBJECT
                } else {
                    CollectionOperatorType.REALM_OBJECT
                }
                // The stored list is fetched even when it is about to be replaced, because the
                // replacement clears and refills it in place.
                val list: ManagedRealmList<String> =
                    mediator.x(realmReference, realmReference.b0("equipment"), elementType, operatorType)
                // Rewrite the stored list unless the new value is that same managed list
                if ( !(value is ManagedRealmList<String> && RealmInterop.a0(list.a0(), value.a0())) ) {
                    // Clearing first makes this a replacement, not an append. Assigning an empty
                    // list leaves the stored list empty.
                    list.clear()
                    // `list.size` is always 0 here, straight after the clear above.
                    list.b0().g(list.size, value, UpdatePolicy.ALL, mutableMapOf())
                }
            }
        }

    /**
     * Like the other optional strings, this reads back null when nothing is stored and writes null
     * through the null branch of the setter.
     */
    var exercisetype : String? = null
        get() {
            val realmReference = T()
            return if (realmReference == null) {
                field
            } else {
                val realmValue = RealmInterop.n0(m_2, realmReference.c(), realmReference.b0("exercisetype").d())
                val value = when (realmValue.l() == ValueType.RLM_TYPE_NULL.b()) {
                    true -> null
                    false -> realmValue
                }
                value?.let { H_2.a(it).f().j() }
            }
        }
        set(value) {
            val realmReference = T()
            if ( realmReference == null) {
                field = value
            } else {
                val mediator = RealmObjectHelper
                realmReference.e()
                val propertyName = "exercisetype"
                val key = realmReference.b0(propertyName).d()
                val nullable : Boolean = true

                val metadata = realmReference.D()
                val primaryKeyMetadata = metadata.f()
                val key_ = primaryKeyMetadata?.d()
                // This cannot match, because exercisetype is not the primary key. The check is the
                // same in every setter, so it would fire only on the primary key column.
                if (key_ != null && key == key_) {
                    val primaryKeyProperty = metadata.d(key_)!!
                    val primaryKeyPropertyName = primaryKeyProperty.name
                    throw IllegalArgumentException("Cannot update primary key property '${realmReference.l()}.${primaryKeyPropertyName}'")
                }

                val allocator = JvmMemTrackingAllocator()
                val cinteropValue = allocator.run {
                    if (nullable == true && value == null) {
                        i()
                    } else {
                        d(value!!)
                    }
                }

                mediator.C(
                    realmReference,
                    key,
                    cinteropValue
                )
                allocator.c()
            }
        }

    var imageurl : String? = null
        get() {
            val realmReference = T()
            return if (realmReference == null) {
                field
            } else {
                val realmValue = RealmInterop.n0(m_2, realmReference.c(), realmReference.b0("imageurl").d())
                val value = when (realmValue.l() == ValueType.RLM_TYPE_NULL.b()) {
                    true -> null
                    false -> realmValue
                }
                value?.let { H_2.a(it).f().j() }
            }
        }
        set(value) {
            val realmReference = T()
            if ( realmReference == null) {
                field = value
            } else {
                val mediator = RealmObjectHelper
                realmReference.e()
                val propertyName = "imageurl"
                val key = realmReference.b0(propertyName).d()
                val nullable : Boolean = true

                val metadata = realmReference.D()
                val primaryKeyMetadata = metadata.f()
                val key_ = primaryKeyMetadata?.d()
                if (key_ != null && key == key_) {
                    val primaryKeyProperty = metadata.d(key_)!!
                    val primaryKeyPropertyName = primaryKeyProperty.name
                    throw IllegalArgumentException("Cannot update primary key property '${realmReference.l()}.${primaryKeyPropertyName}'")
                }

                val allocator = JvmMemTrackingAllocator()
                val cinteropValue = allocator.run {
                    if (nullable == true && value == null) {
                        i()
                    } else {
                        d(value!!)
                    }
                }

                mediator.C(
                    realmReference,
                    key,
                    cinteropValue
                )
                allocator.c()
            }
        }

    var isometric : Boolean? = null
        get() {
            val realmReference = T()
            return if (realmReference == null) {
                field
            } else {
                val realmValue = RealmInterop.n0(m_2, realmReference.c(), realmReference.b0("isometric").d())
                val value = when (realmValue.l() == ValueType.RLM_TYPE_NULL.b()) {
                    true -> null
                    false -> realmValue
                }
                value?.let { H_2.a(it).f().n() }
            }
        }
        set(value) {
            val realmReference = T()
            if ( realmReference == null) {
                field = value
            } else {
                val mediator = RealmObjectHelper
                realmReference.e()
                val propertyName = "isometric"
                val key = realmReference.b0(propertyName).d()
                val nullable : Boolean = true

                val metadata = realmReference.D()
                val primaryKeyMetadata = metadata.f()
                val key_ = primaryKeyMetadata?.d()
                if (key_ != null && key == key_) {
                    val primaryKeyProperty = metadata.d(key_)!!
                    val primaryKeyPropertyName = primaryKeyProperty.name
                    throw IllegalArgumentException("Cannot update primary key property '${realmReference.l()}.${primaryKeyPropertyName}'")
                }

                val allocator = JvmMemTrackingAllocator()
                val cinteropValue = allocator.run {
                    if (nullable == true && value == null) {
                        i()
                    } else {
                        h(value!!)
                    }
                }

                mediator.C(
                    realmReference,
                    key,
                    cinteropValue
                )
                allocator.c()
            }
        }

    var key : String? = null
        get() {
            val realmReference = T()
            return if (realmReference == null) {
                field
            } else {
                val realmValue = RealmInterop.n0(m_2, realmReference.c(), realmReference.b0("key").d())
                val value = when (realmValue.l() == ValueType.RLM_TYPE_NULL.b()) {
                    true -> null
                    false -> realmValue
                }
                value?.let { H_2.a(it).f().j() }
            }
        }
        set(value) {
            val realmReference = T()
            if ( realmReference == null) {
                field = value
            } else {
                val mediator = RealmObjectHelper
                realmReference.e()
                val propertyName = "key"
                // From here to the end of this setter, `key` is this local column key, which
                // shadows the `key` property. The primary key comparison below uses column keys
                // only.
                val key = realmReference.b0(propertyName).d()
                val nullable : Boolean = true

                val metadata = realmReference.D()
                val primaryKeyMetadata = metadata.f()
                val key_ = primaryKeyMetadata?.d()
                // This compares the local column key, not the property value, because of the
                // shadowing above.
                if (key_ != null && key == key_) {
                    val primaryKeyProperty = metadata.d(key_)!!
                    val primaryKeyPropertyName = primaryKeyProperty.name
                    throw IllegalArgumentException("Cannot update primary key property '${realmReference.l()}.${primaryKeyPropertyName}'")
                }

                val allocator = JvmMemTrackingAllocator()
                val cinteropValue = allocator.run {
                    if (nullable == true && value == null) {
                        i()
                    } else {
                        d(value!!)
                    }
                }

                mediator.C(
                    realmReference,
                    key,
                    cinteropValue
                )
                allocator.c()
            }
        }

    var primarytargets : RealmList<String> = realmListOf()
        get() {
            val realmReference = T()
            return if (realmReference == null) {
                field
            } else {
                val mediator = RealmObjectHelper
                val elementType = String::class
                val companion = elementType.realmObjectCompanionOrNull()
                val operatorType = if (companion == null) {
                    if (elementType == RealmAny::class) CollectionOperatorType.REALM_ANY else CollectionOperatorType.PRIMITIVE
                } else if (companion.a() == RealmClassKind.EMBEDDED) {
                    CollectionOperatorType.EMBEDDED_OBJECT
                } else {
                    CollectionOperatorType.REALM_OBJECT
                }
                // This returns a list bound to the stored column, so the unmanaged backing field
                // is not used while a reference is set.
                mediator.x(realmReference, realmReference.b0("primarytargets"), elementType, operatorType)
            }
        }
        set(value) {
            val realmReference = T()
            if ( realmReference == null) {
                field = value
            } else {
                val mediator = RealmObjectHelper
                val elementType = String::class
                val companion = elementType.realmObjectCompanionOrNull()
                val operatorType = if (companion == null) {
                    if (elementType == RealmAny::class) CollectionOperatorType.REALM_ANY else CollectionOperatorType.PRIMITIVE
                } else if (companion.a() == RealmClassKind.EMBEDDED) {
                    CollectionOperatorType.EMBEDDED_OBJECT
                } else {
                    CollectionOperatorType.REALM_OBJECT
                }
                val list: ManagedRealmList<String> =
                    mediator.x(realmReference, realmReference.b0("primarytargets"), elementType, operatorType)
                // This is the same self-assignment guard as for equipment. Clearing the list that
                // is being assigned would otherwise lose its contents.
                if ( !(value is ManagedRealmList<String> && RealmInterop.a0(list.a0(), value.a0())) ) {
                    list.clear()
                    list.b0().g(list.size, value, UpdatePolicy.ALL, mutableMapOf())
                }
            }
        }

    var secondarytargets : RealmList<String> = realmListOf()
        get() {
            val realmReference = T()
            return if (realmReference == null) {
                field
            } else {
                val mediator = RealmObjectHelper
                val elementType = String::class
                val companion = elementType.realmObjectCompanionOrNull()
                val operatorType = if (companion == null) {
                    if (elementType == RealmAny::class) CollectionOperatorType.REALM_ANY else CollectionOperatorType.PRIMITIVE
                } else if (companion.a() == RealmClassKind.EMBEDDED) {
                    CollectionOperatorType.EMBEDDED_OBJECT
                } else {
                    CollectionOperatorType.REALM_OBJECT
                }
                // This returns a list bound to the stored column, so the unmanaged backing field
                // is not used while a reference is set.
                mediator.x(realmReference, realmReference.b0("secondarytargets"), elementType, operatorType)
            }
        }
        set(value) {
            val realmReference = T()
            if ( realmReference == null) {
                field = value
            } else {
                val mediator = RealmObjectHelper
                val elementType = String::class
                val companion = elementType.realmObjectCompanionOrNull()
                val operatorType = if (companion == null) {
                    if (elementType == RealmAny::class) CollectionOperatorType.REALM_ANY else CollectionOperatorType.PRIMITIVE
                } else if (companion.a() == RealmClassKind.EMBEDDED) {
                    CollectionOperatorType.EMBEDDED_OBJECT
                } else {
                    CollectionOperatorType.REALM_OBJECT
                }
                val list: ManagedRealmList<String> =
                    mediator.x(realmReference, realmReference.b0("secondarytargets"), elementType, operatorType)
                // This is the same self-assignment guard as for equipment. Clearing the list that
                // is being assigned would otherwise lose its contents.
                if ( !(value is ManagedRealmList<String> && RealmInterop.a0(list.a0(), value.a0())) ) {
                    list.clear()
                    list.b0().g(list.size, value, UpdatePolicy.ALL, mutableMapOf())
                }
            }
        }

    var titlekey : String? = null
        get() {
            val realmReference = T()
            return if (realmReference == null) {
                field
            } else {
                val realmValue = RealmInterop.n0(m_2, realmReference.c(), realmReference.b0("titlekey").d())
                val value = when (realmValue.l() == ValueType.RLM_TYPE_NULL.b()) {
                    true -> null
                    false -> realmValue
                }
                value?.let { H_2.a(it).f().j() }
            }
        }
        set(value) {
            val realmReference = T()
            if ( realmReference == null) {
                field = value
            } else {
                val mediator = RealmObjectHelper
                realmReference.e()
                val propertyName = "titlekey"
                val key = realmReference.b0(propertyName).d()
                val nullable : Boolean = true

                val metadata = realmReference.D()
                val primaryKeyMetadata = metadata.f()
                val key_ = primaryKeyMetadata?.d()
                if (key_ != null && key == key_) {
                    val primaryKeyProperty = metadata.d(key_)!!
                    val primaryKeyPropertyName = primaryKeyProperty.name
                    throw IllegalArgumentException("Cannot update primary key property '${realmReference.l()}.${primaryKeyPropertyName}'")
                }

                val allocator = JvmMemTrackingAllocator()
                val cinteropValue = allocator.run {
                    if (nullable == true && value == null) {
                        i()
                    } else {
                        d(value!!)
                    }
                }

                mediator.C(
                    realmReference,
                    key,
                    cinteropValue
                )
                allocator.c()
            }
        }

    var unilateral : Boolean? = null
        get() {
            val realmReference = T()
            return if (realmReference == null) {
                field
            } else {
                val realmValue = RealmInterop.n0(m_2, realmReference.c(), realmReference.b0("unilateral").d())
                val value = when (realmValue.l() == ValueType.RLM_TYPE_NULL.b()) {
                    true -> null
                    false -> realmValue
                }
                value?.let { H_2.a(it).f().n() }
            }
        }
        set(value) {
            val realmReference = T()
            if ( realmReference == null) {
                field = value
            } else {
                val mediator = RealmObjectHelper
                realmReference.e()
                val propertyName = "unilateral"
                val key = realmReference.b0(propertyName).d()
                val nullable : Boolean = true

                val metadata = realmReference.D()
                val primaryKeyMetadata = metadata.f()
                val key_ = primaryKeyMetadata?.d()
                if (key_ != null && key == key_) {
                    val primaryKeyProperty = metadata.d(key_)!!
                    val primaryKeyPropertyName = primaryKeyProperty.name
                    throw IllegalArgumentException("Cannot update primary key property '${realmReference.l()}.${primaryKeyPropertyName}'")
                }

                val allocator = JvmMemTrackingAllocator()
                val cinteropValue = allocator.run {
                    if (nullable == true && value == null) {
                        i()
                    } else {
                        h(value!!)
                    }
                }

                mediator.C(
                    realmReference,
                    key,
                    cinteropValue
                )
                allocator.c()
            }
        }

    var videores : String? = null
        get() {
            val realmReference = T()
            return if (realmReference == null) {
                field
            } else {
                val realmValue = RealmInterop.n0(m_2, realmReference.c(), realmReference.b0("videores").d())
                val value = when (realmValue.l() == ValueType.RLM_TYPE_NULL.b()) {
                    true -> null
                    false -> realmValue
                }
                value?.let { H_2.a(it).f().j() }
            }
        }
        set(value) {
            val realmReference = T()
            if ( realmReference == null) {
                field = value
            } else {
                val mediator = RealmObjectHelper
                realmReference.e()
                val propertyName = "videores"
                val key = realmReference.b0(propertyName).d()
                val nullable : Boolean = true

                val metadata = realmReference.D()
                val primaryKeyMetadata = metadata.f()
                val key_ = primaryKeyMetadata?.d()
                if (key_ != null && key == key_) {
                    val primaryKeyProperty = metadata.d(key_)!!
                    val primaryKeyPropertyName = primaryKeyProperty.name
                    throw IllegalArgumentException("Cannot update primary key property '${realmReference.l()}.${primaryKeyPropertyName}'")
                }

                val allocator = JvmMemTrackingAllocator()
                val cinteropValue = allocator.run {
                    if (nullable == true && value == null) {
                        i()
                    } else {
                        d(value!!)
                    }
                }

                mediator.C(
                    realmReference,
                    key,
                    cinteropValue
                )
                allocator.c()
            }
        }

    /**
     * All three delegate to RealmObjectHelper. Keeping them together keeps equals and hashCode
     * consistent with each other.
     */
    @Suppress("INVISIBLE_MEMBER")
    override fun equals(other: Any?): Boolean = RealmObjectHelper.z(this, other)

    @Suppress("INVISIBLE_MEMBER")
    override fun hashCode(): Int = RealmObjectHelper.A(this)

    @Suppress("INVISIBLE_MEMBER")
    override fun toString(): String = RealmObjectHelper.B(this)

    /**
     * These objects let the companion's property map read and write each property by name. The
     * casts in set throw ClassCastException when the receiver is not a DefaultExercise or the
     * value has the wrong type.
     */
    private object OBJECT_ID_PROPERTY : MutablePropertyReference1Impl(DefaultExercise::class.java, "_id", "get_id()Ljava/lang/String;", 0) {
        override fun set(receiver: Any?, value: Any?) {
            (receiver as DefaultExercise)._id = value as String?
        }
        override fun get(receiver: Any?): Any? {
            return (receiver as DefaultExercise)._id
        }
    }

    /**
     * The cast is to non-null String, so a null value throws here before the setter is reached.
     */
    private object PARTITION_PROPERTY_PROPERTY : MutablePropertyReference1Impl(DefaultExercise::class.java, "_partition", "get_partition()Ljava/lang/String;", 0) {
        override fun set(receiver: Any?, value: Any?) {
            (receiver as DefaultExercise)._partition = value as String
        }
        override fun get(receiver: Any?): Any? {
            return (receiver as DefaultExercise)._partition
        }
    }

    private object BODYWEIGHT_PROPERTY : MutablePropertyReference1Impl(DefaultExercise::class.java, "bodyweight", "getBodyweight()Ljava/lang/Boolean;", 0) {
        override fun set(receiver: Any?, value: Any?) {
            (receiver as DefaultExercise).bodyweight = value as Boolean?
        }
        override fun get(receiver: Any?): Any? {
            return (receiver as DefaultExercise).bodyweight
        }
    }

    private object BODYWEIGHTFACTOR_PROPERTY : MutablePropertyReference1Impl(DefaultExercise::class.java, "bodyweightfactor", "getBodyweightfactor()Ljava/lang/Double;", 0) {
        override fun set(receiver: Any?, value: Any?) {
            (receiver as DefaultExercise).bodyweightfactor = value as Double?
        }
        override fun get(receiver: Any?): Any? {
            return (receiver as DefaultExercise).bodyweightfactor
        }
    }

    private object COMMENTKEY_PROPERTY : MutablePropertyReference1Impl(DefaultExercise::class.java, "commentKey", "getCommentKey()Ljava/lang/String;", 0) {
        override fun set(receiver: Any?, value: Any?) {
            (receiver as DefaultExercise).commentKey = value as String?
        }
        override fun get(receiver: Any?): Any? {
            return (receiver as DefaultExercise).commentKey
        }
    }

    /**
     * The cast does not check the element type, so a RealmList holding another element type passes
     * this line.
     */
    private object EQUIPMENT_PROPERTY : MutablePropertyReference1Impl(DefaultExercise::class.java, "equipment", "getEquipment()Lio/realm/kotlin/types/RealmList;", 0) {
        override fun set(receiver: Any?, value: Any?) {
            (receiver as DefaultExercise).equipment = value as RealmList<String>
        }
        override fun get(receiver: Any?): Any? {
            return (receiver as DefaultExercise).equipment
        }
    }

    private object EXERCISETYPE_PROPERTY : MutablePropertyReference1Impl(DefaultExercise::class.java, "exercisetype", "getExercisetype()Ljava/lang/String;", 0) {
        override fun set(receiver: Any?, value: Any?) {
            (receiver as DefaultExercise).exercisetype = value as String?
        }
        override fun get(receiver: Any?): Any? {
            return (receiver as DefaultExercise).exercisetype
        }
    }

    private object IMAGEURL_PROPERTY : MutablePropertyReference1Impl(DefaultExercise::class.java, "imageurl", "getImageurl()Ljava/lang/String;", 0) {
        override fun set(receiver: Any?, value: Any?) {
            (receiver as DefaultExercise).imageurl = value as String?
        }
        override fun get(receiver: Any?): Any? {
            return (receiver as DefaultExercise).imageurl
        }
    }

    private object ISOMETRIC_PROPERTY : MutablePropertyReference1Impl(DefaultExercise::class.java, "isometric", "getIsometric()Ljava/lang/Boolean;", 0) {
        override fun set(receiver: Any?, value: Any?) {
            (receiver as DefaultExercise).isometric = value as Boolean?
        }
        override fun get(receiver: Any?): Any? {
            return (receiver as DefaultExercise).isometric
        }
    }

    private object KEY_PROPERTY : MutablePropertyReference1Impl(DefaultExercise::class.java, "key", "getKey()Ljava/lang/String;", 0) {
        override fun set(receiver: Any?, value: Any?) {
            (receiver as DefaultExercise).key = value as String?
        }
        override fun get(receiver: Any?): Any? {
            return (receiver as DefaultExercise).key
        }
    }

    /**
     * The cast does not check the element type, so a RealmList holding another element type passes
     * this line.
     */
    private object PRIMARYTARGETS_PROPERTY : MutablePropertyReference1Impl(DefaultExercise::class.java, "primarytargets", "getPrimarytargets()Lio/realm/kotlin/types/RealmList;", 0) {
        override fun set(receiver: Any?, value: Any?) {
            (receiver as DefaultExercise).primarytargets = value as RealmList<String>
        }
        override fun get(receiver: Any?): Any? {
            return (receiver as DefaultExercise).primarytargets
        }
    }

    /**
     * The cast does not check the element type, so a RealmList holding another element type passes
     * this line.
     */
    private object SECONDARYTARGETS_PROPERTY : MutablePropertyReference1Impl(DefaultExercise::class.java, "secondarytargets", "getSecondarytargets()Lio/realm/kotlin/types/RealmList;", 0) {
        override fun set(receiver: Any?, value: Any?) {
            (receiver as DefaultExercise).secondarytargets = value as RealmList<String>
        }
        override fun get(receiver: Any?): Any? {
            return (receiver as DefaultExercise).secondarytargets
        }
    }

    private object TITLEKEY_PROPERTY : MutablePropertyReference1Impl(DefaultExercise::class.java, "titlekey", "getTitlekey()Ljava/lang/String;", 0) {
        override fun set(receiver: Any?, value: Any?) {
            (receiver as DefaultExercise).titlekey = value as String?
        }
        override fun get(receiver: Any?): Any? {
            return (receiver as DefaultExercise).titlekey
        }
    }

    private object UNILATERAL_PROPERTY : MutablePropertyReference1Impl(DefaultExercise::class.java, "unilateral", "getUnilateral()Ljava/lang/Boolean;", 0) {
        override fun set(receiver: Any?, value: Any?) {
            (receiver as DefaultExercise).unilateral = value as Boolean?
        }
        override fun get(receiver: Any?): Any? {
            return (receiver as DefaultExercise).unilateral
        }
    }

    private object VIDEORES_PROPERTY : MutablePropertyReference1Impl(DefaultExercise::class.java, "videores", "getVideores()Ljava/lang/String;", 0) {
        override fun set(receiver: Any?, value: Any?) {
            (receiver as DefaultExercise).videores = value as String?
        }
        override fun get(receiver: Any?): Any? {
            return (receiver as DefaultExercise).videores
        }
    }

    /**
     * This has the same get and set as OBJECT_ID_PROPERTY. It is the handle returned by g() as the
     * primary key property.
     */
    private object PRIMARYKEY_PROPERTY : MutablePropertyReference1Impl(DefaultExercise::class.java, "_id", "get_id()Ljava/lang/String;", 0) {
        override fun set(receiver: Any?, value: Any?) {
            (receiver as DefaultExercise)._id = value as String?
        }
        override fun get(receiver: Any?): Any? {
            return (receiver as DefaultExercise)._id
        }
    }

    /**
     * Null means this instance is unmanaged, so every accessor reads and writes its own backing
     * field. Once A stores a reference, the accessors bypass the backing fields, which keep
     * whatever they last held.
     */
    private var objectReference: RealmObjectReference<*>? = null

    /**
     * This switches every property accessor at once between backing-field storage and database
     * storage. Passing null switches them back.
     */
    override fun A(reference: RealmObjectReference<*>?) {
        objectReference = reference
    }

    /**
     * Each getter and setter calls this on every access, so no accessor caches the managed state.
     */
    override fun T(): RealmObjectReference<*>? {
        return objectReference
    }
}
