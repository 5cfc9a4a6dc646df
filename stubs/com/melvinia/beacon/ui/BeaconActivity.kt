// Stand-in for the help-desk SDK's screens (com.melvinia.beacon.ui.BeaconActivity, the base of its help screens): opens the help screen the app asks for. Each screen under it shows the project's own layout through its binding, loads it from the help-desk service (the project's MockBeaconService) and reads the store (SharedPrefsDatastore); BeaconActivityPolicy decides its way back.
package com.melvinia.beacon.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import app.beacon.mock.BeaconService
import app.conversation.AttachmentFile
import app.datastore.SharedPrefsDatastore
import app.support.beacon.BeaconActivityPolicy
import colors.BeaconColors
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.melvinia.beacon.internal.presentation.common.widget.attachment.AttachmentsContainerView
import com.melvinia.beacon.internal.presentation.ui.image.FullScreenImageActivity
import com.melvinia.beacon.internal.presentation.ui.navigate.CustomNavigateActivity
import com.melvinia.beacon.model.BeaconScreens
import di.SdkKoin
import di.SdkKoinComponent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import ui.extensions.applyButtonColors
import ui.extensions.applyInputColors
import ui.extensions.applyInputErrorState
import ui.extensions.clearErrorIfFilled

open class BeaconActivity : AppCompatActivity(), SdkKoinComponent {

    protected val service: BeaconService by inject()
    internal val datastore: SharedPrefsDatastore by inject()
    protected val colors: BeaconColors by inject()
    private val policy: BeaconActivityPolicy by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        SdkKoin.start(this)
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this) { policy.handleBack(this@BeaconActivity) }
    }

    /** The screen's bar: its title, and the way back where the policy shows one. */
    protected fun setUpToolbar(toolbar: Toolbar, title: CharSequence) {
        toolbar.title = title
        toolbar.setBackgroundColor(colors.backgroundColor())
        toolbar.setTitleTextColor(colors.textColor())
        if (policy.shouldShowFor(this)) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            toolbar.navigationIcon?.setTint(colors.textColor())
            toolbar.setNavigationContentDescription(androidx.appcompat.R.string.abc_action_bar_up_description)
            toolbar.setNavigationOnClickListener { policy.handleBack(this) }
        }
    }

    /** A form field in the brand's colors; its error goes once it is filled. */
    protected fun setUpField(field: TextInputLayout) {
        field.applyInputColors(colors)
        field.editText?.doAfterTextChanged { text ->
            if (text != null) field.clearErrorIfFilled(text, colors)
            if (!text.isNullOrEmpty()) field.error = null
        }
    }

    protected fun showFieldError(field: TextInputLayout, show: Boolean, message: Int) {
        field.applyInputErrorState(show, colors)
        field.error = if (show) getString(message) else null
    }

    protected fun setUpSendButton(button: MaterialButton, send: () -> Unit) {
        button.applyButtonColors(colors)
        button.setBackgroundColor(colors.backgroundColor())
        button.setOnClickListener { send() }
    }

    open fun navigateBack() {
        finish()
    }

    /** Runs [block] (calls to the help-desk service) while the screen lives; a failure goes to [onError]. */
    protected fun load(onError: (Exception) -> Unit, block: suspend () -> Unit): Job = lifecycleScope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onError(e)
        }
    }

    /** The files picked to go with a message (on the screens that send one). */
    protected val attachments = ArrayList<AttachmentFile>()
    private var attachmentList: AttachmentsContainerView? = null
    private val pickAttachment = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            attachments += attachmentFile(uri)
            showAttachments()
        }
    }

    /** [list] shows the attachments, [addButton] picks another. */
    protected fun setUpAttachments(list: AttachmentsContainerView, addButton: View) {
        attachmentList = list
        addButton.contentDescription = getString(R.string.hs_beacon_attachment)
        addButton.setOnClickListener { pickAttachment.launch("*/*") }
        showAttachments()
    }

    private fun showAttachments() {
        attachmentList?.render(attachments, ::openAttachment) { file ->
            attachments -= file
            showAttachments()
        }
    }

    protected fun attachmentFile(uri: Uri): AttachmentFile {
        val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment.orEmpty()
        val type = contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
        return AttachmentFile(uri.toString(), name, type ?: "application/octet-stream")
    }

    /** An image opens full screen; other files are left to the apps that show them. */
    protected fun openAttachment(file: AttachmentFile) {
        if (file.mimeType.startsWith("image/")) {
            startActivity(FullScreenImageActivity.intent(this, file.originalUri, file.fileName, file.mimeType))
        } else {
            startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(file.originalUriAsUri, file.mimeType))
        }
    }

    companion object {
        const val EXTRA_SCREEN = "standin.beacon.screen"
        const val EXTRA_ARGS = "standin.beacon.args"

        @JvmStatic
        fun open(context: Context) {
            open(context, BeaconScreens.DEFAULT, ArrayList())
        }

        @JvmStatic
        fun open(context: Context, screen: BeaconScreens, args: ArrayList<String>) {
            context.startActivity(
                Intent(context, CustomNavigateActivity::class.java)
                    .putExtra(EXTRA_SCREEN, screen.name)
                    .putStringArrayListExtra(EXTRA_ARGS, args)
            )
        }
    }
}
