/*
 * One-off commands the header reducer sends to its view, each handled by a single motion scene
 * call. Only AnimateAgentLeft carries data: whether any agents remain.
 */
package chat.header

internal sealed class ChatHeaderEvent {
    object Show : ChatHeaderEvent()

    object Close : ChatHeaderEvent()

    object Dismiss : ChatHeaderEvent()

    data class AnimateAgentLeft(val hasAgents: Boolean) : ChatHeaderEvent()

    object Collapse : ChatHeaderEvent()

    object Hide : ChatHeaderEvent()

    override fun toString(): String {
        return this::class.java.simpleName
    }
}
