// The help-desk SDK's other name for a chat row's author (see model/ChatEvents.kt).
package agent

typealias Agent = model.Agent
