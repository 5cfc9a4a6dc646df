/*
 * Handles the inline reply action on a chat notification. onReceive checks the intent action and,
 * for a chat reply, reads the notification id and the remote-input text. The text goes to the chat
 * repository with status TO_UPLOAD on the IO context. Only after that call returns does the
 * displayer show the reply as sent, on the UI context, and any failure in that coroutine is logged
 * by the scope's exception handler.
 */
package app.notification.reply

import chat.ChatRepository
import logging.Logger
import android.content.Context
import android.content.Intent
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import core.AppKoinComponent
import core.Tracker
import notifications.ChatNotificationDisplayer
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
 * Both contexts are constructor parameters, so a caller can choose where the repository call and
 * the notification update run.
 */
class ChatNotificationReplyHandler(
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : AppKoinComponent {

    private val chatRepository by inject<ChatRepository>()

    private val replyService by inject<ChatNotificationDisplayer>()

    /**
     * Because this handler is in the scope, an exception from the repository or the displayer is
     * logged and not rethrown, and showReplySent is skipped for that reply.
     */
    private val exceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Logger.e(
                    exception,
                    "ChatNotificationReplyHandler CoroutineExceptionHandler caught: $exception"
                )
            }
        }

    /**
     * GlobalScope has no lifecycle, so the launched work keeps running after onReceive returns.
     */
    private val scope = GlobalScope + exceptionHandler

    private fun handleReply(intent: Intent) {
        // Uses 0 when the intent has no notification id extra.
        val notificationId = intent.getIntExtra("android.intent.extra.NOTIFICATION_ID", 0)
        val input = intent.getRemoteInputText("com.melvinia.beacon.ui.NOTIFICATION_KEY_REPLY").toString()

        // Queue the reply for upload off the main thread, then update the notification
        scope.launch(uiContext) {
            // withContext suspends the launched coroutine, so showReplySent waits until
            // updateEventStatus has finished.
            withContext(ioContext) {
                chatRepository.updateEventStatus(input, ChatEventStatus.TO_UPLOAD)
            }
            replyService.showReplySent(
                notificationId = notificationId,
                messageText = input
            )
        }
    }

    private fun isChatReplyAction(eventAction: String?): Boolean {
        return "com.melvinia.beacon.ui.ACTION_CHAT_REPLY" == eventAction
    }

    /**
     * Uses the same exact, case-sensitive match as onReceive, so callers can test an action before
     * dispatching; a null action never matches.
     */
    fun matchesChatReplyAction(eventAction: String?): Boolean =
        isChatReplyAction(eventAction)

    fun onReceive(context: Context, intent: Intent) {
        // Tracking runs for every intent, before the action check and whether or not it matches.
        Tracker.track(context)
        if (isChatReplyAction(intent.action)) {
            handleReply(intent)
        }
    }
}
