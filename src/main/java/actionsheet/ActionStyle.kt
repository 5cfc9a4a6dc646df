package actionsheet

/**
 * Destructive actions are drawn in the error colour.
 */
enum class ActionStyle {
    Default,
    Destructive,
}
