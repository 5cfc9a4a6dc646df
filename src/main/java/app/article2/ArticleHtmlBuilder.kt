package app.article2

import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.internal.core.model.ArticleDetailsApi
import com.melvinia.beacon.internal.presentation.extensions.cleanUpPreview

class ArticleHtmlBuilder {
    fun buildHtml(
        articleApi: ArticleDetailsApi,
        relatedArticlesTitle: String
    ) = """<!doctype html>
            <html>
            <head>
            <meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0'>
            <link rel='stylesheet' type='text/css' href='file:///android_res/raw/hs_beacon_article.css'>
            </head>
            <body>
                <div class="c-article-container">
                    <article id="fullArticle">${articleApi.text.toHttps()}</article>
            </div>
            ${buildRelatedArticles(articleApi.related, relatedArticlesTitle)}
            </body>
            </html>"""

    private fun buildRelatedArticles(
        relatedArticles: List<ArticleApi.ArticleDocPreview>,
        relatedArticlesTitle: String
    ): String {
        if (relatedArticles.isNotEmpty()) {
            // Each related article becomes one anchor card that links to its url, with its name as
            // the title and its preview, passed through cleanUpPreview, as the description. A null
            // preview gives an empty description, and the cards are joined with no separator.
            val relatedArticlesHtmlCards = relatedArticles.joinToString(separator = "") {
                """
            <a href="${it.url}" class="c-RelatedArticles__card">
                <div class="c-RelatedArticles__card-title">${it.name}</div>
                <div class="c-RelatedArticles__card-desc">${it.preview?.cleanUpPreview().orEmpty()}</div>
              </a>
        """
            }

            return """
            <div class="c-RelatedArticles">
                <div class="c-RelatedArticles__content">
                <div class="c-RelatedArticles__title">$relatedArticlesTitle</div>
                    $relatedArticlesHtmlCards
                </div>
            </div>
        """
        }
        // An empty related list yields no markup at all, so the page body ends right after the
        // article container.
        return ""
    }

    private fun String.toHttps() =
        this.replace("""src="//""", """src="https://""")

    companion object
}
