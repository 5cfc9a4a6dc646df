/*
 * Renders a centered column explaining that Health Connect is not installed, with a button that
 * opens its store listing. The store URI starts from market_url, then gets an id query parameter
 * set to the Health Connect package and a url parameter set to the onboarding page, with
 * Uri.Builder encoding both values. A click starts an ACTION_VIEW intent for that URI.
 */
package app.healthconnect.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import sp.repcount.R

@Composable
fun HealthConnectNotInstalledMessage() {
    val notInstalledTag: String = stringResource(R.string.not_installed_tag)
    // Store page of the Health Connect app, with the onboarding page as referrer url
    val marketUrl: android.net.Uri = android.net.Uri.parse(stringResource(R.string.market_url)).buildUpon().appendQueryParameter("id", stringResource(R.string.health_connect_package)).appendQueryParameter("url", stringResource(R.string.onboarding_url)).build()
    // The context is captured during composition because the click callback runs outside it, where
    // LocalContext cannot be read.
    val context: android.content.Context = androidx.compose.ui.platform.LocalContext.current
    val description: String = stringResource(R.string.healthconnect_not_installed_description)
    val linkText: String = stringResource(R.string.healthconnect_not_installed_link_text)
    // Fixed 10dp gaps separate the description, the link text and the button.
    androidx.compose.foundation.layout.Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = description, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyLarge)
        Text(text = linkText, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
        Button(onClick = fun() {
            context.startActivity(android.content.Intent("android.intent.action.VIEW", marketUrl));
        }, content = HealthConnectNotInstalledComposables.installButton)
    }
}
