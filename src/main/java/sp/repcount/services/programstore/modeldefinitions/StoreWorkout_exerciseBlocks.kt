package sp.repcount.services.programstore.modeldefinitions

import R8.k_2
import b8.A0_2
import b8.B0_2
import b8.E0_2
import b8.H0_2
import b8.S_2
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.internal.interop.A_2
import io.realm.kotlin.internal.interop.H_2
import io.realm.kotlin.internal.interop.T_2
import io.realm.kotlin.internal.interop.h_2
import io.realm.kotlin.internal.interop.m_2
import io.realm.kotlin.internal.interop.n_2
import io.realm.kotlin.internal.interop.y_2
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmList
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import s8.d_2

open class StoreWorkout_exerciseBlocks : EmbeddedRealmObject, E0_2 {
  // Unmanaged objects keep their values in the backing fields; managed ones go through the realm.
  var exercises: RealmList<StoreWorkout_exerciseBlocks_exercises> = realmListOf()
    get() {
      val reference = T()
      return if (reference == null) {
        field
      } else {
        val elementClass = StoreWorkout_exerciseBlocks_exercises::class
        val elementCompanion = f8.d_2.a(elementClass)
        // Collection operator matching the element type
        val operatorType = if (elementCompanion == null) {
          if (elementClass == RealmAny::class) b8.m_2.REALM_ANY else b8.m_2.PRIMITIVE
        } else {
          if (elementCompanion.a() == d_2.EMBEDDED) b8.m_2.EMBEDDED_OBJECT else b8.m_2.REALM_OBJECT
        }
        B0_2.x(reference, reference.b0("exercises"), elementClass, operatorType)
      }
    }
    set(value) {
      val reference = T()
      if (reference == null) {
        field = value
      } else {
        val updatePolicy = X7.m_2.ALL
        val elementClass = StoreWorkout_exerciseBlocks_exercises::class
        val elementCompanion = f8.d_2.a(elementClass)
        val operatorType = if (elementCompanion == null) {
          if (elementClass == RealmAny::class) b8.m_2.REALM_ANY else b8.m_2.PRIMITIVE
        } else {
          if (elementCompanion.a() == d_2.EMBEDDED) b8.m_2.EMBEDDED_OBJECT else b8.m_2.REALM_OBJECT
        }
        val list = B0_2.x(reference, reference.b0("exercises"), elementClass, operatorType)
        // Assigning the same managed list to itself leaves it untouched
        if (value !is S_2<*> || !A_2.a0(list.a0(), value.a0())) {
          // Clearing first would also empty value when it is this same list, which is why the
          // identity check above must stay ahead of the clear.
          list.clear()
          // Elements are appended after the now-empty list's size, so the stored order follows
          // value's order.
          list.b0().g(list.size, value, updatePolicy, LinkedHashMap())
        }
      }
    }

  var rest: Long? = null
    get() {
      val reference = T()
      return if (reference == null) {
        field
      } else {
        val value = A_2.n0(m_2, reference.c(), reference.b0("rest").d())
        // A stored null comes back as Kotlin null, and any other value is read out as a number.
        if (value.l() == T_2.RLM_TYPE_NULL.b()) null else H_2.a(value).f().g()
      }
    }
    set(value) {
      val reference = T()
      if (reference == null) {
        field = value
      } else {
        reference.e()
        val key = reference.b0("rest").d()
        val metadata = reference.D()
        val primaryKey = metadata.f()?.d()
        // Writing to the class's primary-key column is refused with IllegalArgumentException
        // before any value is allocated.
        if (primaryKey != null && key == primaryKey) {
          val name = metadata.d(primaryKey)!!.name
          throw IllegalArgumentException("Cannot update primary key property '${reference.l()}.$name'")
        }
        val allocator = n_2()
        if (value == null) {
          B0_2.C(reference, key, allocator.i())
        } else if ((value as Any) is String) {
          B0_2.C(reference, key, allocator.d(value as Any as String))
        } else if ((value as Any) is ByteArray) {
          B0_2.C(reference, key, allocator.p(value as Any as ByteArray))
        } else {
          B0_2.C(reference, key, allocator.m(value))
        }
        allocator.c()
      }
    }

