/*
 * Full-width row of two text buttons reporting an OfferOption through onAction: the left one sends
 * Secondary and the right one sends Primary.
 */
package app.benefit

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun SubscriptionInfoView(onAction: (OfferOption) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Three equal-weight spacers split the leftover width evenly, so the gaps before, between
        // and after the buttons match.
        Spacer(Modifier.weight(1f))
        TextButton(
            onClick = { onAction(OfferOption.Secondary) },
            content = { FeaturesLinkButtonContent() }
        )
        Spacer(Modifier.weight(1f))
        TextButton(
            onClick = { onAction(OfferOption.Primary) },
            content = { TermsButtonContent() }
        )
        Spacer(Modifier.weight(1f))
    }
}
