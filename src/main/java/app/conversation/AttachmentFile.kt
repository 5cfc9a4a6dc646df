package app.conversation

import android.net.Uri

/**
 * A file picked to go with a message: where it is, its name and type.
 */
data class AttachmentFile(
    val originalUri: String,
    val fileName: String,
    val mimeType: String
) {
    val originalUriAsUri: Uri
        get() = Uri.parse(originalUri)
}
