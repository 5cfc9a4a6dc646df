/*
 * Runs the support chat end to end under Robolectric. Each test opens the chat through the
 * launcher's help screens and acts on the ChatActivity binding. Agent messages arrive as pushes
 * sent to the app's messaging service. Tests then check the rendered rows, the posted
 * notifications, or what the ChatApiClient from SdkKoin holds for chat "1". settle is the shared
 * wait: every helper that acts calls it afterwards, so the looper and any background work can
 * catch up before the next step or assertion.
 */
package sp.repcount.support

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.beacon.mock.BeaconService
import app.di2.AppComponentHolder
import com.google.firebase.messaging.FirebaseMessagingService
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity
import di.SdkKoin
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import sp.repcount.R
import sp.repcount.services.messaging.RepCountFirebaseMessagingService

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp") // a tall screen: the whole chat is laid out
class ChatTest {
    private val app = RuntimeEnvironment.getApplication()
    private val launcher = AppComponentHolder.globalComponent.beaconLauncher()
    /**
     * A bare FragmentActivity set up to resumed. The launcher starts screens from it, and next
     * reads the intents it fires.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * Declared as a getter, so each read resolves the client bound in Koin at that moment rather
     * than one captured when the test instance is built.
     */
    private val server get() = SdkKoin.koin.get<ChatApiClient>()
    /**
     * Also a getter. Each read lists what the shadow NotificationManager holds now, including
     * notifications posted or replaced after earlier reads.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** Lets the main looper and background work run, until [done] (at most some seconds). */
    private fun settle(done: () -> Boolean = { true }) {
        // Up to 40 rounds of 200 ms looper time plus 50 ms real sleep: at most 8 s of looper time
        // and about 2 s of wall time, after which it returns silently even if done never held.
        for (i in 1..40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // The first 8 rounds run regardless of done, so every call advances at least 1.6 s of
            // looper time. The default done therefore returns right at round 8.
            if (i >= 8 && done()) return
            Thread.sleep(50)
        }
    }

