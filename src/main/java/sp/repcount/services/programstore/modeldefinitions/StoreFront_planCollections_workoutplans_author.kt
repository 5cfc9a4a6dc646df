package sp.repcount.services.programstore.modeldefinitions

import R8.k_2

import b8.A0_2
import b8.B0_2
import b8.E0_2
import b8.H0_2

import h8.g_2

import io.realm.kotlin.internal.interop.A_2
import io.realm.kotlin.internal.interop.H_2
import io.realm.kotlin.internal.interop.P_2
import io.realm.kotlin.internal.interop.T_2
import io.realm.kotlin.internal.interop.h_2
import io.realm.kotlin.internal.interop.m_2
import io.realm.kotlin.internal.interop.n_2
import io.realm.kotlin.internal.interop.x_2
import io.realm.kotlin.internal.interop.y_2

import s8.d_2

import t8.e_2

import org.mongodb.kbson.BsonObjectId

/**
 * Each property keeps its value in its own backing field until A() attaches an object reference.
 * After that, reads and writes go through the reference instead.
 */
open class StoreFront_planCollections_workoutplans_author : e_2, E0_2 {
    var authorId: BsonObjectId? = null
        get() = when (val reference = T()) {
            null -> field
            else -> {
                val helper = B0_2.a
                val allocator = m_2.a
                // The lookup name must match the name declared in b(). The same holds for every
                // b0(...) call in this class.
                val rawValue = A_2.a.n0(allocator, reference.c(), reference.b0("authorId").d())
                val valueType = rawValue.l()
                // The type tag is checked before any conversion, so a stored null comes back as
                // Kotlin null rather than reaching H_2.
                val nullableValue = when (valueType) {
                    T_2.RLM_TYPE_NULL.b() -> null
                    else -> rawValue
                }
                when (nullableValue) {
                    null -> null
                    else -> {
                        val storedValue = H_2.a(nullableValue).f()
                        val objectIdCompanion = BsonObjectId.Companion
                        // copy the stored object id into a 12-byte array
                        val bytes = ByteArray(12).let { buffer -> storedValue.i().b().forEachIndexed { index, part -> buffer[index] = part.toByte() }; buffer }
                        objectIdCompanion.b(bytes)
                    }
                }
            }
        }
        set(value) {
            // With no reference attached, the setter writes only the backing field and skips every
            // check below.
            when (val reference = T()) {
                null -> field = value
                else -> {
                    val helper = B0_2.a
                    // This runs before the key lookup and the primary key check on every managed
                    // write.
                    reference.e()
                    val key = reference.b0("authorId").d()
                    val metadata = reference.D()
                    val primaryKey = metadata.f().run {
                        val primaryKeyProperty = this
                        when (primaryKeyProperty) {
                            null -> null
                            else -> x_2.a(primaryKeyProperty.d())
                        }
                    }
                    // primary key properties cannot be changed on managed objects
                    when {
                        // Writing to the column that the metadata reports as primary key throws.
                        // No value is written and no allocator is created first.
                        primaryKey != null && x_2.c(key, primaryKey) -> {
                            val property = metadata.d(primaryKey.g())!!
                            val propertyName = property.getName()
                            throw IllegalArgumentException("Cannot update primary key property '${reference.l()}.$propertyName'")
                        }
                    }
                    // One allocator is created per write and released by c() after the value has
                    // been passed to C().
                    val allocator = n_2()
                    when (val transportValue: Any? = value) {
                        // A null value is written as an explicit null through allocator.i(), not
                        // skipped.
                        null -> B0_2.a.C(reference, key, allocator.i())
                        is String -> B0_2.a.C(reference, key, allocator.d(transportValue))
                        is ByteArray -> B0_2.a.C(reference, key, allocator.p(transportValue))
                        is Long -> B0_2.a.C(reference, key, allocator.m(transportValue))
                        is Boolean -> B0_2.a.C(reference, key, allocator.h(transportValue))
                        is P_2 -> B0_2.a.C(reference, key, allocator.f(transportValue))
                        is Float -> B0_2.a.C(reference, key, allocator.b(transportValue))
                        is Double -> B0_2.a.C(reference, key, allocator.e(transportValue))
                        is org.mongodb.kbson.f_2 -> B0_2.a.C(reference, key, allocator.g(transportValue))
                        else -> B0_2.a.C(reference, key, allocator.j((value!!).P()))
                    }
                    allocator.c()
                }
            }
        }
    var iconUrl: String? = null
        get() = when (val reference = T()) {
            null -> field
            else -> {
                val helper = B0_2.a
                val allocator = m_2.a
                val rawValue = A_2.a.n0(allocator, reference.c(), reference.b0("iconUrl").d())
                val valueType = rawValue.l()
                val nullableValue = when (valueType) {
                    T_2.RLM_TYPE_NULL.b() -> null
                    else -> rawValue
                }
                when (nullableValue) {
                    null -> null
                    else -> {
                        val storedValue = H_2.a(nullableValue).f()
                        storedValue.j()
                    }
                }
            }
        }
        set(value) {
            when (val reference = T()) {
                null -> field = value
                else -> {
                    val helper = B0_2.a
                    reference.e()
                    val key = reference.b0("iconUrl").d()
                    val metadata = reference.D()
                    val primaryKey = metadata.f().run {
                        val primaryKeyProperty = this
                        when (primaryKeyProperty) {
                            null -> null
                            else -> x_2.a(primaryKeyProperty.d())
                        }
                    }
                    // primary key properties cannot be changed on managed objects
                    when {
                        primaryKey != null && x_2.c(key, primaryKey) -> {
                            val property = metadata.d(primaryKey.g())!!
                            val propertyName = property.getName()
                            throw IllegalArgumentException("Cannot update primary key property '${reference.l()}.$propertyName'")
                        }
                    }
                    val allocator = n_2()
                    // Only null and String can reach this point. Null is written explicitly, and
                    // any string, including an empty one, goes through allocator.d().
                    when (val transportValue = value) {
                        null -> B0_2.a.C(reference, key, allocator.i())
                        else -> B0_2.a.C(reference, key, allocator.d(transportValue))
                    }
                    allocator.c()
                }
            }
        }
    var name: String? = null
        get() = when (val reference = T()) {
            null -> field
            else -> {
                val helper = B0_2.a
                val allocator = m_2.a
                val rawValue = A_2.a.n0(allocator, reference.c(), reference.b0("name").d())
                val valueType = rawValue.l()
                val nullableValue = when (valueType) {
                    T_2.RLM_TYPE_NULL.b() -> null
                    else -> rawValue
                }
                when (nullableValue) {
                    null -> null
                    else -> {
                        val storedValue = H_2.a(nullableValue).f()
                        storedValue.j()
                    }
                }
            }
        }
        set(value) {
            when (val reference = T()) {
                null -> field = value
                else -> {
                    val helper = B0_2.a
                    reference.e()
                    val key = reference.b0("name").d()
                    val metadata = reference.D()
                    val primaryKey = metadata.f().run {
                        val primaryKeyProperty = this
                        when (primaryKeyProperty) {
                            null -> null
                            else -> x_2.a(primaryKeyProperty.d())
                        }
                    }
                    // primary key properties cannot be changed on managed objects
                    when {
                        primaryKey != null && x_2.c(key, primaryKey) -> {
                            val property = metadata.d(primaryKey.g())!!
                            val propertyName = property.getName()
                            throw IllegalArgumentException("Cannot update primary key property '${reference.l()}.$propertyName'")
                        }
                    }
                    val allocator = n_2()
                    when (val transportValue = value) {
                        null -> B0_2.a.C(reference, key, allocator.i())
                        else -> B0_2.a.C(reference, key, allocator.d(transportValue))
                    }
                    allocator.c()
                }
            }
        }
    /**
     * This is set only through A(). It stays null for instances built by the constructor or by the
     * companion's f().
     */
    private var objectReference: H0_2? = null

