/*
 * Provides the header row of a free-versus-premium comparison as a composable lambda. Two
 * single-line labels of equal fixed width sit side by side, pushed to the right end of a
 * full-width row.
 */
package app.benefit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import sp.repcount.R

// Header row with the free and premium column titles of the comparison table
val FreeVsPaidHeaderContent: @Composable () -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The free-version title comes first. Arrangement.End places it just left of the second
        // label. The 56.dp width and maxLines of 1 mean longer translations are cut off rather
        // than widening or heightening the row.
        Text(
            text = stringResource(R.string.free_version__title),
            modifier = Modifier.width(56.dp),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
        // This label keeps the same width and style so both titles line up as equal columns at the
        // right edge.
        Text(
            text = stringResource(R.string.ab_a_header_title),
            modifier = Modifier.width(56.dp),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
