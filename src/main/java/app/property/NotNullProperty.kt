/*
 * Delegate that stores a non-null value and throws IllegalStateException on a read before the
 * first set, much like lateinit.
 */
package app.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class NotNullProperty<T : Any> : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value ?: error("Property ${property.name} should be initialized before get.")
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }

    /**
     * Shows whether a value has been set, without throwing as getValue would.
     */
    override fun toString() = "NotNullProperty(${if(value != null) "value=$value" else "value not initialized yet"})"
}
