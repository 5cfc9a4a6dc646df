// Stand-in for the help-desk SDK's article screen (com.melvinia.beacon.internal.presentation.ui.article.ArticleActivity, layouts ArticleBinding and ArticleDetailsBinding): a stack of article cards, each with its text (ArticleHtmlBuilder), its links (through CookieUrlRewriter: a related article opens as a new card) and its rating bar (ArticleRatingView).
package com.melvinia.beacon.internal.presentation.ui.article

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.article2.ArticleHtmlBuilder
import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi
import com.melvinia.beacon.internal.presentation.ui.article.rating.ArticleRatingView
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageActivity
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.ui.R
import cookie.CookieUrlRewriter
import extensions.hide
import extensions.show
import org.koin.core.component.inject
import ui.binding.ArticleBinding
import ui.binding.ArticleDetailsBinding

class ArticleActivity : BeaconActivity() {
    private val cookieUrlRewriter: CookieUrlRewriter by inject()
    private lateinit var binding: ArticleBinding
    private val cards = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ArticleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        cards += intent.getStringExtra(EXTRA_ARTICLE_ID).orEmpty()
        binding.articleCardStackView.adapter = CardAdapter()
    }

    /** Back takes the top card off; from the first card, it leaves. */
    override fun navigateBack() {
        if (cards.size > 1) {
            cards.removeAt(cards.lastIndex)
            binding.articleCardStackView.adapter?.notifyItemRemoved(cards.size)
            binding.articleCardStackView.scrollToPosition(cards.lastIndex)
        } else {
            super.navigateBack()
        }
    }

    private fun pushCard(articleId: String) {
        cards += articleId
        binding.articleCardStackView.adapter?.notifyItemInserted(cards.lastIndex)
        binding.articleCardStackView.scrollToPosition(cards.lastIndex)
    }

    /** A link to a related article opens its card; any other link opens where it points. */
    private fun openLink(url: String, linkedArticleUrls: Map<String, String>) {
        val articleId = cookieUrlRewriter.resolveLinkedArticleUrl(url, linkedArticleUrls)
        if (articleId != null) {
            pushCard(articleId)
        } else {
            cookieUrlRewriter.rewriteUrl(url)?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        }
    }

    private fun rate(articleId: String, helpful: Boolean) {
        load({}) { service.sendArticleFeedback(articleId, ArticleFeedbackBodyApi(helpful)) }
    }

    private fun bindCard(card: ArticleDetailsBinding, articleId: String) {
        card.closeButton.contentDescription = getString(R.string.hs_beacon_close)
        card.closeButton.setOnClickListener { finish() }
        card.container.hide()
        card.errorView.hide()
        card.loadingView.show()
        load({
            card.loadingView.hide()
            card.errorView.showError(getString(R.string.hs_beacon_error)) { bindCard(card, articleId) }
        }) {
            val article = service.getArticle(articleId)
            card.loadingView.hide()
            card.container.show()
            card.title.text = article.name
            val html = ArticleHtmlBuilder().buildHtml(article, getString(R.string.hs_beacon_related_articles))
            val linked = article.related.associate { it.url to it.id }
            card.webView.loadArticle(html) { url -> openLink(url, linked) }
            card.ratingView.bind(
                docsOnly = !datastore.isMessagingEnabled(),
                clickHandlers = ArticleRatingView.RatingViewClicks(
                    positiveClick = {
                        rate(articleId, true)
                        card.ratingView.showThanks().dismissFeedback {}
                    },
                    negativeClick = { rate(articleId, false) },
                    onSearchClick = { finish() },
                    onTalkClick = { startActivity(Intent(this, SendMessageActivity::class.java)) }
                )
            )
        }
    }

    private inner class CardAdapter : RecyclerView.Adapter<CardAdapter.Holder>() {
        inner class Holder(val card: ArticleDetailsBinding) : RecyclerView.ViewHolder(card.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ArticleDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = cards.size

        override fun onBindViewHolder(holder: Holder, position: Int) = bindCard(holder.card, cards[position])
    }

    companion object {
        private const val EXTRA_ARTICLE_ID = "standin.beacon.article"

        fun intent(context: Context, articleId: String): Intent =
            Intent(context, ArticleActivity::class.java).putExtra(EXTRA_ARTICLE_ID, articleId)
    }
}
