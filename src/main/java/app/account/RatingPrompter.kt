/*
 * Decides when to show a review prompt and records each showing. shouldPrompt reads the date that
 * markShown stores, so markShown must run every time the prompt appears, or the 30-day spacing is
 * lost.
 */
package app.account

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.config.RemoteConfig
import app.exercise.categories.WorkoutQueries
import preferences.UserDefaultsManager

class RatingPrompter(
    private val remoteConfig: RemoteConfig,
    private val workoutRepository: WorkoutQueries,
    private val userDefaultsManager: UserDefaultsManager,
    private val analyticsManager: AnalyticsTracker
) {

    companion object

    fun shouldPrompt(workoutCount: Long): Boolean {
        if (!remoteConfig.isAskForReviewEnabled()) return false
        // With a threshold of 5, a count of 4 returns false and a count of 5 continues.
        if (workoutCount < remoteConfig.getReviewPromptThreshold()) return false
        val lastPromptDate = userDefaultsManager.latestReviewDate

        // A stored value of -1 means no prompt has been recorded yet, so the user is prompted at
        // once.
        if (lastPromptDate == -1L) return true
        // 30 days after the last prompt
        val nextPromptDate = lastPromptDate + 2_592_000_000L
        val now = System.currentTimeMillis()

        // The comparison is strict, so exactly 30 days after the last prompt still returns false.
        return now > nextPromptDate
    }

    fun markShown() {
        analyticsManager.trackEvent(AnalyticsEvent.RatePromptShownEvent())
        userDefaultsManager.setLatestReviewDate(System.currentTimeMillis())
    }
}
