package viewstate

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import model.Agent
import participants.ParticipantList

enum class ChatHeaderStateType {
    INITIAL,
    AGENTS,
    AGENT_ASSIGNED,
    AGENT_LEFT,
    ENDED
}

/**
 * What the chat header shows: the agents who may answer, or the agent who does, and its title.
 */
@Parcelize
data class ChatHeaderViewState(
    val type: ChatHeaderStateType,
    val title: String? = null,
    val subtitle: String? = null,
    val agents: ParticipantList? = null,
    val agent: Agent? = null
) : Parcelable {
    val assignedAgentName: String?
        get() = agent?.name

    /** An assigned-agent state without its agent. */
    val isInvalid: Boolean
        get() = type == ChatHeaderStateType.AGENT_ASSIGNED && agent == null
}
