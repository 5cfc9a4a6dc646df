// Stand-in for the help-desk SDK's models (com.melvinia.beacon.model): what a help screen opens with.
package com.melvinia.beacon.model

/** A null field keeps the SDK's own setting. */
data class BeaconConfigOverrides(
    val docsEnabled: Boolean? = null,
    val focusMode: FocusMode? = null,
)

enum class FocusMode { NEUTRAL, ASK_FIRST }

data class PreFilledForm(
    val subject: String = "",
    val message: String = "",
    val attachments: List<String> = emptyList(),
    val email: String = "",
)

sealed class SuggestedArticle {
    data class SuggestedArticleWithId(val id: String) : SuggestedArticle()
}

enum class BeaconScreens { DEFAULT, ARTICLE_SCREEN }

data class BeaconUser(
    val email: String,
    val name: String? = null,
)
