package participant

/** The chat header's name for [participants.ParticipantMapper]. */
typealias ParticipantMapper = participants.ParticipantMapper
