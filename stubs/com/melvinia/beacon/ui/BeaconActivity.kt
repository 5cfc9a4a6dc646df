// Stand-in for the help-desk SDK's screens (com.melvinia.beacon.ui.BeaconActivity): shows what the help screen was opened with, and offers the SDK's jobs (search and read articles, rate an article, send a message, previous conversations and replies) against the project's help-desk service.
package com.melvinia.beacon.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.ArticleRatingBottomSheet
import app.article2.ArticleHtmlBuilder
import app.beacon.mock.BeaconService
import app.beacon.mock.MockBeaconService
import app.conversation.AttachmentFile
import app.conversation.ConversationDraft
import app.datastore.MoshiJsonParser
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.internal.core.model.ArticleSuggestion
import com.melvinia.beacon.internal.data.extensions.relativeTime
import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi
import com.melvinia.beacon.model.BeaconScreens
import com.melvinia.beacon.model.FocusMode
import com.melvinia.beacon.model.SuggestedArticle
import conversation.ConversationAdapter
import di.SdkKoin
import kotlinx.coroutines.launch
import sp.repcount.R
import strings.StringResolver

open class BeaconActivity : AppCompatActivity() {

    private val service: BeaconService by lazy { MockBeaconService(MoshiJsonParser) }
    private val screens = ArrayDeque<View>()
    private lateinit var frame: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val screen = intent.getStringExtra(EXTRA_SCREEN) ?: BeaconScreens.DEFAULT.name
        val args = intent.getStringArrayListExtra(EXTRA_ARGS).orEmpty()
        val form = Beacon.preFilledForm
        val lines = mutableListOf("Support", "Screen: $screen")
        args.forEach { lines += "Article: $it" }
        Beacon.suggestedArticles.forEach { if (it is SuggestedArticle.SuggestedArticleWithId) lines += "Suggested article: ${it.id}" }
        if (form != null) {
            lines += "Email: ${form.email}"
            lines += "Subject: ${form.subject}"
            if (form.message.isNotEmpty()) lines += "Message: ${form.message}"
            form.attachments.forEach { lines += "Attachment: $it" }
        }
        SdkKoin.start(this)
        frame = FrameLayout(this)
        setContentView(frame)
        onBackPressedDispatcher.addCallback(this) { if (screens.size > 1) popScreen() else finish() }
        pushScreen(homeScreen(lines.joinToString("\n")))
        if (screen == BeaconScreens.ARTICLE_SCREEN.name && args.isNotEmpty()) openArticle(args.first())
    }

    private fun pushScreen(view: View) {
        screens.lastOrNull()?.visibility = View.GONE
        screens.addLast(view)
        frame.addView(view)
    }

    private fun popScreen() {
        frame.removeView(screens.removeLast())
        screens.last().visibility = View.VISIBLE
    }

    private fun column(block: LinearLayout.() -> Unit): ScrollView = ScrollView(this).apply {
        addView(LinearLayout(this@BeaconActivity).apply {
            orientation = LinearLayout.VERTICAL
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            block()
        })
    }

    private fun LinearLayout.text(value: CharSequence, onClick: (() -> Unit)? = null): TextView =
        TextView(this@BeaconActivity).apply {
            text = value
            if (onClick != null) setOnClickListener { onClick() }
        }.also { addView(it) }

    private fun LinearLayout.button(label: String, onClick: () -> Unit): Button =
        Button(this@BeaconActivity).apply {
            text = label
            setOnClickListener { onClick() }
        }.also { addView(it) }

    private fun LinearLayout.field(fieldId: Int, hintText: String, value: String = ""): EditText =
        EditText(this@BeaconActivity).apply {
            id = fieldId
            hint = hintText
            setText(value)
        }.also { addView(it) }

    /** Runs [block] against the service; a failure is shown in [status]. */
    private fun load(status: TextView, block: suspend () -> Unit) {
        status.text = "Loading…"
        lifecycleScope.launch {
            try {
                block()
            } catch (e: Exception) {
                status.text = "Something went wrong: ${e.message}"
            }
        }
    }

    private fun homeScreen(summary: String): View = column {
        text(summary)
        val status = text("")
        val askFirst = Beacon.configOverrides.focusMode == FocusMode.ASK_FIRST
        val messaging = LinearLayout(this@BeaconActivity).apply { orientation = LinearLayout.VERTICAL }
        val docs = LinearLayout(this@BeaconActivity).apply { orientation = LinearLayout.VERTICAL }
        if (askFirst) addView(messaging)
        addView(docs)
        if (!askFirst) addView(messaging)
        load(status) {
            val config = service.getBeaconConfig()
            status.text = config.name
            if (config.messagingEnabled) {
                messaging.button("Send a message") { pushScreen(messageScreen()) }
                messaging.button("Previous messages") { pushScreen(conversationsScreen()) }
            }
            if (Beacon.configOverrides.docsEnabled ?: config.docsEnabled) {
                docsSection(docs)
            } else if (config.messagingEnabled) {
                pushScreen(messageScreen())
            }
        }
    }

    private fun docsSection(docs: LinearLayout) = with(docs) {
        val query = field(R.id.beaconSearch, "What can we help you with?")
        val results = LinearLayout(this@BeaconActivity).apply { orientation = LinearLayout.VERTICAL }
        button("Search") {
            results.removeAllViews()
            val status = results.text("")
            load(status) {
                val found = service.searchArticles(query.text.toString(), 1).items
                status.text = if (found.isEmpty()) "No results" else "Results"
                found.forEach { article ->
                    results.text(article.name.trim()) { openArticle(article.id) }
                    results.text(article.preview.orEmpty())
                }
            }
        }
        addView(results)
        val suggestionsStatus = text("")
        load(suggestionsStatus) {
            suggestionsStatus.text = "Suggested articles"
            val ids = Beacon.suggestedArticles.filterIsInstance<SuggestedArticle.SuggestedArticleWithId>().map { it.id }
            if (ids.isNotEmpty()) {
                ids.forEach { articleId -> text(service.getArticle(articleId).name) { openArticle(articleId) } }
            } else {
                service.getArticleSuggestions().forEach { suggestion ->
                    when (suggestion) {
                        is ArticleSuggestion.Article -> text(suggestion.name) { openArticle(suggestion.id) }
                        is ArticleSuggestion.Link -> text(suggestion.text) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(suggestion.url)))
                        }
                    }
                }
            }
        }
    }

    private fun openArticle(articleId: String) {
        pushScreen(column {
            val status = text("")
            load(status) {
                val article = service.getArticle(articleId)
                status.text = article.name
                text(HtmlCompat.fromHtml(ArticleHtmlBuilder().buildHtml(article.copy(related = emptyList()), ""), HtmlCompat.FROM_HTML_MODE_LEGACY)).apply {
                    movementMethod = LinkMovementMethod.getInstance()
                }
                if (article.related.isNotEmpty()) text("Related articles")
                article.related.forEach { related -> text(related.name.trim()) { openArticle(related.id) } }
                val rating = text("Was this article helpful?")
                val yes = button("Yes") {}
                val no = button("No") {}
                fun rate(helpful: Boolean) {
                    yes.visibility = View.GONE
                    no.visibility = View.GONE
                    load(rating) {
                        service.sendArticleFeedback(article.id, ArticleFeedbackBodyApi(helpful))
                        rating.text = "Thanks for the feedback"
                        if (!helpful) {
                            button("Send us a message") { pushScreen(messageScreen()) }
                            ArticleRatingBottomSheet(this@BeaconActivity).showRating(
                                onSearchClick = { popScreen() },
                                onTalkClick = { pushScreen(messageScreen()) },
                                onCancel = null
                            )
                        }
                    }
                }
                yes.setOnClickListener { rate(true) }
                no.setOnClickListener { rate(false) }
            }
        })
    }

    private fun messageScreen(): View = column {
        val form = Beacon.preFilledForm
        text("Send a message")
        val email = field(R.id.beaconEmail, "Email address", form?.email.orEmpty())
        val subject = field(R.id.beaconSubject, "Subject", form?.subject.orEmpty())
        val message = field(R.id.beaconMessage, "How can we help?", form?.message.orEmpty())
        val attachments = form?.attachments.orEmpty()
        attachments.forEach { text("Attachment: ${Uri.parse(it).lastPathSegment}") }
        val status = text("")
        button("Send") {
            when {
                email.text.isBlank() -> status.text = "Please enter your email address"
                message.text.isBlank() -> status.text = "Please enter a message"
                else -> load(status) {
                    val ids = attachments.map { uri -> service.uploadAttachment(attachmentFile(uri)) }
                    val draft = ConversationDraft(subject.text.toString(), message.text.toString())
                    service.createConversation(draft, ids, Beacon.tags, emptyMap())
                    Beacon.clearPreFilledForm()
                    removeAllViews()
                    text("Message sent")
                    text("We'll get back to you at ${email.text} as soon as we can.")
                }
            }
        }
    }

    private fun attachmentFile(uri: String): AttachmentFile {
        val name = Uri.parse(uri).lastPathSegment.orEmpty()
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
        return AttachmentFile(uri, name, type ?: "application/octet-stream")
    }

    private fun conversationsScreen(): View = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        val status = text("")
        val adapter = ConversationAdapter({ openConversation(it.id.toString()) }, StringResolver(this@BeaconActivity))
        addView(RecyclerView(this@BeaconActivity).apply {
            layoutManager = LinearLayoutManager(this@BeaconActivity)
            this.adapter = adapter
        })
        load(status) {
            val conversations = service.getConversations(1).items
            status.text = if (conversations.isEmpty()) "No previous messages" else "Previous messages"
            adapter.submitList(conversations)
        }
    }

    private fun openConversation(conversationId: String) {
        pushScreen(column {
            val status = text("")
            val threads = LinearLayout(this@BeaconActivity).apply { orientation = LinearLayout.VERTICAL }
            addView(threads)
            val locale = StringResolver(this@BeaconActivity).locale()
            load(status) {
                val conversation = service.getConversation(conversationId)
                status.text = conversation.subject.orEmpty()
                conversation.threads.items.forEach { thread ->
                    threads.text("${thread.createdBy?.name.orEmpty()} · ${thread.createdAt.relativeTime(locale)}\n${thread.body.orEmpty()}")
                }
                val reply = field(R.id.beaconReply, "Reply")
                val replyStatus = text("")
                button("Send reply") {
                    val body = reply.text.toString()
                    if (body.isBlank()) return@button
                    load(replyStatus) {
                        service.sendMessageStub(conversationId, body, emptyList())
                        threads.text("You · now\n$body")
                        reply.setText("")
                        replyStatus.text = "Reply sent"
                    }
                }
            }
        })
    }

    open fun navigateBack() {
        finish()
    }

    companion object {
        private const val EXTRA_SCREEN = "standin.beacon.screen"
        private const val EXTRA_ARGS = "standin.beacon.args"

        @JvmStatic
        fun open(context: Context) {
            open(context, BeaconScreens.DEFAULT, ArrayList())
        }

        @JvmStatic
        fun open(context: Context, screen: BeaconScreens, args: ArrayList<String>) {
            context.startActivity(
                Intent(context, BeaconActivity::class.java)
                    .putExtra(EXTRA_SCREEN, screen.name)
                    .putStringArrayListExtra(EXTRA_ARGS, args)
            )
        }
    }
}
