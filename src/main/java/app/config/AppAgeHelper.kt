/*
 * Reports whole days since the app's first install by flooring elapsed milliseconds over
 * 86,400,000; returns -1 when the lookup fails or elapsed time is not positive.
 */
package app.config

import android.content.Context

abstract class AppAgeHelper {
	companion object {
		fun getAppAgeInDays(context: Context): Long {
			try {
				val installedTime = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
				val ageInMillis = System.currentTimeMillis() - installedTime
				if (ageInMillis > 0) {
					return ageInMillis / (24 * 60 * 60 * 1000)
				}
			} catch (e: Exception) {
				// may get NameNotFoundException
			}
			return -1
		}
	}
}
