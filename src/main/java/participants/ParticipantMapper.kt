package participants

import com.melvinia.beacon.internal.domain.model.BeaconAgent

data class Participant(
    val name: String,
    val initials: String,
    val avatarUrl: String?
)

data class ParticipantList(val agents: List<Participant>)

object ParticipantMapper {
    fun map(agent: BeaconAgent): Participant = Participant(agent.name, agent.initials, agent.image)
}
