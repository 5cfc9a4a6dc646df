/*
 * Declares the "alpha" A/B test with two variants, "control" and "variant"; control is both the
 * default and the first one listed.
 */
package app.abtest.tests

import analytics.AnalyticsTracker
import app.abtest.AbTest
import app.abtest.AbTestVariant
import preferences.UserDefaultsManager

class AlphaAbTest(
    analyticsManager: AnalyticsTracker,
    storage: UserDefaultsManager,
) : AbTest(analyticsManager, storage) {
    override val testName = "alpha"

    override val defaultVariant = AbTestVariant("control")

    override val variants = listOf(defaultVariant, AbTestVariant("variant"))
}
