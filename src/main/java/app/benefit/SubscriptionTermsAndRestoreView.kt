/*
 * Centered column with an outlined restore button above a terms caption. Tapping the button passes
 * RestorePurchases to onAction; the composable performs no restore itself and keeps no state.
 */
package app.benefit

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import sp.repcount.R

@Composable
fun SubscriptionTermsAndRestoreView(onAction: (SubscriptionAction) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 1 dp border takes the theme's onSurface color, so it changes with the active
        // MaterialTheme colors.
        OutlinedButton(
            onClick = { onAction(SubscriptionAction.RestorePurchases) },
            border = BorderStroke(1.dp, MaterialTheme.colors.onSurface),
            content = { RestorePurchaseButtonContent() }
        )
        // The terms wording comes from resources, so it can vary per locale; the 16 dp top padding
        // separates it from the button.
        Text(
            text = stringResource(R.string.store__subscription_terms_and_conditions),
            modifier = Modifier.padding(top = 16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.caption
        )
    }
}
