// The help-desk SDK's other name for its chat repository (see app/chat/repository/ChatRepositories.kt).
package chat

typealias ChatRepository = app.chat.repository.ChatRepository
