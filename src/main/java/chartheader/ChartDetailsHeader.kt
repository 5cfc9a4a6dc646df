/*
 * Draws a detail card for a selected chart point, placed horizontally under that point.
 * ChartDetailsHeader builds a clickable rounded row of text with an optional chevron and hands it
 * to XOffsetColumn, whose measure policy centres the content on the given x and keeps it inside
 * the available width.
 */
package chartheader

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import chartdata.ChartDetailData
import sp.repcount.R

@Composable
fun ChartDetailsHeader(chartDetailData: ChartDetailData, onClick: (String?) -> Unit) {
    // xPosition is truncated toward zero by toInt, so 120.9 becomes offset 120.
    XOffsetColumn(offset = chartDetailData.xPosition.toInt()) {
        // Tapping passes workoutId to onClick even when it is null, leaving the caller to handle a
        // null id.
        Row(
            modifier = Modifier.clickable { onClick(chartDetailData.workoutId) }
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colors.surface)
                .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Gives the text and chevron the onSurface colour, matching the surface background set
            // above.
            CompositionLocalProvider(LocalContentColor provides MaterialTheme.colors.onSurface) {
                HeaderContent(chartDetailData)
                // The chevron appears only when the point has a workout, the same case in which a
                // click carries an id.
                if (chartDetailData.workoutId != null) {
                    Image(
                        painter = painterResource(R.drawable.ic_baseline_chevron_right_24),
                        contentDescription = "",
                    )
                }
            }
        }
    }
}

@Composable
fun XOffsetColumn(
    offset: Int,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Keyed on offset, so a new policy and a new layout pass come only when the x position
    // changes.
    val measurePolicy = remember(offset) {
        // Each child is measured with the parent's own constraints, so it may be as wide as the
        // whole area.
        MeasurePolicy { measurables, constraints ->
            val measurablesPlaceable = measurables.map { measurable ->
                measurable.measure(constraints)
            }
            val width = measurablesPlaceable.maxOfOrNull { it.width } ?: 0
            val height = measurablesPlaceable.maxOfOrNull { it.height } ?: 0

            // Clamp the offset so the content stays within the available width
            val maxAllowedOffset = constraints.maxWidth - width
            // The content is centred on offset by half its width, then kept in the range 0 to
            // maxWidth minus width. With offset 100, width 40 and maxWidth 300: 100 - 20 = 80.
            // With offset 5 the result is 0, and with offset 290 it is 260.
            val xOffset = (offset - (width / 2)).let {
                // If the content is wider than maxWidth, maxAllowedOffset is negative and the
                // first branch returns 0, so the content starts at the left edge.
                when {
                    it < 0 -> 0
                    it > maxAllowedOffset -> maxAllowedOffset
                    else -> it
                }
            }

            // Claims the full maxWidth so xOffset counts from the left of the whole area; the
            // height is the tallest child's.
            layout(constraints.maxWidth, height) {
                // Every child gets the same x and y, so several children would overlap;
                // placeRelative mirrors x in right-to-left layouts.
                measurablesPlaceable.forEach { placeable ->
                    placeable.placeRelative(y = 0, x = xOffset)
                }
            }
        }
    }

    Layout(measurePolicy = measurePolicy, content = content)
}

@Composable
private fun RowScope.HeaderContent(chartDetailData: ChartDetailData) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The label line is left out when labelRes is null; otherwise its text is upper-cased with
        // the current locale list.
        if (chartDetailData.labelRes != null) {
            Text(
                text = stringResource(chartDetailData.labelRes!!).toUpperCase(LocaleList.current),
                style = MaterialTheme.typography.caption
            )
        }
        // A null title or subtitle becomes empty text, which still keeps its line in the column.
        Text(
            text = chartDetailData.title ?: "",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.subtitle1
        )
        Text(
            text = chartDetailData.subtitle ?: "",
            style = MaterialTheme.typography.caption
        )
    }
}
