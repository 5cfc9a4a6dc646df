/*
 * Handles chat push payloads. A factory turns the raw key/value map into a typed notification, and
 * handle passes each known type to its matching handler. Agent replies run on a coroutine scope,
 * while chat-ended and inactivity notifications are handled on the calling thread. handle returns
 * true when a known type was dispatched and false for unsupported payloads or thrown exceptions.
 */
package app.push

import app.logging.Logger
import chat.notification.NotificationFactory
import chat.notification.PushNotification
import chat.push.ChatAgentReplyHandler
import chat.push.ChatEndedHandler
import chat.push.ChatInactivityHandler
import com.melvinia.beacon.internal.domain.model.BeaconNotification
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ChatPushHandler(
    private val notificationFactory: NotificationFactory,
    private val chatAgentReplyPushUseCase: ChatAgentReplyHandler,
    private val inactivityPushUseCase: ChatInactivityHandler,
    private val chatEndedPushUseCase: ChatEndedHandler,
    ioContext: CoroutineContext = Dispatchers.IO,
    job: Job = Job(),
) : PushHandler {

    private val exceptionHandler = ChatPushExceptionHandler()
    /**
     * SupervisorJob makes this scope a child of `job`, so one failed reply coroutine does not
     * cancel the others. Cancelling `job` stops them all, and uncaught failures go to
     * exceptionHandler.
     */
    private val scope = CoroutineScope(ioContext + SupervisorJob(job) + exceptionHandler)

    private fun handleChatEnded(notification: PushNotification.ChatEnded): Boolean {
        chatEndedPushUseCase.handleChatEnded(notification)
        return true
    }

    private fun handleInactivity(notification: PushNotification.Inactivity): Boolean {
        inactivityPushUseCase.handleChatInactivity(notification)
        return true
    }

    private fun handleChatAgentReply(notification: PushNotification.AgentReply): Boolean {
        // The reply is handled asynchronously and true is returned at once, so its errors never
        // reach the catch in handle; they are logged by ChatPushExceptionHandler.
        scope.launch {
            chatAgentReplyPushUseCase.handleAgentReply(notification)
        }
        return true
    }

    private fun handleUnsupported(data: Map<String, String>): Boolean {
        Logger.appLogger.warn("Cannot process push payload as it is unsupported at this time: $data")
        return false
    }

    fun isChat(data: Map<String, String>) = BeaconNotification.isChat(data)

    override fun handle(data: Map<String, String>): Boolean {
        // Exceptions from the factory or from the synchronous handlers are logged and turned into
        // false.
        return try {
            when (val notification = notificationFactory.create(data)) {
                is PushNotification.AgentReply -> {
                    handleChatAgentReply(notification)
                }

                is PushNotification.ChatEnded -> {
                    handleChatEnded(notification)
                }

                is PushNotification.Inactivity -> {
                    handleInactivity(notification)
                }

                is PushNotification.Unsupported -> {
                    handleUnsupported(data)
                }
            }
        } catch (e: Exception) {
            Logger.appLogger.warn("Cannot process push payload. ${e.message}")
            false
        }
    }

    /**
     * Logs uncaught exceptions from coroutines launched on the scope, such as agent-reply
     * handling.
     */
    class ChatPushExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.appLogger.error(
                throwable = exception,
                message = " ChatPushHelper CoroutineExceptionHandler Caught ${exception.message}"
            )
        }

    }
}
