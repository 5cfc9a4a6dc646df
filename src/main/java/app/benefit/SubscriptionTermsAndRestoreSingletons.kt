/*
 * Holds the restore-purchase button label as a RowScope lambda that shows one localized string.
 */
package app.benefit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sp.repcount.R

val RestorePurchaseButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.store__restore_purchase))
}
