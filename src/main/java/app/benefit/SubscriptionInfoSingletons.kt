/*
 * Holds the label contents for two paywall buttons as RowScope composable lambdas. Each lambda
 * shows one localized text string.
 */
package app.benefit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sp.repcount.R

val FeaturesLinkButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.paywall__features_link))
}

/**
 * This is the label for the terms button.
 */
val TermsButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.paywall__terms))
}
