/*
 * Declares the "beta" A/B test: "control", which is the default and the first entry, and
 * "variant", so variants holds exactly two keys.
 */
package app.abtest.tests

import analytics.AnalyticsTracker
import app.abtest.AbTest
import app.abtest.AbTestVariant
import preferences.UserDefaultsManager

class BetaAbTest(
    analyticsManager: AnalyticsTracker,
    storage: UserDefaultsManager,
) : AbTest(analyticsManager, storage) {
    override val testName = "beta"

    override val defaultVariant = AbTestVariant("control")

    override val variants = listOf(defaultVariant, AbTestVariant("variant"))
}
