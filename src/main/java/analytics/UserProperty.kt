/*
 * Defines the user properties the app reports. Each has a key, a display label, the destinations
 * it may reach and a value, which AnalyticsTracker.setUserProperty hands to matching engines.
 * Values are computed when a property is constructed, so LocaleProperty and OsVersionProperty
 * capture the device state at that moment.
 */
package analytics

import analytics.AnalyticsDestination.ANALYTICS
import analytics.AnalyticsDestination.DIAGNOSTICS
import analytics.AnalyticsDestination.MESSAGING
import analytics.AnalyticsDestination.SUPPORT
import android.os.Build
import java.sql.Date
import java.util.Locale

sealed class UserProperty(val name: String, val displayName: String, val destinations: Set<AnalyticsDestination>, val value: Any?) {
    class NumLoggedWorkoutsProperty(count: Int) : UserProperty("num_logged_workouts", "Number of logged workouts", setOf(ANALYTICS, SUPPORT), count)
    class NumLoggedLastWeekProperty(count: Int) : UserProperty("num_logged_last_week", "Number of workouts last 7 days", setOf(ANALYTICS), count)
    /**
     * Only customerType.value is sent, not the CustomerType object itself.
     */
    class CustomerTypeProperty(customerType: CustomerType) : UserProperty("customer_type", "Customer Type", setOf(SUPPORT, MESSAGING), customerType.value)
    class AppVersionProperty() : UserProperty("app_version", "App Version", setOf(SUPPORT), "4.5.6(2687)")
    class LocaleProperty : UserProperty("locale", "Locale", setOf(SUPPORT), Locale.getDefault().language)
    /**
     * The date is sent as its toString text, which for java.sql.Date is the yyyy-mm-dd form with
     * no time part.
     */
    class LastSyncedProperty(val date: Date) : UserProperty("last_synced", "Last Synced", setOf(SUPPORT, ANALYTICS, DIAGNOSTICS), date.toString())
    class OsVersionProperty(osVersion: String = Build.VERSION.RELEASE) : UserProperty("os_version", "OS Version", setOf(SUPPORT), osVersion)
    class LoginStatusProperty(loginStatus: LoginStatus) : UserProperty("login_status", "Login Status", setOf(SUPPORT, ANALYTICS), loginStatus.name)
    /**
     * A null provider is passed through as a null value.
     */
    class LoginProviderProperty(provider: String?): UserProperty("login_provider", "Login Provider", setOf(ANALYTICS, SUPPORT), provider)
    class IosLifetimeUserProperty(val lifetimeUser: Boolean): UserProperty("ios_lifetime_user_on_android", "iOS Lifetime User on Android", setOf(ANALYTICS), lifetimeUser)
}
