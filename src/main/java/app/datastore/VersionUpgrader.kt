package app.datastore

import com.melvinia.beacon.internal.core.model.SdkVersion

internal object VersionUpgrader {

    fun upgradeIfNewer(
        oldVersion: SdkVersion,
        newVersion: SdkVersion,
        onUpgrade: () -> Unit
    ) {
        // onUpgrade runs only when compareTo returns exactly 1. Equal or older versions do
        // nothing.
        val comparison = newVersion.compareTo(oldVersion)

        // -1 is curr < other
        // 0 is curr == other
        // 1 is curr > other
        if (comparison == 1) {
            onUpgrade()
        }
    }
}