    override fun A(reference: H0_2?) {
        objectReference = reference
    }

    override fun T(): H0_2? {
        return objectReference
    }

    override fun equals(other: Any?): Boolean {
        // equals, hashCode and toString all delegate to B0_2.a rather than comparing the three
        // properties here.
        return B0_2.a.z(this, other)
    }
    override fun hashCode(): Int {
        return B0_2.a.A(this)
    }
    override fun toString(): String {
        return B0_2.a.B(this)
    }

    companion object : A0_2 {
        private var kotlinClass = StoreFront_planCollections_workoutplans_author::class
        private var className = "StoreFront_planCollections_workoutplans_author"
        /**
         * The keys must match the property names given in b() and the names passed to b0(...)
         * above.
         */
        private var fields = mapOf(
            "authorId" to StoreFront_planCollections_workoutplans_author::authorId,
            "iconUrl" to StoreFront_planCollections_workoutplans_author::iconUrl,
            "name" to StoreFront_planCollections_workoutplans_author::name
        )
        /**
         * There is no primary key, so g() returns null.
         */
        private var primaryKey: k_2? = null
        /**
         * The class is registered as EMBEDDED.
         */
        private var classKind = d_2.EMBEDDED

        override fun a(): d_2 = classKind

        override fun c(): String = className

        override fun d() = kotlinClass

        override fun e() = fields

        /**
         * The new instance has no object reference, so its properties start as null backing
         * fields.
         */
        override fun f(): Any = StoreFront_planCollections_workoutplans_author()

        override fun g(): k_2? = primaryKey

        override fun b(): Any {
            // The 3L matches the three entries in the properties list below. Adding or removing a
            // property means changing both.
            val schema = io.realm.kotlin.internal.interop.d_2.i.a("StoreFront_planCollections_workoutplans_author", null, 3L, true, false).run {
                val properties = listOf(
                    h8.e_2.a(
                        "authorId",
                        "",
                        y_2.RLM_PROPERTY_TYPE_OBJECT_ID,
                        h_2.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        true,
                        false,
                        false,
                        false
                    ),
                    h8.e_2.a(
                        "iconUrl",
                        "",
                        y_2.RLM_PROPERTY_TYPE_STRING,
                        h_2.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        true,
                        false,
                        false,
                        false
                    ),
                    h8.e_2.a(
                        "name",
                        "",
                        y_2.RLM_PROPERTY_TYPE_STRING,
                        h_2.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        true,
                        false,
                        false,
                        false
                    )
                )
                // This passes the same receiver together with the property list to g_2. Its result
                // becomes the schema that b() returns.
                g_2(this, properties)
            }
            return schema
        }
    }
}
