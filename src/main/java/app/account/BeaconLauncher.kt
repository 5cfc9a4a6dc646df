/*
 * Opens the Beacon help and contact screens in several modes: a pre-filled contact form with an
 * optional file attachment, a default screen seeded with article suggestions from remote config, a
 * single article, and a titled form. Each open method first sets state on the shared Beacon object
 * (suggestions, a pre-filled form, config overrides) and only then calls BeaconActivity.open.
 * configure builds Beacon from a context and the fixed app id. The contact email comes from the
 * user's stored default, or an empty string when none is stored.
 */
package app.account

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.config.getAppVersionName
import app.config.RemoteConfig
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.model.BeaconConfigOverrides
import com.melvinia.beacon.model.BeaconScreens
import com.melvinia.beacon.model.FocusMode
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.SuggestedArticle
import com.melvinia.beacon.ui.BeaconActivity
import java.io.File
import preferences.UserDefaultsManager

class BeaconLauncher(
    private val userDefaultsManager: UserDefaultsManager,
    private val remoteConfig: RemoteConfig
) {

    companion object

    private val appId: String get() = "YOUR_BEACON_ID"

    /**
     * Open the Beacon contact form pre-filled with [title] and [message].
     * If [file] is given, it is passed as an attachment via its file URI.
     */
    fun sendFeedbackWithFile(
        from: Activity,
        file: File?,
        title: String,
        message: String
    ) {
        // Clears any earlier pre-filled form before adding this one; the other open methods add a
        // form without clearing first.
        Beacon.clearPreFilledForm()
        val dynamicConfig = BeaconConfigOverrides(false)
        val email = userDefaultsManager.defaultContactEmail ?: ""
        val attachments: List<String> = if (file != null) listOf(Uri.fromFile(file).toString()) else emptyList()
        Beacon.setConfigOverrides(dynamicConfig)
        Beacon.addPreFilledForm(
            PreFilledForm(
                subject = title,
                message = message,
                attachments = attachments,
                email = email
            )
        )
        BeaconActivity.open(from)
    }

    fun configure(context: Context) {
        // Builds Beacon with the fixed app id and the given context, with logging turned on.
        Beacon.Builder()
            .withBeaconId(appId)
            .withContext(context)
            .withLogsEnabled(true)
            .build()
    }

    fun openSuggestedArticles(from: Activity) {
        val articles = remoteConfig.getEditExerciseArticles()
        // Each remote-config entry is wrapped as a SuggestedArticleWithId, keeping remote-config
        // order; an empty list gives no suggestions.
        val suggestedArticles = articles.map { article ->
            SuggestedArticle.SuggestedArticleWithId(article)
        }
        openWithSuggestions(from, suggestedArticles)
    }

    fun openFeedback(from: Activity) {
        openFormWithTitle("Liftbook feedback", from)
    }

    /**
     * Shows the default screen in NEUTRAL focus mode, using the given suggestions in place of
     * Beacon's own. The subject embeds the app version name, so version 2.4 gives "Liftbook
     * support(v2.4)".
     */
    fun openWithSuggestions(
        from: Activity,
        suggestions: List<SuggestedArticle> = emptyList()
    ) {
        Beacon.setOverrideSuggestedArticlesOrCategories(suggestions)
        val version = getAppVersionName(from)
        Beacon.addPreFilledForm(PreFilledForm(
            subject = "Liftbook support(v$version)",
            email = userDefaultsManager.defaultContactEmail ?: ""
        ))
        Beacon.setConfigOverrides(BeaconConfigOverrides(focusMode = FocusMode.NEUTRAL))
        BeaconActivity.open(from, BeaconScreens.DEFAULT, ArrayList())
    }

    /**
     * Opens the article screen for articleId with a default-constructed overrides object; tags are
     * added only when the list is not null, and no pre-filled form is set here.
     */
    fun openArticle(from: Activity, articleId: String, tags: List<String>? = null) {
        Beacon.setConfigOverrides(BeaconConfigOverrides())
        tags?.let { Beacon.addTags(it) }
        BeaconActivity.open(from, BeaconScreens.ARTICLE_SCREEN, arrayListOf(articleId))
    }

    /**
     * Same flow as openSuggestedArticles, using the planning articles from remote config.
     */
    fun openPrimarySuggestions(from: Activity) {
        val articles = remoteConfig.getPlanningArticles()
        val suggestedArticles = articles.map { article ->
            SuggestedArticle.SuggestedArticleWithId(article)
        }
        openWithSuggestions(from, suggestedArticles)
    }

    /**
     * Same flow as openSuggestedArticles, using the pricing articles.
     */
    fun openSecondarySuggestions(from: Activity) {
        val articles = remoteConfig.getPricingArticles()
        val suggestedArticles = articles.map { article ->
            SuggestedArticle.SuggestedArticleWithId(article)
        }
        openWithSuggestions(from, suggestedArticles)
    }

    /**
     * Same flow as openSuggestedArticles, using the settings articles.
     */
    fun openTertiarySuggestions(from: Activity) {
        val articles = remoteConfig.getSettingsArticles()
        val suggestedArticles = articles.map { article ->
            SuggestedArticle.SuggestedArticleWithId(article)
        }
        openWithSuggestions(from, suggestedArticles)
    }

    /**
     * Opens a fixed article id and tags it with the list that remote config returns for premium
     * contents.
     */
    fun openDefaultArticle(from: Activity) {
        openArticle(from, "5f2e7de22c7d3a352e908411",
                    remoteConfig.getWhatsIncludedInPremiumArticles())
    }

    /**
     * Works like openWithSuggestions, but passes an empty suggestion list and uses ASK_FIRST focus
     * mode. The title "Liftbook feedback" with version 2.4 gives the subject "Liftbook
     * feedback(v2.4)", with no space before the parenthesis.
     */
    fun openFormWithTitle(title: String, from: Activity) {
        Beacon.setOverrideSuggestedArticlesOrCategories(emptyList())
        val version = getAppVersionName(from)
        Beacon.addPreFilledForm(PreFilledForm(
            subject = "$title(v$version)",
            email = userDefaultsManager.defaultContactEmail ?: ""
        ))
        Beacon.setConfigOverrides(BeaconConfigOverrides(focusMode = FocusMode.ASK_FIRST))
        BeaconActivity.open(from, BeaconScreens.DEFAULT, ArrayList())
    }

    fun openFallbackSuggestions(from: Activity) {
        val articles = remoteConfig.getTimerHelpArticles()
        val suggestedArticles = articles.map { article ->
            SuggestedArticle.SuggestedArticleWithId(article)
        }
        openWithSuggestions(from, suggestedArticles)
    }
}
