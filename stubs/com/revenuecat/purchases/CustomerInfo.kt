// Stand-in for RevenueCat's customer info (com.revenuecat.purchases.CustomerInfo, EntitlementInfos, EntitlementInfo).
package com.revenuecat.purchases

import android.net.Uri
import java.util.Date

class CustomerInfo internal constructor(val entitlements: EntitlementInfos) {
    /** No store subscription to manage. */
    val managementURL: Uri? get() = null

    /** Null when the entitlement is not held or never expires (all held ones here). */
    fun getExpirationDateForEntitlement(entitlement: String): Date? = entitlements[entitlement]?.expirationDate
}

class EntitlementInfos internal constructor(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo> get() = all.filterValues { it.isActive }

    operator fun get(s: String): EntitlementInfo? = all[s]
}

class EntitlementInfo internal constructor(val identifier: String, val isActive: Boolean) {
    val expirationDate: Date? get() = null
}
