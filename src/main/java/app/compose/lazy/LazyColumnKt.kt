/*
 * Composable that lays items out in a column by forwarding to q_2.a. It defaults to a remembered
 * list state and zero content padding, and picks its vertical arrangement from reverseLayout.
 */
package app.compose.lazy

import androidx.compose.runtime.Composable
import app.compose.lazy.q_2
import app.compose.lazy.z_2

@Composable
fun LazyColumn(
    modifier: Z.i_2 = Z.i_2.a_5,
    state: z_2 = rememberLazyListState(),
    contentPadding: x.A_2 = androidx.compose.foundation.layout.n_2.a(M0.h_2.g(0f)),
    reverseLayout: Boolean = false,
    verticalArrangement: x.c_2.m_2 = if (!reverseLayout) {
        x.c_2.a.f()
    } else {
        x.c_2.a.a()
    },
    horizontalAlignment: Z.c_2.b_2 = Z.c_2.a.h(),
    flingBehavior: u.q_2 = u.z_2.a.b(),
    userScrollEnabled: Boolean = true,
    content: Function1<Any?, Unit>
) {
    // After the caller's options, it always passes true, 0 and two nulls. horizontalAlignment goes
    // before verticalArrangement.
    q_2.a(
        modifier,
        state,
        contentPadding,
        reverseLayout,
        true,
        flingBehavior,
        userScrollEnabled,
        0,
        horizontalAlignment,
        verticalArrangement,
        null,
        null,
        content
    )
}
