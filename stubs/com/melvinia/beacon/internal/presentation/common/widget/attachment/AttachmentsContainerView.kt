// Stand-in for the help-desk SDK's attachment list (com.melvinia.beacon.internal.presentation.common.widget.attachment.AttachmentsContainerView): a row a file (AttachmentItemBinding), which opens on a tap and goes on its delete button.
package com.melvinia.beacon.internal.presentation.common.widget.attachment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.conversation.AttachmentFile
import extensions.hide
import ui.binding.AttachmentItemBinding

class AttachmentsContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun render(attachments: List<AttachmentFile>, onOpen: (AttachmentFile) -> Unit, onDelete: ((AttachmentFile) -> Unit)?) {
        removeAllViews()
        attachments.forEach { file ->
            val item = AttachmentItemBinding.inflate(LayoutInflater.from(context), this, true)
            item.attachmentFileName.text = file.fileName
            item.attachmentItemFileSize.text = file.mimeType
            item.root.setOnClickListener { onOpen(file) }
            if (onDelete != null) item.attachmentsItemDelete.setOnClickListener { onDelete(file) } else item.attachmentsItemDelete.hide()
        }
    }
}
