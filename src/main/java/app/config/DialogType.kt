package app.config

/**
 * How a [DialogMessageData] is shown.
 */
enum class DialogType {
    DIALOG,
    SNACK,
    TOAST,
}
