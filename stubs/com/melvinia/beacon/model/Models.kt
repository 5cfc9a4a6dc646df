// Stand-in for the help-desk SDK's models (com.melvinia.beacon.model): what a help screen opens with.
package com.melvinia.beacon.model

/** A null field keeps the help desk's own setting. */
data class BeaconConfigOverrides(
    val docsEnabled: Boolean? = null,
    val focusMode: FocusMode? = null,
    val messagingEnabled: Boolean? = null,
    val enablePreviousMessages: Boolean = true,
)

fun emptyBeaconConfigOverrides() = BeaconConfigOverrides()

enum class FocusMode { NEUTRAL, ASK_FIRST }

data class PreFilledForm(
    val subject: String = "",
    val message: String = "",
    val attachments: List<String> = emptyList(),
    val email: String = "",
)

val EMPTY_PREFILLED_FORM = PreFilledForm()

sealed class SuggestedArticle {
    data class SuggestedArticleWithId(val id: String) : SuggestedArticle()
}

enum class BeaconScreens { DEFAULT, ARTICLE_SCREEN }

data class BeaconUser(
    val email: String,
    val name: String? = null,
    val company: String? = null,
    val jobTitle: String? = null,
    val avatar: String? = null,
    val attributes: Map<String, String> = emptyMap(),
)
