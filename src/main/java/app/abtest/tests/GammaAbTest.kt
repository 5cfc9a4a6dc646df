/*
 * Declares the "gamma" A/B test in the same shape as alpha and beta: the default "control" is
 * listed first, followed by "variant".
 */
package app.abtest.tests

import analytics.AnalyticsTracker
import app.abtest.AbTest
import app.abtest.AbTestVariant
import preferences.UserDefaultsManager

class GammaAbTest(
    analyticsManager: AnalyticsTracker,
    storage: UserDefaultsManager,
) : AbTest(analyticsManager, storage) {
    override val testName = "gamma"

    override val defaultVariant = AbTestVariant("control")

    override val variants = listOf(defaultVariant, AbTestVariant("variant"))
}
