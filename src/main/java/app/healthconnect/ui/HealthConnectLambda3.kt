package app.healthconnect.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import sp.repcount.R

internal object HealthConnectLambda3 {
    /**
     * The icon is labelled with the more title string for accessibility, and tinted from the theme.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = stringResource(id = R.string.more__title),
            tint = MaterialTheme.colorScheme.onSurface,
        )
    }
}
