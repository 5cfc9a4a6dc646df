/*
 * Defines the fixed set of analytics events the app can emit. Each event carries a machine name, a
 * readable display name, the destinations it may reach and an optional Bundle of parameters.
 * Because the class is sealed, its subclasses form a closed set known to the compiler. Callers
 * build an instance and pass it to AnalyticsTracker.trackEvent, which picks engines by these
 * destinations and forwards the name, display name and params.
 */
package analytics

import analytics.AnalyticsDestination.ANALYTICS
import analytics.AnalyticsDestination.DIAGNOSTICS
import analytics.AnalyticsDestination.MESSAGING
import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * trackEvent hands both name and displayName to each engine. destinations is a set, so the order
 * inside each setOf call has no effect on routing. params is null for events that take no
 * parameters.
 */
sealed class AnalyticsEvent(val name: String, val displayName: String, val destinations: Set<AnalyticsDestination>, val params: Bundle?) {
    class SyncStartedEvent() : AnalyticsEvent("sync_started", "Sync Started", setOf(ANALYTICS, DIAGNOSTICS),null)
    class SyncCompletedEvent() : AnalyticsEvent("sync_completed", "Sync Completed", setOf(DIAGNOSTICS, ANALYTICS), null)
    class CorruptedRealmEvent(val userId: String) : AnalyticsEvent("corrupted_realm", "Corrupted Realm", setOf(DIAGNOSTICS, ANALYTICS), bundleOf("userId" to userId))
    class StoreScreenShownEvent() : AnalyticsEvent("st_show", "Store Screen Shown", setOf(ANALYTICS), null)
    /**
     * Both flags are stored in the Bundle as booleans, under keys that match the property names.
     */
    class WorkoutStartedEvent(val isRepeatedWorkout: Boolean, val isStartedFromRoutine: Boolean) : AnalyticsEvent("workout_started", "Workout Started", setOf(ANALYTICS), bundleOf(Pair("isRepeatedWorkout", isRepeatedWorkout), Pair("isStartedFromRoutine", isStartedFromRoutine)))
    /**
     * duration is a Long, so it is stored as a long entry while the three counts are stored as
     * ints. Both ANALYTICS and MESSAGING engines receive this event.
     */
    class WorkoutCompletedEvent(val numExercises: Int, val numSets:Int, val numReps:Int, val duration: Long) : AnalyticsEvent("workout_completed", "Workout Completed", setOf(ANALYTICS, MESSAGING), bundleOf("numExercises" to numExercises, "numSets" to numSets, "numReps" to numReps, "duration" to duration))
    class AccountCreatedEvent(provider: String?) : AnalyticsEvent("account_created", "Account Created", setOf(ANALYTICS, MESSAGING), bundleOf("provider" to provider))
    /**
     * The Bundle keys mix styles (num_workouts in snake case, daysSinceInstall in camel case), and
     * engines receive them exactly as written.
     */
    class AccountDeletedEvent(numWorkouts: Long, daysSinceInstall: Long): AnalyticsEvent("account_deleted", "Account Deleted", setOf(ANALYTICS, MESSAGING), bundleOf("num_workouts" to numWorkouts, "daysSinceInstall" to daysSinceInstall))
    class SkipCreateAccountEvent(): AnalyticsEvent("skip_create_account", "Skipped Creating Account", setOf(ANALYTICS), null)
    class RatePromptShownEvent(): AnalyticsEvent("rate_prompt_shown", "Rating Prompt Shown", setOf(ANALYTICS), null)
    class SendWelcomeEmailEvent(): AnalyticsEvent("send_welcome_email", "Send Welcome Email", setOf(MESSAGING, ANALYTICS), null)
    /**
     * This event is routed only to DIAGNOSTICS, so every engine drops it when crash reports are
     * not allowed.
     */
    class IapPurchaseStartedEvent(productId: String) : AnalyticsEvent("iap_purchase_start", "In App Purchase Started", setOf(DIAGNOSTICS), bundleOf(Pair("product", productId)))
    /**
     * productId is non-null, but the error and description may be null.
     */
    class IapPurchaseFailedEvent(productId: String, underlyingError: String?, description: String?): AnalyticsEvent("iap_purchase_failed", "In App Purchased Failed", setOf(DIAGNOSTICS), bundleOf(Pair("product", productId), Pair("underlayingerr", underlyingError), Pair("description", description)))
    /**
     * Unlike the IAP events, this one goes only to ANALYTICS. Its Bundle also carries a fixed
     * appVersion string alongside the counts.
     */
    class PurchaseOkEvent(productId: String, val numWorkouts: Long, val daysSinceInstall: Long): AnalyticsEvent("PURCHASE_OK", "Purchase Completed", setOf(ANALYTICS),
        bundleOf(Pair("product", productId), Pair("numWorkouts", numWorkouts), Pair("daysSinceInstall", daysSinceInstall), Pair("appVersion", "4.5.6")))

    class UnableToLoadIxveVioEvent: AnalyticsEvent("unable_to_load_ixvevio", "Unable to load IxveVio", setOf(DIAGNOSTICS), null)
    class ShowLoginScreenEvent(firstInstall: Boolean): AnalyticsEvent("show_login_screen", "Show Login Screen", setOf(ANALYTICS), bundleOf(Pair("first_install", firstInstall)))
    class StoreFromStatisticsCategoryEvent : AnalyticsEvent("store__from_statistics_category", "Show Store From Statistics Category", setOf(ANALYTICS), null)
    class StoreFromStatCategoryBannerEvent : AnalyticsEvent("store__form_stat_category_banner", "Show Store From Statistics Category Banner", setOf(ANALYTICS), null)

    class SignInCompleteEvent(provider: String?) : AnalyticsEvent("sign_in_complete", "Sign In Completed", setOf(ANALYTICS), bundleOf(Pair("provider", provider)))

    class SignOutEvent : AnalyticsEvent("sign_out", "Sign Out", setOf(ANALYTICS), null)
}