  var type: String? = null
    get() {
      val reference = T()
      return if (reference == null) {
        field
      } else {
        val value = A_2.n0(m_2, reference.c(), reference.b0("type").d())
        // A stored null comes back as Kotlin null, and any other value is read out as a string.
        if (value.l() == T_2.RLM_TYPE_NULL.b()) null else H_2.a(value).f().j()
      }
    }
    set(value) {
      val reference = T()
      if (reference == null) {
        field = value
      } else {
        reference.e()
        val key = reference.b0("type").d()
        val metadata = reference.D()
        val primaryKey = metadata.f()?.d()
        // The same primary-key guard as for rest, raised before the string is allocated.
        if (primaryKey != null && key == primaryKey) {
          val name = metadata.d(primaryKey)!!.name
          throw IllegalArgumentException("Cannot update primary key property '${reference.l()}.$name'")
        }
        val allocator = n_2()
        if (value == null) {
          B0_2.C(reference, key, allocator.i())
        } else {
          B0_2.C(reference, key, allocator.d(value))
        }
        allocator.c()
      }
    }

  private var objectReference: H0_2? = null

  /**
   * Until this sets a reference, T() returns null and the accessors use the backing fields.
   */
  override fun A(d1: H0_2?) {
    objectReference = d1
  }

  override fun T(): H0_2? = objectReference

  override fun equals(other: Any?): Boolean = B0_2.z(this, other)

  override fun hashCode(): Int = B0_2.A(this)

  override fun toString(): String = B0_2.B(this)

  companion object: A0_2 {
    override fun c(): String = className

    override fun e(): Map<String, KMutableProperty1<StoreWorkout_exerciseBlocks, *>> = propertyMap

    override fun d(): KClass<StoreWorkout_exerciseBlocks> = modelClass

    override fun g(): k_2? = schema

    override fun a(): d_2 = objectType

    // Returns a new unmanaged instance, which holds its values in the backing fields until a
    // reference is attached.
    override fun f(): Any = StoreWorkout_exerciseBlocks()

    override fun b(): Any { val properties =
        listOf(
                h8.e_2.a("exercises", "", y_2.RLM_PROPERTY_TYPE_OBJECT, h_2.RLM_COLLECTION_TYPE_LIST, StoreWorkout_exerciseBlocks_exercises::class, "", false, false, false, false),
        h8.e_2.a("rest", "", y_2.RLM_PROPERTY_TYPE_INT, h_2.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
        h8.e_2.a("type", "", y_2.RLM_PROPERTY_TYPE_STRING, h_2.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false)            )
        // 3L agrees with the three entries in properties, and true agrees with objectType being
        // EMBEDDED, so both must change together when a field is added or the type changes.
        return h8.g_2(
            io.realm.kotlin.internal.interop.d_2.i.a(
                    "StoreWorkout_exerciseBlocks",
                    null,
                    3L,
                    true,
                    false),
            properties)
    }

    private val modelClass = StoreWorkout_exerciseBlocks::class

    private val className = "StoreWorkout_exerciseBlocks"

    // Keys must spell the property names exactly as the schema and the getters' column lookups do,
    // since all three match on these strings.
    private val propertyMap: Map<String, KMutableProperty1<StoreWorkout_exerciseBlocks, *>> = mapOf(
        "exercises" to StoreWorkout_exerciseBlocks::exercises,
        "rest" to StoreWorkout_exerciseBlocks::rest,
        "type" to StoreWorkout_exerciseBlocks::type
            )

    private val objectType = d_2.EMBEDDED

    private val schema: k_2? = null
  }
}
