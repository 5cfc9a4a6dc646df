package app.healthconnect.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import K.X_2
import K.c0_2
import sp.repcount.R

internal object HealthConnectLambda2 {
    /**
     * The icon is labelled with the common back string for accessibility, and tinted from c0_2.
     */
    val content: @Composable () -> Unit = {
        X_2.b(
            imageVector = I.a_2.a(H.a_2.a()),
            contentDescription = stringResource(id = R.string.common__back),
            tint = c0_2.a(
                c0_2.b,
            ).E(),
        )
    }
}
