package sp.repcount.services.programstore.modeldefinitions

import b8.K0_2
import b8.RealmObjectCompanion
import b8.RealmObjectHelper
import b8.RealmObjectInternal
import b8.RealmObjectReference
import h8.RealmClassImpl
import io.realm.kotlin.internal.interop.A_2
import io.realm.kotlin.internal.interop.B_2
import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.H_2
import io.realm.kotlin.internal.interop.P_2
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.interop.d_2
import io.realm.kotlin.internal.interop.m_2
import io.realm.kotlin.internal.interop.n_2
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import org.mongodb.kbson.BsonObjectId
import s8.RealmClassKind
import t8.EmbeddedRealmObject

/**
 * Embedded object with no primary key. While objectReference is null, every accessor uses the
 * unmanaged* backing fields. Once a reference is set, reads and writes go through it and the
 * backing fields are no longer consulted or updated.
 */
open class StoreFront_planCollections_workoutplans : EmbeddedRealmObject, RealmObjectInternal {
    /**
     * Backing fields are used only while the object is unmanaged and start as null.
     */
    private var unmanagedAuthor: StoreFront_planCollections_workoutplans_author? = null
    private var unmanagedDuration: String? = null
    private var unmanagedImageUrl: String? = null
    private var unmanagedPlanId: BsonObjectId? = null
    private var unmanagedTitle: String? = null
    /**
     * Null means unmanaged. Assigning a reference switches every accessor to native storage.
     */
    override var objectReference: RealmObjectReference? = null

    /**
     * Equality, hashing and text form are delegated to RealmObjectHelper rather than built from
     * the unmanaged fields.
     */
    override fun equals(other: Any?): Boolean {
        return RealmObjectHelper.z(this, other)
    }

    override fun hashCode(): Int {
        return RealmObjectHelper.A(this)
    }

    override fun toString(): String {
        return RealmObjectHelper.B(this)
    }

