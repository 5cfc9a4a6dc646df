package actionsheet

/**
 * Implemented by the parent fragment of an [ActionSheetFragment]; receives the chosen action's id
 * and data.
 */
interface ActionHandler {
    fun onAction(actionId: Int, data: Any?)
}
