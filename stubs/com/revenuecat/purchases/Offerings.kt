// Stand-in for RevenueCat's catalogue (com.revenuecat.purchases.Offerings, Offering, Package): products the unpaid stand-in offers.
package com.revenuecat.purchases

import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.StoreProduct

/**
 * The current offering has an annual and a monthly subscription. Any other offering asked for by
 * id has a package for any id asked for, at one price, so a paid plan always has something to buy.
 */
class Offerings internal constructor(val current: Offering?, private val others: Map<String, Offering>) {

    val all: Map<String, Offering> get() = others

    operator fun get(identifier: String): Offering? = others[identifier] ?: Offering(identifier, emptyList())

    internal companion object {
        fun catalogue(): Offerings {
            val current = Offering(
                "default",
                listOf(
                    Package(ANNUAL, StoreProduct("premium_annual", Price("$39.99", 39_990_000, "USD"))),
                    Package(MONTHLY, StoreProduct("premium_monthly", Price("$4.99", 4_990_000, "USD"))),
                ),
            )
            return Offerings(current, mapOf(current.identifier to current))
        }

        const val ANNUAL = "\$rc_annual"
        const val MONTHLY = "\$rc_monthly"
    }
}

class Offering internal constructor(val identifier: String, val availablePackages: List<Package>) {
    val annual: Package? get() = availablePackages.firstOrNull { it.identifier == Offerings.ANNUAL }

    val monthly: Package? get() = availablePackages.firstOrNull { it.identifier == Offerings.MONTHLY }

    operator fun get(s: String): Package =
        availablePackages.firstOrNull { it.identifier == s }
            ?: Package(s, StoreProduct("${identifier}_$s", Price("$9.99", 9_990_000, "USD")))
}

class Package internal constructor(val identifier: String, val product: StoreProduct)
