// Stand-in for the help-desk SDK's home screen (com.melvinia.beacon.internal.presentation.ui.home.HomeActivity, layout HomeActivityBinding): the Answers page (suggested articles, search) and the Ask page (chat, send a message, previous messages), as tabs when both are on.
package com.melvinia.beacon.internal.presentation.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melvinia.beacon.internal.core.model.ArticleSuggestion
import com.melvinia.beacon.internal.presentation.ui.article.ArticleActivity
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity
import com.melvinia.beacon.internal.presentation.ui.conversations.ConversationsActivity
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageActivity
import com.melvinia.beacon.model.FocusMode
import com.melvinia.beacon.model.SuggestedArticle
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.ui.R
import extensions.hide
import extensions.setVisible
import extensions.show
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import participants.ParticipantList
import participants.ParticipantMapper
import ui.binding.HomeActivityBinding

class HomeActivity : BeaconActivity() {
    private lateinit var binding: HomeActivityBinding
    private val articles = ArticleRowAdapter()
    private var answersJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.appBarContainer.setBackgroundColor(colors.backgroundColor())
        binding.appBarExitButton.contentDescription = getString(R.string.hs_beacon_close)
        binding.appBarExitButton.setOnClickListener { finish() }
        // The pages show in place of the pager, one at a time.
        binding.viewPager.hide()
        binding.loadingView.hide()
        binding.errorView.hide()
        setUpPages()
        setUpAnswers()
        setUpAsk()
    }

    override fun onResume() {
        super.onResume()
        showPreviousMessages()
    }

    private fun setUpPages() {
        val docs = datastore.isDocsEnabled()
        val messaging = datastore.isMessagingEnabled()
        if (docs && messaging) {
            binding.noTabsTitle.hide()
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.hs_beacon_answers_tab))
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.hs_beacon_ask_tab))
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            val first = if (datastore.configOverrides.focusMode == FocusMode.ASK_FIRST) 1 else 0
            binding.tabLayout.getTabAt(first)?.select()
            showPage(first)
        } else {
            binding.tabLayout.hide()
            binding.noTabsTitle.setText(if (docs) R.string.hs_beacon_answers_tab else R.string.hs_beacon_ask_tab)
            showPage(if (docs) 0 else 1)
        }
    }

    private fun showPage(page: Int) {
        binding.answersView.setVisible(page == 0)
        binding.askPage.setVisible(page == 1)
    }

    private fun setUpAnswers() {
        val answers = binding.answersView.binding
        answers.searchView.hint = getString(R.string.hs_beacon_search_hint)
        answers.articleRecycler.layoutManager = LinearLayoutManager(this)
        answers.articleRecycler.adapter = articles
        answers.searchView.doAfterTextChanged { query ->
            if (query.isNullOrBlank()) loadSuggestions() else search(query.toString())
        }
        loadSuggestions()
    }

    /** The articles the app suggests, else the help desk's own suggestions (articles and links). */
    private fun loadSuggestions() = showArticles {
        val ids = datastore.getArticleSuggestionOverrides().filterIsInstance<SuggestedArticle.SuggestedArticleWithId>().map { it.id }
        if (ids.isNotEmpty()) {
            ids.map { id -> ArticleRow(service.getArticle(id).name, null) { openArticle(id) } }
        } else {
            service.getArticleSuggestions().map { suggestion ->
                when (suggestion) {
                    is ArticleSuggestion.Article -> ArticleRow(suggestion.name, null) { openArticle(suggestion.id) }
                    is ArticleSuggestion.Link -> ArticleRow(suggestion.text, suggestion.url) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(suggestion.url)))
                    }
                }
            }
        }
    }

    private fun search(query: String) = showArticles {
        delay(SEARCH_DELAY_MS)
        service.searchArticles(query, 1).items.map { ArticleRow(it.name.trim(), it.preview) { openArticle(it.id) } }
    }

    /** Shows the rows [rows] loads, in place of those of an earlier load. */
    private fun showArticles(rows: suspend () -> List<ArticleRow>) {
        val answers = binding.answersView.binding
        answersJob?.cancel()
        answers.messageView.hide()
        binding.loadingView.show()
        answersJob = load({
            binding.loadingView.hide()
            answers.messageView.showError(getString(R.string.hs_beacon_error))
        }) {
            val loaded = rows()
            binding.loadingView.hide()
            articles.rows = loaded
            if (loaded.isEmpty()) answers.messageView.showError(getString(R.string.hs_beacon_no_results))
        }
    }

    private fun openArticle(id: String) {
        startActivity(ArticleActivity.intent(this, id))
    }

    private fun setUpAsk() {
        val ask = binding.askChooserView.binding
        ask.homeAskAgents.renderAgents(ParticipantList(datastore.agents.map(ParticipantMapper::map)))
        ask.homeAskTitle.setText(R.string.hs_beacon_ask_title)
        ask.homeAskSubTitle.setText(R.string.hs_beacon_ask_subtitle)
        ask.homeAskChatChooseChatContainer.setVisible(datastore.getChatConfig().enabled)
        ask.homeAskChooseChatTitle.setText(R.string.hs_beacon_chat)
        ask.homeAskChooseChatDescription.setText(R.string.hs_beacon_chat_description)
        ask.homeAskChatChooseChat.setOnClickListener { startActivity(Intent(this, ChatActivity::class.java)) }
        ask.homeAskChooseEmailTitle.setText(R.string.hs_beacon_send_message)
        ask.homeAskChooseEmailDescription.setText(R.string.hs_beacon_send_message_description)
        ask.homeAskChooseEmail.setOnClickListener { startActivity(Intent(this, SendMessageActivity::class.java)) }
        ask.homeAskPreviousMessagesButton.setText(R.string.hs_beacon_previous_messages)
        ask.homeAskPreviousMessagesButton.setOnClickListener { startActivity(Intent(this, ConversationsActivity::class.java)) }
        if (datastore.hasEmail()) {
            load({}) {
                datastore.hasPreviousConversations = service.getConversationsCount() > 0
                showPreviousMessages()
            }
        }
    }

    private fun showPreviousMessages() {
        binding.askChooserView.binding.homeAskPreviousMessagesButton
            .setVisible(datastore.isPreviousMessagesEnabled() && datastore.hasPreviousConversations)
    }

    /** An article or link of the Answers page: its title, a line under it, what a tap opens. */
    private class ArticleRow(val title: String, val detail: String?, val open: () -> Unit)

    private class ArticleRowAdapter : RecyclerView.Adapter<ArticleRowAdapter.Holder>() {
        var rows: List<ArticleRow> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(android.R.id.text1)
            val detail: TextView = view.findViewById(android.R.id.text2)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

        override fun getItemCount() = rows.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val row = rows[position]
            holder.title.text = row.title
            holder.detail.text = row.detail
            holder.detail.setVisible(row.detail != null)
            holder.itemView.setOnClickListener { row.open() }
        }
    }

    private companion object {
        const val SEARCH_DELAY_MS = 300L
    }
}
