package app.config

import android.content.SharedPreferences

abstract class PreferenceLiveData<T>(
    val sharedPrefs: SharedPreferences,
    private val key: String,
    private val defaultValue: T,
) : androidx.lifecycle.B_2<T>() {

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == this.key) {
            // Only the matching key gets here, so a null key never reaches the !!.
            q(readValue(key!!, defaultValue))
        }
    }

    abstract fun readValue(key: String, defaultValue: T): T

    override fun l() {
        super.l()
        // The current value is pushed before listening, so no change is missed.
        q(readValue(key, defaultValue))
        sharedPrefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun m() {
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(listener)
        super.m()
    }
}
