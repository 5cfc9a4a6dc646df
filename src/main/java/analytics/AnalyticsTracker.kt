/*
 * Sends identify, event and user-property calls to a list of engines. Each event or property
 * reaches only the engines whose destinations overlap those the user's consent settings still
 * allow. Consent is read from UserDefaultsManager on every call, so a changed setting applies to
 * the next event without rebuilding the tracker.
 */
package analytics

import com.google.firebase.auth.FirebaseUser
import preferences.UserDefaultsManager

open class AnalyticsTracker(open val engines: List<AnalyticsEngine>, open val userDefaultsManager: UserDefaultsManager) {
    /**
     * Identification is not filtered by consent: every engine receives the user, including a null
     * user.
     */
    open fun identifyUser(user: FirebaseUser?) {
        engines.forEach {
            it.identifyUser(user)
        }
    }

    /**
     * Example: an event for {ANALYTICS, DIAGNOSTICS} with usage tracking off and crash reports on
     * leaves {DIAGNOSTICS}. An engine listening on {ANALYTICS} then gets an empty intersection and
     * is skipped.
     */
    private fun isEventForEngine(event: AnalyticsEvent, engine: AnalyticsEngine) : Boolean {
        var dest = event.destinations
        val engineDest = engine.destinations
        // Drop destinations the user has not opted in to
        if (!userDefaultsManager.isAllowAnonymousUsageTracking) {
            dest = dest - AnalyticsDestination.ANALYTICS - AnalyticsDestination.MESSAGING
        }
        if (!userDefaultsManager.isAllowCrashReports) {
            dest = dest - AnalyticsDestination.DIAGNOSTICS
        }
        val inter = dest.intersect(engineDest)

        return inter.isNotEmpty()
    }

    private fun isPropertyForEngine(property: UserProperty, engine: AnalyticsEngine) : Boolean {
        var dest = property.destinations
        val engineDest = engine.destinations
        // Drop destinations the user has not opted in to
        if (!userDefaultsManager.isAllowAnonymousUsageTracking) {
            dest = dest - AnalyticsDestination.ANALYTICS - AnalyticsDestination.MESSAGING
        }
        if (!userDefaultsManager.isAllowCrashReports) {
            dest = dest - AnalyticsDestination.DIAGNOSTICS
        }
        val inter = dest.intersect(engineDest)

        return inter.isNotEmpty()
    }


    open fun trackEvent(event: AnalyticsEvent) {
        engines.forEach {
            if (isEventForEngine(event, it)) {
                // The engine receives the event's full destination set, not the consent-filtered
                // one.
                it.trackEvent(event.displayName, event.name, event.params, event.destinations)
            }
        }
    }

    fun setUserProperty(property: UserProperty) {
        engines.forEach {
            if (isPropertyForEngine(property, it)) {
                it.setUserProperty(property.displayName, property.name, property.value, property.destinations)
            }
        }
    }
}
