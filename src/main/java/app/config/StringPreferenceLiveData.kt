/*
 * A LiveData over one string preference. readValue casts the untyped default to String? and reads
 * the key from the shared preferences.
 */
package app.config

import android.content.SharedPreferences

internal class StringPreferenceLiveData(sharedPrefs: SharedPreferences, key: String,
												defaultValue: String?) : PreferenceLiveData<Any?>(sharedPrefs, key, defaultValue) {

	override fun readValue(key: String, defaultValue: Any?): Any? {
		return getString3(key, defaultValue as String?)
	}

	fun getString3(key: String, defaultValue: String?): String? {
		return sharedPrefs.getString(key, defaultValue)
	}
}
