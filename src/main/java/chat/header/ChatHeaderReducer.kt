/*
 * Turns header actions into view states and one-off view events. Each handler copies the previous
 * state, posts the copy, and may then send an event that the view turns into a motion transition.
 * Equality checks on the assigned agent and on the mapped agent list drop repeated input. Whether
 * an agent is assigned decides whether list updates may show or hide the header. Reset posts no
 * state and only sends Dismiss.
 */
package chat.header

import model.Agent
import mvi.MviCoroutineConfig
import mvi.MviViewModel
import participant.ParticipantMapper
import resources.StringResolver
import viewstate.ChatHeaderStateType
import viewstate.ChatHeaderViewState

internal class ChatHeaderReducer(
    coroutineConfig: MviCoroutineConfig,
    private val stringResolver: StringResolver
) : MviViewModel<ChatHeaderEvent, ChatHeaderAction, ChatHeaderViewState>(coroutineConfig) {

    /**
     * Each read of this getter builds a new state of type INITIAL.
     */
    override val viewState: ChatHeaderViewState
        get() = ChatHeaderViewState(
            ChatHeaderStateType.INITIAL
        )

    override fun reduceAction(action: ChatHeaderAction, previousState: ChatHeaderViewState) {
        when (action) {
            is ChatHeaderAction.AgentsLoaded -> loadAgents(action.agents, previousState)
            is ChatHeaderAction.AgentAssigned -> assignAgent(action.agent, previousState)
            is ChatHeaderAction.AgentLeft -> leaveAgent(action.agents, previousState)
            is ChatHeaderAction.ChatEnded -> endChat(
                previousState,
                action.shouldAnimate
            )
            is ChatHeaderAction.Reset -> dismiss()
        }
    }

    /**
     * Keeps the agents and agent from the previous state, and replaces only the type and the
     * title.
     */
    private fun endChat(state: ChatHeaderViewState, shouldAnimate: Boolean) {
        val newState = state.copy(
            type = ChatHeaderStateType.ENDED,
            title = stringResolver.chatEndedTitle()
        )
        postState(newState)
        // When shouldAnimate is false, the ended state is posted without a Collapse event.
        if (shouldAnimate) {
            sendEvent(ChatHeaderEvent.Collapse)
        }
    }

    private fun assignAgent(agent: Agent, state: ChatHeaderViewState) {
        val currentAgent = state.agent
        if (currentAgent == agent) return // No changes

        val newState = state.copy(
            type = ChatHeaderStateType.AGENT_ASSIGNED,
            agent = agent
        )
        // Any real change of agent both posts AGENT_ASSIGNED and closes the header.
        postState(newState)
        sendEvent(ChatHeaderEvent.Close)
    }

    private fun leaveAgent(agents: List<Agent>, state: ChatHeaderViewState) {
        if (state.agent == null) return // Nothing to do without an assigned agent
        // The header title and subtitle are reset to the agents strings, and the assigned agent is
        // cleared.
        val participants = ParticipantMapper.map(agents)
        val newState = state.copy(
            type = ChatHeaderStateType.AGENT_LEFT,
            title = stringResolver.agentsTitle(),
            subtitle = stringResolver.agentsSubtitle(),
            agents = participants,
            agent = null
        )

        postState(newState)
        // The flag is computed from the mapped list. For example, if the last agent leaves and the
        // list is empty, the event carries false.
        sendEvent(ChatHeaderEvent.AnimateAgentLeft(participants.agents.isNotEmpty()))
    }

    private fun dismiss() {
        sendEvent(ChatHeaderEvent.Dismiss)
    }

    private fun loadAgents(agents: List<Agent>, state: ChatHeaderViewState) {
        val participants = ParticipantMapper.map(agents)
        // The comparison uses the mapped participants, so their equality decides what counts as no
        // change.
        if (state.agents == participants) return // No changes

        val newState = state.copy(
            type = ChatHeaderStateType.AGENTS,
            title = stringResolver.agentsTitle(),
            subtitle = stringResolver.agentsSubtitle(),
            agents = participants
        )
        postState(newState)

        // Only control visibility when no agent is assigned
        if (state.agent == null) {
            // An empty mapped list hides the header, and a list with at least one agent shows it.
            val event = if (participants.agents.isEmpty()) {
                ChatHeaderEvent.Hide
            } else {
                ChatHeaderEvent.Show
            }
            sendEvent(event)
        }
    }

    override val classId: String = "ChatHeaderReducer"
}
