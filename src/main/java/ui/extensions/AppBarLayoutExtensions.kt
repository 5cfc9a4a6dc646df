/*
 * Collapse or expand the app bar, both animated.
 */
package ui.extensions

import com.google.android.material.appbar.AppBarLayout

fun AppBarLayout.collapseAppBar() = setExpanded(false, true)

fun AppBarLayout.expandAppBar() = setExpanded(true, true)
