/*
 * Resolves a named file inside a datastore subfolder of the application's files directory.
 */
package app.datastore2

import android.content.Context
import java.io.File

internal fun Context.datastoreFile(fileName: String): File {
    return File(applicationContext.filesDir, "datastore/$fileName")
}
