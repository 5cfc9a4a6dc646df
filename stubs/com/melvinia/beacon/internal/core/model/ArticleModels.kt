// Stand-in for the help-desk SDK's Docs models (com.melvinia.beacon.internal.core.model): the JSON the help-desk service answers with.
package com.melvinia.beacon.internal.core.model

sealed class ArticleApi {
    data class ArticleDocPreview(
        val id: String = "",
        val name: String = "",
        val url: String = "",
        val preview: String? = null,
    ) : ArticleApi()
}

data class ArticleDetailsApi(
    val id: String = "",
    val name: String = "",
    val text: String = "",
    val related: List<ArticleApi.ArticleDocPreview> = emptyList(),
    val url: String = "",
)

data class ArticleSearchResponseApi(
    val items: List<ArticleApi.ArticleDocPreview> = emptyList(),
)

/** One entry of the suggestions list: `type` "article" (id, name, url) or "link" (url, text). */
data class ArticleSuggestionApi(
    val type: String = "",
    val suggestion: Suggestion = Suggestion(),
) {
    data class Suggestion(
        val id: String? = null,
        val name: String? = null,
        val url: String? = null,
        val text: String? = null,
    )
}

data class ArticleSuggestionsResponseApi(
    val items: List<ArticleSuggestionApi> = emptyList(),
)

sealed class ArticleSuggestion {
    data class Article(val id: String, val name: String, val url: String) : ArticleSuggestion()

    data class Link(val url: String, val text: String) : ArticleSuggestion()
}

class BeaconArticlesSuggestionConverter {
    fun map(item: ArticleSuggestionApi): ArticleSuggestion = with(item.suggestion) {
        if (item.type == "link") {
            ArticleSuggestion.Link(url.orEmpty(), text.orEmpty())
        } else {
            ArticleSuggestion.Article(id.orEmpty(), name.orEmpty(), url.orEmpty())
        }
    }
}
