package chat.push

/** The chat push router's name for the agent-reply handler, [ChatPushHandler]. */
typealias ChatAgentReplyHandler = ChatPushHandler