    var author: StoreFront_planCollections_workoutplans_author?
    @Suppress("UNCHECKED_CAST") get() {
        val objectRef = this.objectReference
        return if (null == objectRef) this.unmanagedAuthor
        else {
            objectRef.apply { e() }
            objectRef.
                let { ptr ->
                    val key = ptr.b0("author").d()
                    // The native value is checked for a null type tag before conversion, so a
                    // missing author yields null instead of an object built from an empty value.
                    if (A_2.a.n0(m_2.a, ptr.c(), key).l() == ValueType.RLM_TYPE_NULL.b()) {
                        null
                    }
                    else {
                        // The value is read a second time here rather than reusing the one tested
                        // above.
                        K0_2.h(B_2.a((A_2.a.n0(m_2.a, ptr.c(), key))),
                            StoreFront_planCollections_workoutplans_author::class,
                            ptr.q(),
                            ptr.N()) as StoreFront_planCollections_workoutplans_author
                    }
                }
        }
    }
    @Suppress("UNCHECKED_CAST") set(value) {
        val objectRef = this.objectReference
        if (null == objectRef) this.unmanagedAuthor = value
        else
        {
            // A fresh cache map is made for each assignment and handed to the helper together with
            // UpdatePolicy.ALL. It is never shared between calls.
            val cache = mutableMapOf<Any, Any>()
            objectRef.apply { e() }
            objectRef.
                let { ptr ->
                    val key = ptr.b0("author").d()
                    if (null != value) {
                        RealmObjectHelper.a(
                            K0_2.i(A_2.a.g1(ptr.c(), key),
                                value::class,
                                ptr.q(),
                                ptr.N()),
                            value,
                            X7.UpdatePolicy.ALL,
                            cache)
                    }
                    else {
                        // Assigning null writes a null value into the author column, which
                        // detaches the embedded author from this object.
                        n_2().apply {
                            RealmObjectHelper.C(ptr, key, this.i())
                        }.c()
                    }
                }
        }
    }
    var duration: String?
    @Suppress("UNCHECKED_CAST") get() {
        val objectRef = this.objectReference
        return if (null == objectRef) this.unmanagedDuration
        else
        {
            objectRef.
                let { ptr ->
                    val key = ptr.b0("duration").d()
                    val value = A_2.a.n0(m_2.a, ptr.c(), key)
                    // A null type tag maps to a Kotlin null. Any other value is converted to a
                    // String.
                    if (value.l() == ValueType.RLM_TYPE_NULL.b()) {
                        null
                    }
                    else {
                        H_2.a(value).f().j()
                    }
                }
        }
    }
    @Suppress("UNCHECKED_CAST") set(value) {
        val objectRef = this.objectReference
        if (null == objectRef) this.unmanagedDuration = value
        else
        {
            objectRef.apply { e() }
            objectRef.
                let { ptr ->
                    val key = ptr.b0("duration").d()
                    val schemaInfo = ptr.D()
                    val primaryKeyProperty = schemaInfo.f()
                    val primaryKeyColumnKey = if (null != primaryKeyProperty) primaryKeyProperty.d()
                    else null
                    // Writing to the schema's primary key column is rejected with an
                    // IllegalArgumentException naming the class and property. The same guard
                    // appears in every scalar setter.
                    if (null != primaryKeyColumnKey && key == primaryKeyColumnKey) {
                        val primaryKeyMember = schemaInfo.d(primaryKeyColumnKey)!!
                        throw IllegalArgumentException("Cannot update primary key property '${
                            ptr.l()}.${
                            primaryKeyMember.name}'")
                    }
                    // Null clears the column, and any other string is stored as given, including
                    // an empty one.
                    if (null == value) {
                        n_2().apply {
                            RealmObjectHelper.C(ptr, key, this.i())
                        }
                    }
                    else {
                        n_2().apply {
                            RealmObjectHelper.C(ptr, key, this.d(value))
                        }
                    }
                }.c()
        }
    }
    var imageUrl: String?
    @Suppress("UNCHECKED_CAST") get() {
        val objectRef = this.objectReference
        return if (null == objectRef) this.unmanagedImageUrl
        else
        {
            objectRef.
                let { ptr ->
                    val key = ptr.b0("imageUrl").d()
                    val value = A_2.a.n0(m_2.a, ptr.c(), key)
                    if (value.l() == ValueType.RLM_TYPE_NULL.b()) {
                        null
                    }
                    else {
                        H_2.a(value).f().j()
                    }
                }
        }
    }
    @Suppress("UNCHECKED_CAST") set(value) {
        val objectRef = this.objectReference
        if (null == objectRef) this.unmanagedImageUrl = value
        else
        {
            objectRef.apply { e() }
            objectRef.
                let { ptr ->
                    val key = ptr.b0("imageUrl").d()
                    val schemaInfo = ptr.D()
                    val primaryKeyProperty = schemaInfo.f()
                    val primaryKeyColumnKey = if (null != primaryKeyProperty) primaryKeyProperty.d()
                    else null
                    if (null != primaryKeyColumnKey && key == primaryKeyColumnKey) {
                        val primaryKeyMember = schemaInfo.d(primaryKeyColumnKey)!!
                        throw IllegalArgumentException("Cannot update primary key property '${
                            ptr.l()}.${
                            primaryKeyMember.name}'")
                    }
                    if (null == value) {
                        n_2().apply {
                            RealmObjectHelper.C(ptr, key, this.i())
                        }
                    }
                    else {
                        n_2().apply {
                            RealmObjectHelper.C(ptr, key, this.d(value))
                        }
                    }
                }.c()
        }
    }
    var planId: BsonObjectId?
    @Suppress("UNCHECKED_CAST") get() {
        val objectRef = this.objectReference
        return if (null == objectRef) this.unmanagedPlanId
        else
        {
            objectRef.
                let { ptr ->
                    val key = ptr.b0("planId").d()
                    val value = A_2.a.n0(m_2.a, ptr.c(), key)
                    if (value.l() == ValueType.RLM_TYPE_NULL.b()) {
                        null
                    }
                    else {
                        (H_2.a(value).f()).let { realmValue ->
                            // Copy the native object id values into a 12-byte array.
                            val bytes = ByteArray(12)
                            // Each native byte is narrowed with toByte, so values above 127 wrap
                            // to negative: 200 becomes -56 and 255 becomes -1. The list returned
                            // by mapIndexed is discarded; it is used only for its writes into
                            // bytes.
                            realmValue.i().b().mapIndexed { index, b ->
                                bytes[index] = b.toByte()
                            }
                            BsonObjectId(bytes)
                        }
                    }
                }
        }
    }
    @Suppress("UNCHECKED_CAST") set(value) {
        val objectRef = this.objectReference
        if (null == objectRef) this.unmanagedPlanId = value
        else
        {
            objectRef.apply { e() }
            objectRef.
                let { ptr ->
                    val key = ptr.b0("planId").d()
                    val schemaInfo = ptr.D()
                    val primaryKeyProperty = schemaInfo.f()
                    val primaryKeyColumnKey = if (null != primaryKeyProperty) primaryKeyProperty.d()
                    else null
                    if (null != primaryKeyColumnKey && key == primaryKeyColumnKey) {
                        val primaryKeyMember = schemaInfo.d(primaryKeyColumnKey)!!
                        throw IllegalArgumentException("Cannot update primary key property '${
                            ptr.l()}.${
                            primaryKeyMember.name}'")
                    }
                    when (val anyValue: Any? = value) {
                        // Assigning null clears the stored id rather than leaving the previous
                        // value.
                        null -> {
                            n_2().apply {
                                RealmObjectHelper.C(ptr, key, this.i())
                            }
                        }
                        is String -> {
                            n_2().apply {
                                RealmObjectHelper.C(ptr, key, this.d(anyValue))
                            }
                        }
                        is ByteArray -> {
                            n_2().apply {
                                RealmObjectHelper.C(ptr, key, this.p(anyValue))
                            }
                        }
                        is Long -> {
                            n_2().apply {
                                RealmObjectHelper.C(ptr, key, this.m(anyValue))
                            }
                        }
                        is Boolean -> {
                            n_2().apply {
                                RealmObjectHelper.C(ptr, key, this.h(anyValue))
                            }
                        }
                        is P_2 -> {
                            n_2().apply {
                                RealmObjectHelper.C(ptr, key, this.f(anyValue))
                            }
                        }
                        is Float -> {
                            n_2().apply {
                                RealmObjectHelper.C(ptr, key, this.b(anyValue))
                            }
                        }
                        is Double -> {
                            n_2().apply {
                                RealmObjectHelper.C(ptr, key, this.e(anyValue))
                            }
                        }
                        is org.mongodb.kbson.f_2 -> {
                            n_2().apply {
                                RealmObjectHelper.C(ptr, key, this.g(anyValue))
                            }
                        }
                        else -> {
                            n_2().apply {
                                // A non-null planId reaches this branch and is converted through
                                // P() before being written.
                                RealmObjectHelper.C(ptr, key, this.j((anyValue as BsonObjectId).P()))
                            }
                        }
                    }
                }.c()
        }
    }
    var title: String?
    @Suppress("UNCHECKED_CAST") get() {
        val objectRef = this.objectReference
        return if (null == objectRef) this.unmanagedTitle
        else
        {
            objectRef.
                let { ptr ->
                    val key = ptr.b0("title").d()
                    val value = A_2.a.n0(m_2.a, ptr.c(), key)
                    if (value.l() == ValueType.RLM_TYPE_NULL.b()) {
                        null
                    }
                    else {
                        H_2.a(value).f().j()
                    }
                }
        }
    }
    @Suppress("UNCHECKED_CAST") set(value) {
        val objectRef = this.objectReference
        if (null == objectRef) this.unmanagedTitle = value
        else
        {
            objectRef.apply { e() }
            objectRef.
                let { ptr ->
                    val key = ptr.b0("title").d()
                    val schemaInfo = ptr.D()
                    val primaryKeyProperty = schemaInfo.f()
                    val primaryKeyColumnKey = if (null != primaryKeyProperty) primaryKeyProperty.d()
                    else null
                    if (null != primaryKeyColumnKey && key == primaryKeyColumnKey) {
                        val primaryKeyMember = schemaInfo.d(primaryKeyColumnKey)!!
                        throw IllegalArgumentException("Cannot update primary key property '${
                            ptr.l()}.${
                            primaryKeyMember.name}'")
                    }
                    if (null == value) {
                        n_2().apply {
                            RealmObjectHelper.C(ptr, key, this.i())
                        }
                    }
                    else {
                        n_2().apply {
                            RealmObjectHelper.C(ptr, key, this.d(value))
                        }
                    }
                }.c()
        }
    }
    companion object : RealmObjectCompanion {
        override val kClass: KClass<*> = StoreFront_planCollections_workoutplans::class

        override val className: String = "StoreFront_planCollections_workoutplans"

        /**
         * Keys here must match the names passed to b0 in the accessors and the property names in
         * schema(). Renaming a property means changing all three places.
         */
        @Suppress("UNCHECKED_CAST") override val properties: Map<String, KMutableProperty1<StoreFront_planCollections_workoutplans, *>> =
            mapOf("author" to StoreFront_planCollections_workoutplans::author,
                "duration" to StoreFront_planCollections_workoutplans::duration,
                "imageUrl" to StoreFront_planCollections_workoutplans::imageUrl,
                "planId" to StoreFront_planCollections_workoutplans::planId,
                "title" to StoreFront_planCollections_workoutplans::title)

        /**
         * Embedded objects cannot carry a primary key, so this stays null to agree with objectKind
         * below.
         */
        override val primaryKey: KMutableProperty1<*, *>? = null

        override val objectKind: RealmClassKind = RealmClassKind.EMBEDDED

        /**
         * The new instance has no objectReference, so it starts unmanaged with all five properties
         * null.
         */
        override fun newInstance(): Any {
            return StoreFront_planCollections_workoutplans().apply { }
        }

        override fun schema(): Any {
            // Lists the same five properties as the map above, in the same order. author is an
            // object link to the author class, planId an ObjectId, and the rest are strings. Each
            // entry is flagged the same way, matching the nullable Kotlin types.
            return RealmClassImpl(d_2.i.a("StoreFront_planCollections_workoutplans", null, 5L, true, false),
                listOf(h8.e_2.a("author", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, StoreFront_planCollections_workoutplans_author::class, "", true, false, false, false), h8.e_2.a("duration", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false), h8.e_2.a("imageUrl", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false), h8.e_2.a("planId", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT_ID, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false), h8.e_2.a("title", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false)))
        }
    }
}
