/*
 * Decides whether to show the changelog by comparing the installed version code with the one saved
 * under "changelogVersionViewed" in the default shared preferences. A one-shot flag in
 * UserPrefsHolder forces a single display. markChangelogViewed stores the current version code, so
 * later checks return false until the version code changes.
 */
package app.main

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import androidx.preference.PreferenceManager
import app.config.IconTinter
import app.di2.ComponentProviders
import app.userdefaults.UserPrefsHolder

class ChangelogVersionChecker(private var context: Context) {
    private val iconTinter : IconTinter =
        ComponentProviders.globalComponentProvider().iconTinter()

    private fun getVersionCode(): Int {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // The long version code is narrowed to Int, so values outside the Int range wrap.
        return PackageInfoCompat.getLongVersionCode(packageInfo).toInt()
    }

    private fun getChangelogVersionViewed(): Int {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Returns 0 when nothing was stored yet, so a fresh install compares 0 with the current
        // version code.
        return sharedPreferences.getInt("changelogVersionViewed", 0)
    }

    fun markChangelogViewed() {
        val currentVersionCode = getVersionCode()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // apply() writes asynchronously, but the new value is visible to later reads in this
        // process at once.
        sharedPreferences.edit().putInt("changelogVersionViewed", currentVersionCode).apply()
    }

    fun shouldShowChangelog(): Boolean {
        if (UserPrefsHolder.forceShowChangelog) {
            // The flag is cleared before returning, so forcing affects only one call.
            UserPrefsHolder.forceShowChangelog = false
            return true
        }
        // Example: a stored 2600 with current 2700 gives true. A stored 2670 gives false whatever
        // the current version is.
        val changelogViewed = getChangelogVersionViewed()
        // shown only when the last viewed version is older than both the current one and 2670
        return changelogViewed < getVersionCode() && 2670 > changelogViewed
    }

    companion object
}
