/*
 * Maps the help-desk agent and the chat's agents to parcelable participants for the chat header.
 */
package participants

import android.os.Parcelable
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import kotlinx.parcelize.Parcelize
import model.Agent

@Parcelize
data class Participant(
    val name: String,
    val initials: String,
    val avatarUrl: String?
) : Parcelable

@Parcelize
data class ParticipantList(val agents: List<Participant>) : Parcelable

object ParticipantMapper {
    fun map(agent: BeaconAgent): Participant = Participant(agent.name, agent.initials, agent.image)

    /**
     * A missing agent name becomes an empty string, while initials and the avatar pass through as
     * they are, so the avatar can stay null.
     */
    fun map(agents: List<Agent>): ParticipantList =
        ParticipantList(agents.map { Participant(it.name.orEmpty(), it.initials, it.avatarUrl) })
}
