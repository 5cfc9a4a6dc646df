// The help-desk SDK's other package for its chat list models (see model/ChatEvents.kt) and its event relay.
package events

typealias ChatEvent = model.ChatEvent
typealias ChatMessageEvent = model.ChatMessageEvent
typealias ChatTextEvent = model.ChatTextEvent
typealias AttachmentEvent = model.AttachmentEvent
typealias Agent = model.Agent
