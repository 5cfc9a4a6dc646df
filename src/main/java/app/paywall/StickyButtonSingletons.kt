/*
 * Supplies composable content for the paywall's sticky bottom container: a bold subscribe label, a
 * second text label, and a preview of the container itself. The two label lambdas use a RowScope
 * receiver, which matches the content slot of Material3 buttons. Like the top-bar singletons, each
 * getter is @Composable, so resources and theme values are read during composition.
 */
package app.paywall

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import paywall.PaywallItemData
import sp.repcount.R

internal object StickyButtonSingletons {
    val button: @Composable RowScope.() -> Unit
        /**
         * The 4dp vertical padding adds height inside the button on top of its own content
         * padding.
         */
        @Composable get() = {
            Text(
                text = stringResource(id = R.string.subscribe_button__subscribe),
                modifier = Modifier.padding(vertical = 4.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge,
            )
        }

    val notNow: @Composable RowScope.() -> Unit
        @Composable get() = {
            Text("Not Now")
        }

    val preview: @Composable () -> Unit
        /**
         * Renders StickySingleButtonContainer with two fixed PaywallItemData entries and an
         * onAction that ignores every event, so the container can be viewed on its own.
         */
        @Composable get() = {
            StickySingleButtonContainer(
                paywallItemData = listOf(
                    PaywallItemData("title", "Monthly", "Monthly break", "test", true, null, "test"),
                    PaywallItemData("title", "Yearly", "Monthly break", "test", true, null, "test")
                ),
                onAction = {}
            )
        }
}
