/*
 * Maps two stored preferences to an AppCompat night mode and lets the user flip between day and
 * night. toggleNightMode writes the preferences based on the mode currently shown, then
 * applyNightMode reads them back and applies the result.
 */
package app.config

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager

abstract class NightModeHelper {
	companion object {
		fun applyNightMode(context: Context) {
			//check the preference
			val prefs = PreferenceManager.getDefaultSharedPreferences(context)
			val alwaysNight = prefs.getBoolean("alwaysNightPref", false)
			val followSystem = prefs.getBoolean("followSystemNightPref", true)
			// alwaysNight wins over followSystem, and with both false the mode is forced to day.
			// The defaults give follow-system.
			val mode = when {
				alwaysNight -> AppCompatDelegate.MODE_NIGHT_YES
				followSystem -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
				else -> AppCompatDelegate.MODE_NIGHT_NO
			}
			AppCompatDelegate.setDefaultNightMode(mode)
		}

		fun isNightModeActive(context: Context): Boolean {
			val currentMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
			return currentMode == Configuration.UI_MODE_NIGHT_YES
		}

		fun toggleNightMode(context: Context) {
			//check the preference
			val prefs = PreferenceManager.getDefaultSharedPreferences(context)
			// Turning off followSystem makes the toggle stick, because otherwise alwaysNight=false
			// would still resolve to follow-system.
			prefs.edit().putBoolean("followSystemNightPref", false).apply()
			if (isNightModeActive(context)) {
				prefs.edit().putBoolean("alwaysNightPref", false).apply()
			} else {
				prefs.edit().putBoolean("alwaysNightPref", true).apply()
			}
			applyNightMode(context)
		}
	}
}
