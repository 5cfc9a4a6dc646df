package app.healthconnect.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import sp.repcount.R

internal object HealthConnectLambda2 {
    /**
     * The icon is labelled with the common back string for accessibility, and tinted from the theme.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = stringResource(id = R.string.common__back),
            tint = MaterialTheme.colorScheme.onSurface,
        )
    }
}
