// Stand-in for the billing service behind RevenueCat (com.revenuecat.purchases): the test switch of the unpaid stand-in.
package com.revenuecat.purchases

/**
 * The entitlements this device's customer holds. Empty in the app, so it is unpaid: nothing is
 * active, a purchase ends cancelled and a restore finds nothing. Only tests set it (and reset it),
 * e.g. `StandInBilling.activeEntitlements = setOf("premium")`; then those entitlements are active
 * and purchases complete.
 */
object StandInBilling {
    @JvmStatic
    @Volatile
    var activeEntitlements: Set<String> = emptySet()
}
