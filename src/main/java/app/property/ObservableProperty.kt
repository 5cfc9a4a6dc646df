/*
 * Base delegate holding one value. Subclasses veto writes through shouldSetValue and react to
 * accepted ones in afterChange.
 */
package app.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(private var value: V) : ReadWriteProperty<Any?, V> {
    protected open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {}
    protected abstract fun shouldSetValue(property: KProperty<*>, oldValue: V, newValue: V): Boolean

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        // A rejected write leaves the stored value unchanged and skips afterChange.
        if (!shouldSetValue(property, oldValue, value)) {
            return
        }
        this.value = value
        // Runs after the store, so reading the property inside afterChange already gives newValue.
        afterChange(property, oldValue, value)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    override fun toString() = "ObservableProperty(value=$value)"
}
