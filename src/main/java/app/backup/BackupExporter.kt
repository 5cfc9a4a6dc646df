/*
 * Writes app data into files in the application cache directory, either as a comma-separated
 * export or as a copy of the default Realm. Both public methods first clear any earlier file of
 * the same name through prepareCacheFile and return that File. The CSV path streams on the IO
 * dispatcher and rethrows failures, while the backup path deletes the Realm behind its
 * configuration before copying the default Realm into it.
 */
package app.backup

import android.app.Application
import app.config.CsvExporter
import app.init.SyncListener
import app.logging.Logger
import app.realm.facade.SetViewModel
import app.realm.facade.DatabaseManager
import app.realm.facade.RealmUtils2
import io.realm.kotlin.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

class BackupExporter(
    val excelExport: CsvExporter,
    private val crypt: SetViewModel,
    private val realmConfigurationFactory: DatabaseManager,
    private val context: Application
) {

    companion object {
        private const val backupFileName = "backup.rdb"
        private const val csvFileName = "repcount_csv_export.csv"
    }

    /**
     * The configuration is built once from the backup file name and is shared by closeRealm and
     * backup.
     */
    private var realmConfig = realmConfigurationFactory.createConfiguration(backupFileName)

    private fun closeRealm() {
        Realm.deleteRealm(realmConfig)
    }

    /**
     * Returns a File for the name inside the cache directory; an existing file is deleted, but no
     * new file is created here.
     */
    private fun prepareCacheFile(name: String): File {
        val cacheDir = context.cacheDir
        val cacheFile: File = File(cacheDir.toString() + File.separator + name)
        if (cacheFile.exists()) {
            cacheFile.delete()
        }
        return cacheFile
    }

    suspend fun exportCsv(listener: SyncListener): File {
        val cacheFile = prepareCacheFile(csvFileName)

        try {
            withContext(Dispatchers.IO) {
                FileOutputStream(cacheFile).use { fos ->
                    excelExport.export(",", fos, listener)
                }
            }
            return cacheFile
        } catch (e: Exception) {
            if (Logger.loggerCount != 0) {
                Logger.log("Failed to export CSV")
            }
            // Logging happens only when at least one logger is registered, and the exception still
            // reaches the caller.
            throw e // Rethrow to let caller handle the failure
        }
    }

    suspend fun backup(): File {
        closeRealm()
        val cacheFile = prepareCacheFile(backupFileName)
        RealmUtils2.getDefaultRealm("Backup").writeCopyTo(realmConfig)
        return cacheFile
    }

}
