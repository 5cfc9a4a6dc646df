package app.healthconnect.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import K.X_2
import K.c0_2
import sp.repcount.R

internal object HealthConnectLambda3 {
    /**
     * The icon is labelled with the more title string for accessibility, and tinted from c0_2.
     */
    val content: @Composable () -> Unit = {
        X_2.b(
            imageVector = I.d_2.a(H.a_2.a()),
            contentDescription = stringResource(id = R.string.more__title),
            tint = c0_2.a(
                c0_2.b,
            ).E(),
        )
    }
}
