/*
 * Holds one screen update: optional progress, an optional dialog and an optional backup URI.
 */
package app.init

import android.net.Uri
import app.config.DialogMessageData
import app.config.ProgressData

data class InitViewState(
    val progress: ProgressData? = null,
    val dialogMessageData: DialogMessageData? = null,
    val backup: Uri? = null,
)
