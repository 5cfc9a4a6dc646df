package app.config

import android.content.Context
import android.content.pm.PackageManager

/**
 * Retrieves the version name from the package info in the given [context].
 *
 * @param context The context to use to retrieve the package info.
 * @return The version name.
 */
fun getAppVersionName(context: Context): String {
    // If the package cannot be found, an empty string is returned instead of an exception.
    return try {
        context.packageManager.getPackageInfo(context.packageName, 0)?.versionName.toString()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