    /**
     * Waits until from has started an activity, then builds the started class from the recorded
     * intent, resumes it and settles again. The class is loaded from the intent's component, so an
     * implicit intent fails on the !!.
     */
    private fun next(from: Activity): ActivityController<out Activity> {
        // peek leaves the intent queued, and nextStartedActivity then consumes it, so each call to
        // next takes exactly one started activity.
        settle { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().also { settle() }
    }

    /** The help screen's Chat, opened from Settings' help. */
    @Suppress("UNCHECKED_CAST")
    private fun openChat(): ActivityController<ChatActivity> {
        // Three hops: the launcher starts a screen from host, that screen starts the home screen,
        // and the home screen's chat choice starts the chat. The cast is unchecked, so a different
        // activity fails only where ChatActivity members are used.
        launcher.openTertiarySuggestions(host)
        val home = next(next(host).get()).get()
        home.findViewById<View>(R.id.homeAskChatChooseChat).performClick()
        return next(home) as ActivityController<ChatActivity>
    }

    private fun send(chat: ChatActivity, text: String) {
        // The send button is clicked whatever the text, so blank input goes through the same path;
        // the first test expects it to add neither a row nor an event.
        chat.binding.chatBottomBar.binding.chatComposeMessageInput.setText(text)
        chat.binding.chatBottomBar.binding.composeSend.performClick()
        settle()
    }

    /** The chat's rows: each message's text, with its status line where it shows one. */
    private fun rows(chat: ChatActivity): List<String> {
        // Only children attached to the RecyclerView are read, not every adapter item. The
        // tall-screen qualifier lets all messages be laid out at once.
        val list: RecyclerView = chat.binding.chatHistoryRecycler
        // Children without a message view, and rows starting "You ", are dropped. A hidden status
        // yields just the text; a visible one is appended in parentheses.
        return (0 until list.childCount).map { list.getChildAt(it) }.mapNotNull { row ->
            val text = row.findViewById<TextView>(R.id.chatItemMessage)?.text ?: return@mapNotNull null
            val status = row.findViewById<TextView>(R.id.chatItemStatusText)?.takeIf { it.visibility == View.VISIBLE }?.text
            if (status == null) "$text" else "$text ($status)"
        }.filterNot { it.startsWith("You ") } // the typing notes
    }

    /** Hands the push to the app's messaging service; agents' replies are handled off the main thread, until [done]. */
    private fun push(vararg data: Pair<String, String>, done: () -> Boolean = { true }) {
        // Builds the intent the messaging framework would deliver, with each pair as a string
        // extra. The service is then created and started with it, so its message handling runs.
        val intent = Intent(FirebaseMessagingService.MESSAGING_EVENT)
        for ((key, value) in data) intent.putExtra(key, value)
        Robolectric.buildService(RepCountFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
        // done lets a caller wait for work the push starts off the main thread, such as a row or a
        // notification appearing.
        settle(done)
    }

    /** Answers [notification]'s Reply action with [text], as the notification shade does. */
    private fun reply(notification: Notification, text: String) {
        // single() requires the notification to carry exactly one action, the reply.
        val action = notification.actions.single()
        val results = Intent()
        // Stores the text in results under the input's result key, as the shade does before firing
        // the action's PendingIntent.
        RemoteInput.addResultsToIntent(action.remoteInputs, results, Bundle().apply { putCharSequence(action.remoteInputs[0].resultKey, text) })
        action.actionIntent.send(app, 0, results)
        // The wait ends once the lone notification has no actions, the sign that the reply was
        // handled and the notification replaced.
        settle { notifications.singleOrNull()?.actions == null }
    }

    @Test
    fun aChatStartedFromTheHelpScreenSendsTwoMessagesAndShowsThemSent() {
        val chat = openChat().get()

        send(chat, "Hello")
        send(chat, "My plan is gone")
        send(chat, " ")

        assertEquals(listOf("Hello", "My plan is gone"), rows(chat))
        // The client's events for chat "1" are read in insertion order, so the two bodies must
        // match the order they were sent.
        assertEquals(listOf("Hello", "My plan is gone"), server.chat("1")!!.events.values.map { it.body })
    }

    @Test
    fun anAgentsReplyShowsInTheOpenChatAndAsANotificationOnceTheChatIsClosed() {
        val chat = openChat()
        // Waits for a row, since the reply is handled off the main thread. While the chat is open,
        // it must show there with no notification.
        push("chatId" to "1", "type" to "agent_reply", "eventId" to "r1", "agentName" to "Alma Finch", "body" to "Which plan?") { rows(chat.get()).isNotEmpty() }
        assertEquals(listOf("Which plan?"), rows(chat.get()))
        assertEquals(0, notifications.size)

        // After the chat is destroyed, the same kind of push must instead post a notification
        // whose title and text are the agent name and the body.
        chat.pause().stop().destroy()
        push("chatId" to "1", "type" to "agent_reply", "eventId" to "r2", "agentName" to "Alma Finch", "body" to "Are you there?") { notifications.isNotEmpty() }

        val shown = notifications.single()
        assertEquals("Alma Finch: Are you there?", "${shown.extras.getString(Notification.EXTRA_TITLE)}: ${shown.extras.getString(Notification.EXTRA_TEXT)}")
    }

    @Test
    fun theChatsEndLeadsToItsRatingWhichIsSent() {
        val chat = openChat().get()
        // A chat_ended push has no eventId or body; it must bring up the rating view.
        push("chatId" to "1", "type" to "chat_ended")
        assertEquals(View.VISIBLE, chat.binding.positiveRating.visibility)

        chat.binding.positiveRating.performClick()
        settle()
        chat.binding.ratingFeedbackEditMode.setText("Quick help")
        chat.binding.btnDone.performClick()
        settle()

        // The rating and its typed comment are read back from the client, for example "POSITIVE:
        // Quick help".
        assertEquals("POSITIVE: Quick help", "${server.chat("1")!!.rating}: ${server.chat("1")!!.ratingComment}")
        assertTrue(chat.binding.ratingConfirmation.root.isShown)
    }

    @Test
    fun noThanksOnTheRatingClosesTheChatWithoutARating() {
        val chat = openChat().get()
        push("chatId" to "1", "type" to "chat_ended")
        assertEquals("No thanks", "${chat.binding.btnNoThanks.text}")

        chat.binding.btnNoThanks.performClick()
        settle()

        // "No thanks" must store no rating and finish the activity.
        assertEquals(null, server.chat("1")!!.rating)
        assertTrue(chat.isFinishing)
    }

    @Test
    fun aChatThatEndedWhileClosedShowsItEndedAndAsksAboutTheAgentWhoAnsweredWhenReopened() {
        // The first chat is closed after one message. Both the agent's reply and the end of the
        // chat then arrive while nothing is open.
        val closed = openChat()
        send(closed.get(), "Hello")
        closed.pause().stop().destroy()
        push("chatId" to "1", "type" to "agent_reply", "eventId" to "r1", "agentName" to "Alma Finch", "body" to "Which plan?") { notifications.isNotEmpty() }
        push("chatId" to "1", "type" to "chat_ended")

        val chat = openChat().get()
        // Reopening must show the ended title, with the rating question naming the agent from the
        // reply received while closed.
        assertEquals(listOf("Chat ended", "How was your chat with Alma Finch?"), listOf(chat.binding.title.text, chat.binding.ratingViewTitle.text).map { "$it" })
        chat.binding.positiveRating.performClick()
        settle()
        chat.binding.btnDone.performClick()
        settle()
        // Rating with no comment typed is stored as "POSITIVE" alone.
        assertEquals("POSITIVE", server.chat("1")!!.rating)
    }

    @Test
    fun aReplyToAnAgentsNotificationIsSentToTheChat() {
        openChat().pause().stop().destroy()
        push("chatId" to "1", "type" to "agent_reply", "eventId" to "r1", "agentName" to "Alma Finch", "body" to "Which plan?") { notifications.isNotEmpty() }

        reply(notifications.single(), "The strength one")

        // Events must hold the agent's reply followed by the text sent from the notification.
        assertEquals(listOf("Which plan?", "The strength one"), server.chat("1")!!.events.values.map { it.body })
        // The notification is replaced and its title reads "Reply sent".
        assertEquals("Reply sent", notifications.single().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun aReplyToAConversationsNotificationIsSentToTheHelpService() {
        val replies = ArrayList<String>()
        // SdkKoin is started first so the real service exists. run returns the service got from
        // it.
        val real = SdkKoin.run { start(app); koin.get<BeaconService>() }
        // Delegates everything to the real service except sendReply, which records "id: text" and
        // sends nothing.
        val recording = object : BeaconService by real {
            override suspend fun sendReply(conversationId: String, text: String, attachmentIds: List<String>) {
                replies += "$conversationId: $text"
            }
        }
        // allowOverride lets this binding replace the existing BeaconService, so the reply is
        // routed to the recorder.
        SdkKoin.koin.loadModules(listOf(module { single<BeaconService> { recording } }), allowOverride = true)
        // A push with conversationId instead of chatId and type must take the help-service path,
        // not the chat path.
        push("conversationId" to "42", "agentName" to "Ben Sawyer", "body" to "Does it work now?")

        reply(notifications.single(), "Yes, thanks")

        assertEquals(listOf("42: Yes, thanks"), replies)
        // After replying, the notification's text is expected to show the sent reply.
        assertTrue(notifications.single().extras.getString(Notification.EXTRA_TEXT) == "Yes, thanks")
    }
}
