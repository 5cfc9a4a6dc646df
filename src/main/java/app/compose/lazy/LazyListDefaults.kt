@file:JvmName("LazyListDefaults")

package app.compose.lazy

import androidx.compose.runtime.Composable
import app.compose.lazy.t_2
import app.compose.lazy.z_2

val defaultSpacing: Float = M0.h_2.g(1f)

/**
 * Creates a list state that is remembered across compositions.
 *
 * Changes to the provided values for [initialFirstVisibleItemIndex] and [initialFirstVisibleItemScrollOffset]
 * will **not** result in the state being recreated or changed in any way if it has already been created.
 *
 * @param initialFirstVisibleItemIndex the initial index of the first visible item
 * @param initialFirstVisibleItemScrollOffset the initial scroll offset of the first visible item
 */
@Composable
fun rememberLazyListState(
    initialFirstVisibleItemIndex: Int = 0,
    initialFirstVisibleItemScrollOffset: Int = 0
): z_2 = W.b_2.b(saver = z_2.B.a()) {
    // Built only on first composition. Later argument changes are ignored.
    z_2(
        initialFirstVisibleItemIndex,
        initialFirstVisibleItemScrollOffset
    )
}

// Empty result: no visible items, zero size, vertical orientation.
val defaultState = t_2(null, 0, false, 0f, object : s0.E_2 {
    // One shared empty map, so g() returns the same instance every call.
    private val alignmentLines: Map<Any, Int> = emptyMap()
    override val height: Int = 0
    override val width: Int = 0

    override fun g(): Map<Any, Int> = alignmentLines

    override fun h() {}
},
    0f, false, listOf(), 0, 0, 0, false,
    u.s_2.Vertical, 0, 0)
