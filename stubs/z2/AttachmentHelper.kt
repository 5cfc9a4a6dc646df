// Stand-in for the help-desk SDK's upload helper (z2.AttachmentHelper): a picked file as a multipart form part.
package z2

import android.content.ContentResolver
import android.net.Uri
import java.io.FileNotFoundException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class AttachmentHelper(private val contentResolver: ContentResolver) {
    fun createPart(uri: Uri, mimeType: String, name: String): MultipartBody.Part {
        val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: throw FileNotFoundException(uri.toString())
        return MultipartBody.Part.createFormData(name, uri.lastPathSegment, bytes.toRequestBody(mimeType.toMediaTypeOrNull()))
    }
}
