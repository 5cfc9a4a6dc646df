/*
 * Draws a free-versus-paid feature comparison table in Compose. FreeVsPaidView builds a fixed list
 * of ComparisonFeature entries from string resources and shows a header above them. It then hands
 * each entry to FeatureView with a flag that alternates by row. FeatureView turns the entry into
 * two check columns and, on flagged rows, wraps it in a Card. ComparisionTableRow lays the title
 * and the check icons on top of each other.
 */
package app.benefit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import sp.repcount.R

@Composable
fun ComparisionTableRow(
    title: String,
    checks: List<Boolean>
) {
    // The Box stacks the title under the icon Row, so the title's large end padding is what stops
    // long text from running beneath the icons.
    Box(contentAlignment = Alignment.CenterStart, modifier = Modifier.padding(start = 8.dp)) {
        Text(
            text = title, modifier = Modifier
                .padding(top = 8.dp, end = 108.dp, bottom = 8.dp)
                .fillMaxWidth(),
            style = MaterialTheme.typography.bodyMedium
        )
        // With two checks this Row fills 16 + 2 × (32 + 16) = 112dp at the end edge.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weighted spacer takes all free width, pushing every icon column to the end of
            // the row.
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.width(16.dp))
            // One check icon per column; a hidden icon keeps the column aligned
            checks.forEach { checked ->
                Icon(
                    painter = painterResource(id = R.drawable.ic_check_black_24dp),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .alpha(alpha = if (checked) 1f else 0f),
                    tint = MaterialTheme.colorScheme.onSurface
                )
                // The spacer after each icon keeps the last column 16dp from the end edge and
                // spaces the columns evenly.
                Spacer(modifier = Modifier.width(16.dp))
            }
        }
    }
}

@Composable
fun FeatureView(comparisonFeature: ComparisonFeature, displayDivider: Boolean) {
    // Flagged rows get a rectangular Card with default elevation, giving the table alternating
    // shaded bands.
    if (displayDivider) {
        Card(shape = RectangleShape, elevation = CardDefaults.cardElevation()) {
            // The first column follows isFree and the second is always checked, so every feature
            // shows as included in paid.
            ComparisionTableRow(
                comparisonFeature.title,
                listOf(comparisonFeature.isFree, true)
            )
        }
    } else {
        // Unflagged rows use the same two-column data without the Card, so both row kinds keep
        // their icons aligned.
        ComparisionTableRow(comparisonFeature.title, listOf(comparisonFeature.isFree, true))
    }
}


@Composable
fun FreeVsPaidView(modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text(
            text = stringResource(id = R.string.free_vs_paid__table_header),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Start,
        )

        // Ignore the user's font scale for this part
        CompositionLocalProvider(
            LocalDensity provides Density(LocalDensity.current.density, fontScale = 1f)
        ) {
            FreeVsPaidHeaderContent()
        }

        // The second argument is isFree, so only the first two features get a check in the free
        // column.
        val comparisonFeatures = listOf(
            ComparisonFeature(stringResource(id = R.string.free_vs_paid__track_unlimited), true),
            ComparisonFeature(stringResource(id = R.string.free_vs_paid__routines_unlimited), true),
            ComparisonFeature(stringResource(id = R.string.paywall_usp_stats_and_charts), false),
            ComparisonFeature(
                stringResource(id = R.string.free_vs_paid__personal_record_tracking),
                false
            ),
            ComparisonFeature(stringResource(id = R.string.free_vs_paid__supersets_and_dropsets), false),
            ComparisonFeature(stringResource(id = R.string.free_vs_paid__exercise_history), false),
            ComparisonFeature(stringResource(id = R.string.free_vs_paid__rounds), false),
            ComparisonFeature(stringResource(id = R.string.ab_a_feature_6_title), false),
            ComparisonFeature(stringResource(id = R.string.usp_support_development), false),
        )
        // Even indices get the Card, so with nine features rows 0, 2, 4, 6 and 8 are banded.
        comparisonFeatures.forEachIndexed { index, comparisonFeature ->
            FeatureView(comparisonFeature, index % 2 == 0)
        }
    }
}
