/*
 * Keeps sync bookkeeping in the default SharedPreferences and reads version markers from Firebase
 * Storage custom metadata. After a sync, lastSynced is meant to hold the metadata's
 * updatedTimeMillis, and isMetadataUpToDate compares the two exactly. The realm and base version
 * keys live in Keys. A missing base version reads as -1, and a missing realm version counts as
 * legacy.
 */
package app.sync2

import android.content.Context
import androidx.preference.PreferenceManager
import com.google.firebase.storage.StorageMetadata
import timber.log.Timber

class SyncPrefs {
    fun setBaseVersion(i: Int, context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("baseVersion", i).apply()
    }


    fun clearLastSynced(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("lastSynced").apply()
    }

    /**
     * Returns -1 when the metadata or the key is missing. A non-numeric value makes toInt throw
     * NumberFormatException.
     */
    fun getBaseVersion(metadata: StorageMetadata?): Int {
        return metadata?.getCustomMetadata(baseVersionKey)?.toInt() ?: -1
    }

    fun getLastSynced(context: Context): Long {
        // Returns -1 if nothing has been stored yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("lastSynced", -1)
    }

    fun getLastSyncedLocalUpdate(context: Context): Long {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("lastSyncedLocalUpdate", -1)
    }

    /**
     * Uses exact equality, so any difference makes this false. This includes the -1 returned
     * before the first sync, unless the metadata itself reports -1.
     */
    fun isMetadataUpToDate(metadata: StorageMetadata, context: Context): Boolean {
        val updateTime = metadata.updatedTimeMillis
        val localLastUpdate = getLastSynced(context)
        Timber.d("Storage metadata last updated %d", updateTime)
        Timber.d("Local last updated %d", localLastUpdate)
        return updateTime == localLastUpdate
    }

    fun isLegacyMetadata(storageMetadata: StorageMetadata): Boolean {
        val version = storageMetadata.getCustomMetadata(realmVersionKey)
        // "37" or any lower number counts as legacy, while "38" does not. A missing key is also
        // legacy, and a non-numeric value throws.
        return version == null || Integer.parseInt(version) <= 37
    }

    fun setLastSynced(timeMillis: Long, context: Context) {
        Timber.d("Setting new sync date to %d", timeMillis)
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("lastSynced", timeMillis).apply()
    }

    fun setLastSyncedLocalUpdate(context: Context, lastUpdate: Long) {
        if (Timber.treeCount != 0) Timber.d("Updating last local update to $lastUpdate")
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("lastSyncedLocalUpdate", lastUpdate).apply()
    }

    companion object Keys {
        val realmVersionKey = "realmVersion"
        val baseVersionKey = "baseVersion"
    }
}
