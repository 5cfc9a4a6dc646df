/*
 * Draws a full-size box over the paywall, tinted with the theme's surface color at 80% opacity so
 * the content behind stays faintly visible, with a spinner in its center.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Covers the paywall while a restore of purchases runs.
 */
@Composable
fun RestoreTabScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.8f)),
        contentAlignment = Alignment.Center
    ) {
        // Indeterminate, since no progress value is passed.
        CircularProgressIndicator()
    }
}
