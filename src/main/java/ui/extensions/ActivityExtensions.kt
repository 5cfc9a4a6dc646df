/*
 * Activity helpers for reading intent extras, finishing with a result, and launching system
 * intents. openFileWithChooser turns a file path into a content URI under the app's FileProvider
 * authority and grants read access so the chosen viewer can open it. openDocumentPicker starts a
 * single-file picker whose result returns under request code 1009.
 */
package ui.extensions

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.melvinia.beacon.internal.presentation.common.BeaconFileProvider
import java.io.File

fun Activity.getExtraOrEmpty(key: String): String = intent.getStringExtra(key).orEmpty()

fun Activity.finishWithResult(resultCode: Int) {
  setResult(resultCode)
  finish()
}

fun Activity.finishWithResultPayload(
  resultCode: Int,
  payload: Bundle
) {
  setResult(resultCode, Intent().putExtras(payload))
  finish()
}

fun Activity.openFileWithChooser(uri: Uri) {
  // Only the URI's path is used, and a URI with no path throws here.
  val file = File(uri.path!!)
  val fileUri = FileProvider.getUriForFile(
      this,
      applicationContext.packageName + BeaconFileProvider.authoritySuffix(),
      file
  )

  val myMime: MimeTypeMap = MimeTypeMap.getSingleton()
  val newIntent = Intent(Intent.ACTION_VIEW)
  val mimeType = myMime.getMimeTypeFromExtension(
      MimeTypeMap.getFileExtensionFromUrl(fileUri.toString())
  )

  newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
      Intent.FLAG_ACTIVITY_CLEAR_TOP
  newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
  newIntent.setDataAndType(
      fileUri,
      mimeType?.takeIf { mimeType.isNotEmpty() } ?: "*/*"
  )

  startActivity(Intent.createChooser(newIntent, "Select an application to open the file"))
}

fun Activity.isLandscape() =
  resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun Activity.openDocumentPicker() {
  val i = Intent(Intent.ACTION_OPEN_DOCUMENT)
  i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
  i.addCategory(Intent.CATEGORY_OPENABLE)
  i.type = "*/*"
  // The picked document comes back to onActivityResult with request code 1009.
  startActivityForResult(i, 1009)
}
