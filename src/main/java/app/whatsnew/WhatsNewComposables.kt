/*
 * Holds replaceable composable slots for the what's new screen: title, back icon, more-info and
 * continue button labels, and the whole content, each with a default. They are vars on a singleton
 * object, so reassigning one changes it for every later composition that reads it.
 */
package app.whatsnew

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sp.repcount.R

object WhatsNewComposables {
    var titleText: @Composable () -> Unit = {
        Text(stringResource(R.string.whats_new__title))
    }

    /**
     * The tint comes from the current MaterialTheme's onSurface color, and the content description
     * reuses the common back string.
     */
    var backButtonIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = stringResource(R.string.common__back),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The text button slot takes RowScope as its receiver, so it can only be called inside a Row.
     */
    var moreInfoButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common__more_info))
    }

    var continueButton: @Composable () -> Unit = {
        Text(stringResource(R.string.common__continue))
    }

    /**
     * The default content passes two empty lambdas to WhatsNewView, so its callbacks do nothing.
     */
    var contentLambda: @Composable () -> Unit = {
        WhatsNewView({}, {})
    }
}
