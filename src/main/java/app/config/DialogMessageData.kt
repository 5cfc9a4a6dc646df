/*
 * Carries one dialog's type, title, message, tag, cancellability and optional button labels.
 */
package app.config

data class DialogMessageData(
    val messageType: DialogType,
    val title: String?,
    val message: CharSequence?,
    val tag: String,
    val cancellable: Boolean,
    val cancelButtonText: String? = null,
    val okButtonText: String? = null,
)
