/*
 * Exposes one long preference as observable data, falling back to the given default when it is
 * unset.
 */
package app.config

import android.content.SharedPreferences

class LongPreferenceLiveData(sharedPrefs: SharedPreferences, key: String, defaultValue: Long) :
    PreferenceLiveData<Long>(sharedPrefs, key, defaultValue) {
    override fun readValue(key: String, defaultValue: Long) =
        sharedPrefs.getLong(key, defaultValue)
}
