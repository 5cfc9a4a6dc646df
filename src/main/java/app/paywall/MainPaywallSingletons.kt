/*
 * Holds the composable lambdas for the paywall top bar: a title text and a back-arrow icon, both
 * resolved from string resources. Each getter is @Composable, so stringResource and MaterialTheme
 * are read during the caller's composition.
 */
package app.paywall

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sp.repcount.R

internal object MainPaywallSingletons {
    val titleContent:  @Composable () -> Unit
        @Composable get() = { Text(stringResource(R.string.store__title)) }

    val backButtonContent: @Composable () -> Unit
        /**
         * The tint follows the theme's onSurface colour. The content description gives
         * accessibility services a label for the back button.
         */
        @Composable
        get() = {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = stringResource(R.string.common__back),
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
}
