/*
 * Checks rules of the support chat built from the chat module's Koin graph: header states and
 * effects, the agent typing indicator and its timeout, the routing of push messages, resending of
 * failed messages, and the bubble of a customer image. Every collaborator comes from the one Koin
 * container started for the test instance, so the repository, datastore and server client share
 * state. idle runs the main looper's queued tasks and moves its clock forward by the given time,
 * which lets timeouts be tested without real waiting.
 */
package sp.repcount.support

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.chat.ChatSessionManager
import app.chat.item.ChatViewHolderFactory
import app.chat.item.CustomerImageViewHolder
import app.chat.repository.ChatDatastore
import app.chat.repository.ChatEventMapper
import app.chat.repository.ChatEventRepository
import app.chat.repository.ChatRepository
import app.push.PushRouter
import chat.header.ChatHeaderAction
import chat.typing.AgentTypingUseCase
import chat.typing.AgentTypingUseCase.Companion.AGENT_IS_TYPING_EVENT_ID
import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.ChatApiThrowable
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import com.melvinia.beacon.ui.R
import di.SdkKoin
import event.observer.EventObserver
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import model.Agent
import model.AttachmentEvent
import mvi.ReducerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import viewstate.ChatHeaderViewState

@RunWith(RobolectricTestRunner::class)
class ChatRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * start registers the modules with the application; koin is the container the fields below
     * resolve from.
     */
    private val koin = SdkKoin.run { start(app); koin }
    private val repository = koin.get<ChatEventRepository>()
    private val datastore = koin.get<ChatDatastore>()
    private val server = koin.get<ChatApiClient>()
    /**
     * A getter, so each read returns the notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun stored(id: String) = runBlocking { repository.hasChatEventWithId(id) }

    private fun statusOf(id: String): ChatEventStatus? = runBlocking {
        // Each status is loaded in turn, and the first one that holds the event is returned, or
        // null when none does.
        ChatEventStatus.values().firstOrNull { status -> koin.get<ChatEventDao>().loadChatEventsByStatus(status).any { it.event.id == id } }
    }

    @Test
    fun theHeaderShowsTheAgentsThenTheAssignedAgentThenTheEnd() {
        val header = koin.get<ReducerViewModel>(named("CV_CHAT_HEADER"))
        val states = ArrayList<String>()
        val events = ArrayList<String>()
        // Each state is reduced to its type, title and agent name, so only these three fields are
        // compared.
        header.state.observeForever { state -> (state.viewState as ChatHeaderViewState).let { states += "${it.type} ${it.title} ${it.agent?.name}" } }
        header.effects.observeForever(EventObserver { events += it.toString() })
        val alma = Agent(1, "Alma Finch", "AF", null)
        // The eight actions produce the initial state plus four changes: the repeated actions and
        // Reset add no state, while the effects are collected separately.
        for (action in listOf(
            ChatHeaderAction.AgentsLoaded(listOf(alma)),
            ChatHeaderAction.AgentsLoaded(listOf(alma.copy())), // the same agents: no change
            ChatHeaderAction.AgentAssigned(alma),
            ChatHeaderAction.AgentAssigned(alma), // the same agent: no change
            ChatHeaderAction.AgentLeft(emptyList()),
            ChatHeaderAction.AgentLeft(emptyList()), // no agent left to leave
            ChatHeaderAction.ChatEnded(shouldAnimate = true),
            ChatHeaderAction.Reset
        )) {
            header.dispatch(action)
            // Running the looper after each dispatch delivers that action's state before the next
            // action.
            idle()
        }

        assertEquals(
            listOf(
                "INITIAL null null",
                "AGENTS Chat with us null",
                "AGENT_ASSIGNED Chat with us Alma Finch",
                "AGENT_LEFT Chat with us null",
                "ENDED Chat ended null"
            ),
            states
        )
        assertEquals(listOf("Show", "Close", "AnimateAgentLeft(hasAgents=false)", "Collapse", "Dismiss"), events)
    }

    @Test
    fun theAgentsTypingDotsGoAfterTheirTimeoutOrWhenTypingStops() {
        val typing = AgentTypingUseCase(repository, koin.get<ChatRepository>(), koin.get<ChatEventMapper>(), Dispatchers.Main)
        runBlocking { typing.setTyping(true) }
        // No agent message is stored yet, so typing adds no typing event.
        assertFalse("no agent yet: no dots", stored(AGENT_IS_TYPING_EVENT_ID))

        val alma = UserApi(1, AuthorType.agent, "Alma Finch", "AF", null)
        runBlocking {
            // A received message from an agent is what lets typing show.
            repository.saveEvent(ChatEventApi("r1", ChatEventType.message, "Hi", alma), ChatEventStatus.RECEIVED)
            typing.setTyping(true)
        }
        idle(2000)
        runBlocking { typing.setTyping(true) } // typing again starts the timeout again
        // The typing event lasts between 2000 and 2300 ms after the last setTyping(true): 2000 ms
        // after the restart it is still stored, and 300 ms later it is gone.
        idle(2000)
        assertTrue(stored(AGENT_IS_TYPING_EVENT_ID))
        idle(300)
        assertFalse(stored(AGENT_IS_TYPING_EVENT_ID))

        runBlocking { typing.setTyping(true) }
        runBlocking { typing.setTyping(false) }
        // Typing false removes the event at once, without waiting for the timeout.
        assertFalse(stored(AGENT_IS_TYPING_EVENT_ID))
    }

    @Test
    fun aPushGoesToTheConversationFirstAndOneForNeitherIsDropped() {
        val router = koin.get<PushRouter>()
        val session = koin.get<ChatSessionManager>()
        datastore.setChatId("1")
        // The session is made active for chat 1 before any push arrives.
        session.awaitAgent()

        // A push with no chat keys is not handled.
        assertFalse(router.handle(mapOf("title" to "New plans in the store")))
        // An agent_typing push is dropped even when it is for the current chat.
        assertFalse(router.handle(mapOf("chatId" to "1", "type" to "agent_typing")))
        // A push that carries a conversationId is handled as a conversation reply even though its
        // type is chat_ended: it posts a notification titled with agentName, and the chat stays
        // active.
        assertTrue(router.handle(mapOf("conversationId" to "7", "agentName" to "Ben Sawyer", "body" to "Solved?", "chatId" to "1", "type" to "chat_ended")))
        assertEquals(listOf("Ben Sawyer"), notifications.map { it.extras.getString("android.title") })
        assertTrue(session.isChatActive())

        // Without a conversationId, the same type ends the chat and the datastore stores FINISHED.
        assertTrue(router.handle(mapOf("chatId" to "1", "type" to "chat_ended")))
        assertEquals(ChatSessionManager.ChatStatus.FINISHED, datastore.getStatus())
    }

    @Test
    fun aFailedSendIsSentAgainAndASentOneIsNot() {
        val message = ChatEventApi("m1", ChatEventType.message, "Hello", UserApi(0, AuthorType.customer, null, "", null))
        datastore.setChatId("9") // a chat the server does not have
        // Uploading to a chat id the server lacks throws ChatApiThrowable and leaves the event
        // stored as FAILED.
        assertThrows(ChatApiThrowable::class.java) { runBlocking { repository.processEventStatus(message, ChatEventStatus.TO_UPLOAD) } }
        assertEquals(ChatEventStatus.FAILED, statusOf("m1"))

        val chatId = server.startChat("token")
        datastore.setChatId(chatId)
        // Processing the FAILED event again, now that the chat exists, uploads it and marks it
        // SENT.
        runBlocking { repository.processEventStatus(message, ChatEventStatus.FAILED) }
        assertEquals(ChatEventStatus.SENT, statusOf("m1"))

        // An event already SENT is not uploaded again, so the changed content never reaches the
        // server and only Hello is there.
        runBlocking { repository.processEventStatus(message.copy(content = "Hello again"), ChatEventStatus.SENT) }
        assertEquals(listOf("Hello"), server.chat(chatId)!!.events.values.map { it.body })
    }

    @Test
    fun aCustomersImageTakesTheBubbleOfItsPlaceInTheGroupAndOfItsStatus() {
        val factory = ChatViewHolderFactory()
        val parent = FrameLayout(app)
        fun image(status: ChatEventStatus, grouped: Boolean) = AttachmentEvent("a", ChatEventType.attachment, Agent(0, null, "", null, true),
            status, grouped, false, "a.png", "", Uri.parse("file:///a.png"), "image/png", null)
        fun CustomerImageViewHolder.bubbleAfter(event: AttachmentEvent): Int {
            bindEvent(event)
            // createdFromResId gives the drawable resource the background was built from, so
            // bubbles are compared by resource id.
            return shadowOf(itemView.findViewById<View>(R.id.chatItemBubble).background).createdFromResId
        }
        val event = image(ChatEventStatus.FAILED, false)
        // One holder is rebound four times, so each bind has to set the background anew.
        val row = factory.createViewHolder(parent, factory.viewTypeFor(event), {}, {}, {}, { _, _ -> }) as CustomerImageViewHolder

        // A message not in a group gets the initial bubble and a grouped one the normal bubble;
        // FAILED swaps each for its failed variant.
        assertEquals(R.drawable.hs_beacon_customer_chat_initial_bubble_failed_bg, row.bubbleAfter(event))
        assertEquals(R.drawable.hs_beacon_customer_chat_normal_bubble_failed_bg, row.bubbleAfter(image(ChatEventStatus.FAILED, true)))
        assertEquals(R.drawable.hs_beacon_customer_chat_initial_bubble_bg, row.bubbleAfter(image(ChatEventStatus.SENT, false)))
        assertEquals(R.drawable.hs_beacon_customer_chat_normal_bubble_bg, row.bubbleAfter(image(ChatEventStatus.SENT, true)))
    }
}
