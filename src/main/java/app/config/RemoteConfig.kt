/*
 * Wraps Firebase remote config as one shared instance that exposes typed feature flags and article
 * lists. Construction sets local defaults and a one-hour minimum fetch interval, then starts a
 * fetch-and-activate. The getters read whichever values are active at the time of the call, so
 * until the fetch completes they return defaults or earlier activated values.
 */
package app.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import logging.Logger

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import sp.repcount.R

class RemoteConfig {
    private var values: List<String> = ArrayList()
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    private var fetchSucceeded = false

    fun getReviewPromptThreshold() = remoteConfig.getLong("num_workouts_logged_before_review_prompt")
    fun isAuthErrorDialogEnabled() = remoteConfig.getBoolean("auth_error_dialog_enabled")
    fun isMelviNiaEnabled() = remoteConfig.getBoolean("melvinia_enabled")
    fun isAskForReviewEnabled() = remoteConfig.getBoolean("android_ask_for_review_enabled")
    fun isWelcomeEmailEnabled() = remoteConfig.getBoolean("welcome_email_enabled")
    fun blockDigitsOnlyUserIds() = remoteConfig.getBoolean("block_digits_only_user_ids")
    fun getWhatsIncludedInPremiumArticles(): List<String> =
        getStringList("whats_included_in_premium_articles")

    fun getTimerHelpArticles(): List<String> =
        getStringList("timer_help_articles")

    fun getSettingsArticles(): List<String> =
        getStringList("settings_articles")

    fun getPlanningArticles(): List<String> =
        getStringList("planning_articles")

    fun getPricingArticles(): List<String> =
        getStringList("pricing_articles")

    fun getEditExerciseArticles(): List<String> =
        getStringList("edit_exercise_articles")

    // Comma separated values; a blank value gives an empty list
    private fun getStringList(key: String): List<String> {
        val value = remoteConfig.getString(key)
        if (value.isBlank()) {
            return emptyList()
        }
        // For example, "a,b" gives [a, b]; spaces and empty entries are kept, so "a,,b" gives
        // three items.
        return value.split(",")
    }

    companion object {
        /**
         * The first getInstance call creates the instance and starts its fetch, and lazy's default
         * mode synchronizes that first access.
         */
        private val lazyInstance: Lazy<RemoteConfig> = lazy { SingletonHolder.instance }

        fun getInstance() = lazyInstance.value
    }

    private object SingletonHolder {
        val instance = RemoteConfig()
    }

    init {
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        // 3600 seconds: a fetch requested within an hour of the last one is served from the cache.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.setConfigSettingsAsync(settingsBuilder.build())

        val appLogger = Logger
        if (appLogger.loggerCount != 0) {
            appLogger.log("Fetching remote config")
        }

        // The listener runs later; a failed fetch leaves fetchSucceeded false, and the getters
        // keep returning the current values.
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            if (it.isSuccessful) {
                fetchSucceeded = true
                if (Logger.loggerCount != 0) {
                    Logger.log("Reveived new remote config values")
                }
            }
        }
    }
}
