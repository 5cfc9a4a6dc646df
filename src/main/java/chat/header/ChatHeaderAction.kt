/*
 * Inputs that the header reducer handles: agent list updates, one agent's assignment, agents
 * leaving, the chat ending, and a reset.
 */
package chat.header

import model.Agent

internal sealed class ChatHeaderAction {
    override fun toString(): String {
        return this::class.java.simpleName
    }

    data class AgentsLoaded(val agents: List<Agent>) : ChatHeaderAction()

    data class AgentAssigned(val agent: Agent) : ChatHeaderAction()

    data class AgentLeft(val agents: List<Agent>) : ChatHeaderAction()

    data class ChatEnded(val shouldAnimate: Boolean) : ChatHeaderAction()

    object Reset : ChatHeaderAction()
}
