/*
 * Keeps observable data in step with one shared preference while it has active observers.
 * Activation loads the current value and starts listening, deactivation stops listening, and
 * subclasses decide how the value is read.
 */
package app.config

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

abstract class PreferenceLiveData<T>(
    val sharedPrefs: SharedPreferences,
    private val key: String,
    private val defaultValue: T,
) : LiveData<T>() {

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == this.key) {
            value = readValue(key!!, defaultValue)
        }
    }

    abstract fun readValue(key: String, defaultValue: T): T

    override fun onActive() {
        super.onActive()
        // Reading here picks up changes made while nothing was listening.
        value = readValue(key, defaultValue)
        sharedPrefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(listener)
        super.onInactive()
    }
}
