/*
 * Checks help screens against a recording BeaconService. Before each test, the Koin binding is
 * replaced by a delegate that notes article feedback and conversation drafts, then forwards each
 * call to the real service. Tests open a screen through the launcher, follow two started
 * activities to reach it, act on it, then compare what the recorder caught.
 */
package sp.repcount.support

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.beacon.mock.BeaconService
import app.conversation.ConversationDraft
import app.di2.AppComponentHolder
import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.melvinia.beacon.internal.presentation.common.widget.MessageFormView
import di.SdkKoin
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sp.repcount.R
import sp.repcount.host.App

@RunWith(RobolectricTestRunner::class)
class HelpDeskTest {
    /** The help screens' service, noting what they send it. */
    private class RecordingService(private val real: BeaconService) : BeaconService by real {
        /**
         * Article id and its helpful flag, in call order.
         */
        val feedback = ArrayList<Pair<String, Boolean>>()
        val drafts = ArrayList<ConversationDraft>()

        override suspend fun sendArticleFeedback(articleId: String, body: ArticleFeedbackBodyApi) {
            feedback += articleId to body.helpful
            real.sendArticleFeedback(articleId, body)
        }

        /**
         * The draft is noted before forwarding, so any form submission shows up here even if the
         * real call throws.
         */
        override suspend fun createConversation(draft: ConversationDraft, attachments: List<String>, timeline: List<TimelineEvent>, customFields: Map<String, String>): String {
            drafts += draft
            return real.createConversation(draft, attachments, timeline, customFields)
        }
    }

    private lateinit var service: RecordingService
    private val launcher = AppComponentHolder.globalComponent.beaconLauncher()
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Before
    fun recordTheService() {
        // The real service is read before the override is loaded, so the recorder wraps the
        // previous binding and not itself.
        service = RecordingService(SdkKoin.koin.get())
        SdkKoin.koin.loadModules(listOf(module { single<BeaconService> { service } }), allowOverride = true)
    }

    /**
     * Advances only the main looper's clock; no wall-clock time passes.
     */
    private fun waitSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The help screen that [from] opened, once it has loaded. */
    private fun next(from: Activity): Activity {
        // Unlike ChatTest's helper, this does not wait: from must already have started the
        // activity, or nextStartedActivity is null and the !! below throws.
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get().also { waitSeconds(4) }
    }

    @Test
    fun ratingAnArticleSendsTheAnswerToTheHelpService() {
        launcher.openArticle(host, "524db929e4b0c2199a391f39")
        // Two hops from host reach the article screen.
        val article = next(next(host))

        App.touch(article.findViewById(R.id.btnPositiveRating))
        waitSeconds(2)

        // One positive rating must send exactly one feedback, with the same article id and helpful
        // set to true.
        assertEquals(listOf("524db929e4b0c2199a391f39" to true), service.feedback)
    }

    @Test
    fun theMessageFormNamesItsEmptyRequiredFieldsAndSendsNothing() {
        launcher.sendFeedbackWithFile(host, null, "Timer", "")
        val form = next(next(host))
        // With the email also cleared, both required fields are empty.
        form.findViewById<EditText>(R.id.beaconEmail).setText("")

        form.findViewById<View>(R.id.messageSend).performClick()
        waitSeconds(4)

        val fields = form.findViewById<MessageFormView>(R.id.messageForm)
        assertEquals("Please enter a valid email address", fields.emailLayout.error)
        assertEquals("Please enter a message", fields.messageLayout.error)
        // A failed validation must reach createConversation with no draft.
        assertEquals(emptyList<ConversationDraft>(), service.drafts)
    }
}
