/*
 * Renders the workouts string resource as a Text composable and looks the string up from resources
 * on each composition.
 */
package app.healthconnect.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sp.repcount.R

internal object HealthConnectLambda4 {
    val content: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.fit_sync__workouts),
        )
    }
}
