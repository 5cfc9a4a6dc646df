package app.ui.extensions

import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

/**
 * Enables/disables all tab views within the layout
 */
fun TabLayout.setTabsEnabled(enabled: Boolean) {
    // No-op when the layout has no ViewGroup first child.
    val tabStrip = findTabStrip() ?: return
    // Changes each tab view, not the TabLayout; tabs added later keep their own state.
    repeat(tabStrip.childCount) { index ->
        tabStrip.getChildAt(index)?.isEnabled = enabled
    }
}

/**
 * Returns the first child of a [TabLayout] if it is a [ViewGroup], the tab strip container
 */
private fun TabLayout.findTabStrip(): ViewGroup? {
    val tabStrip: ViewGroup? = if (childCount > 0) getChildAt(0) as? ViewGroup? else null
    return tabStrip
}
