package sync

import app.di2.ComponentProviders
import java.io.File

/**
 * The app's link to the program store server: where the realms it serves are kept on the device.
 */
class AppRealm private constructor() {

    companion object {
        private val instance = AppRealm()

        fun getInstance(): AppRealm = instance
    }

    /**
     * Null until the folder can be created under the app's files.
     */
    fun getRealmDirectory(): String? {
        val directory = File(ComponentProviders.globalComponentProvider().application.filesDir, "store")
        return if (directory.isDirectory || directory.mkdirs()) directory.absolutePath else null
    }
}
