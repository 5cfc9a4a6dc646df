/*
 * Handles the inline reply action on a conversation notification. onReceive checks the intent
 * action and, for a reply, reads the notification id, the conversation id and the remote-input
 * text. The reply is sent through the conversation repository on the IO context. After that call
 * returns, the displayer shows the reply as sent for that conversation on the UI context, and any
 * failure in the coroutine is logged by the scope's exception handler.
 */
package app.notification.reply

import conversation.ConversationRepository
import logging.Logger
import android.content.Context
import android.content.Intent
import core.AppKoinComponent
import core.Tracker
import notifications.NotificationDisplayer
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import ui.extensions.getRemoteInputText

/**
 * Both contexts are constructor parameters, so a caller can choose where the send and the
 * notification update run.
 */
class ConversationNotificationReplyHandler(
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : AppKoinComponent {

    private val conversationRepository by inject<ConversationRepository>()

    private val replyService by inject<NotificationDisplayer>()

    /**
     * Because this handler is in the scope, an exception from sendReply or showReplySent is logged
     * and not rethrown, and the notification is not updated for that reply.
     */
    private val exceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Logger.e(
                    exception,
                    "ConversationNotificationReplyHandler CoroutineExceptionHandler caught " +
                            exception
                )
            }
        }

    /**
     * GlobalScope has no lifecycle, so the send keeps running after onReceive returns.
     */
    private val scope = GlobalScope + exceptionHandler

    private fun handleReply(intent: Intent) {
        val notificationId = intent.getIntExtra("android.intent.extra.NOTIFICATION_ID", 0)
        // Without a conversation id the method returns before launching anything, so nothing is
        // sent and the notification stays unchanged.
        val conversationId = intent.getStringExtra("com.melvinia.beacon.ui.EXTRA_CONVERSATION_ID") ?: return
        val input = intent.getRemoteInputText("com.melvinia.beacon.ui.NOTIFICATION_KEY_REPLY").toString()

        // Send the reply (without attachments) off the main thread, then update the notification
        scope.launch(uiContext) {
            // withContext suspends the coroutine, so showReplySent runs only after sendReply
            // finishes.
            withContext(ioContext) {
                conversationRepository.sendReply(conversationId, input, emptyList())
            }
            replyService.showReplySent(
                notificationId = notificationId,
                conversationId = conversationId,
                messageText = input
            )
        }
    }

    private fun isConversationReplyAction(eventAction: String?): Boolean {
        return "com.melvinia.beacon.ui.ACTION_REPLY" == eventAction
    }

    /**
     * Gives callers the same exact match on the reply action that onReceive uses; a null action
     * returns false.
     */
    fun matchesConversationReplyAction(eventAction: String?): Boolean =
        isConversationReplyAction(eventAction)

    fun onReceive(context: Context, intent: Intent) {
        // Every intent is tracked, even one whose action is not a reply.
        Tracker.track(context)
        if (isConversationReplyAction(intent.action)) {
            handleReply(intent)
        }
    }
}
