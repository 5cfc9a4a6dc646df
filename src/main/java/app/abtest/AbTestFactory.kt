/*
 * Builds concrete A/B test objects from their class, passing each the shared analytics tracker and
 * preference storage.
 */
package app.abtest

import analytics.AnalyticsTracker
import app.abtest.tests.AlphaAbTest
import app.abtest.tests.BetaAbTest
import app.abtest.tests.GammaAbTest
import preferences.UserDefaultsManager

class AbTestFactory(
    private val analyticsManager: AnalyticsTracker,
    private val storage: UserDefaultsManager,
): AbTestCreator {
    /**
     * Matches the exact Class object, so a subclass or an unlisted test type reaches the else
     * branch and throws IllegalStateException.
     */
    override fun create(clazz: Class<*>) =
        when (clazz) {
            GammaAbTest::class.java -> GammaAbTest(analyticsManager, storage)
            AlphaAbTest::class.java -> AlphaAbTest(analyticsManager, storage)
            BetaAbTest::class.java -> BetaAbTest(analyticsManager, storage)
            else -> error("No constructor defined for AB test of type $clazz")
        }
}
