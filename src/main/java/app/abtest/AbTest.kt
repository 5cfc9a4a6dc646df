/*
 * Gives each A/B test subclass one variant key for this install: subclasses supply the name,
 * default and candidate variants, and the first read of resolvedKey fixes the result for the
 * object's lifetime.
 */
package app.abtest

import android.app.ActivityManager
import android.os.Build
import analytics.AnalyticsTracker
import preferences.UserDefaultsManager

abstract class AbTest(
    private val analyticsManager: AnalyticsTracker,
    private val storage: UserDefaultsManager,
) {
    protected abstract val testName: String

    abstract val defaultVariant: AbTestVariant

    protected abstract val variants: List<AbTestVariant>

    private var testKeyProvider: () -> String = {
        "split_test-$testName"
    }

    private var storageKeyProvider: () -> String = {
        "split_test_database-$testName"
    }

    // Test harness runs always get the default variant; otherwise a random variant is picked once and stored
    val resolvedKey: String by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityManager.isRunningInUserTestHarness()) {
            defaultVariant.key
        } else {
            // A key already stored under the name-based storage key is reused; only when none
            // exists is a random variant picked and written back, so later runs keep the same
            // group. An empty variants list makes random() throw.
            storage.getSplitTest(storageKeyProvider())
                ?: variants.random().key
                    .also { storage.setSplitTestGroup(it, storageKeyProvider()) }
        }
    }
}
