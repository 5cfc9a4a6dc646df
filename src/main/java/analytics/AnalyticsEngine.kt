package analytics

import android.os.Bundle
import com.google.firebase.auth.FirebaseUser

/**
 * One analytics back end. AnalyticsTracker passes it only the events and properties meant for its
 * destinations.
 */
interface AnalyticsEngine {
    val destinations: Set<AnalyticsDestination>

    /** A null user means signed out. */
    fun identifyUser(user: FirebaseUser?)

    fun trackEvent(displayName: String, name: String, params: Bundle?, destinations: Set<AnalyticsDestination>)

    fun setUserProperty(displayName: String, name: String, value: Any?, destinations: Set<AnalyticsDestination>)
}
