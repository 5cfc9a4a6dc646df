/*
 * Draws a clickable, rounded and bordered frame around caller content, with an optional uppercase
 * badge overlapping its top edge. The Box stacks the framed column and the badge row, so the badge
 * is drawn above the frame, and the frame's top padding leaves the room it overlaps. Selection
 * only changes colours, and any tap on the Box, badge included, calls onClick.
 */
package app.benefit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun OfferFrame(
    badge: String?,
    selected: Boolean,
    content: @Composable () -> Unit,
    onClick: () -> Unit
) {
    val primary = MaterialTheme.colorScheme.primary
    // When selected, the frame gets a primary border over a 15%-alpha primary fill; otherwise it
    // has no fill and a half-alpha onSurface border.
    val backgroundColor = if (selected) primary.copy(alpha = 0.15f) else Color.Transparent
    val borderColor = if (selected) primary else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)

    Box(Modifier.clickable(onClick = onClick)) {
        // The 8dp top inset exists only when there is a badge, shifting the border down so the
        // badge straddles it.
        Column (
            Modifier
                .padding(top = if (badge != null) 8.dp else 0.dp)
                .fillMaxWidth()
                .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                .background(backgroundColor, RoundedCornerShape(8.dp))
        ) {
            // The children of content are stacked by ColumnMeasurePolicy, each capped in height.
            Layout(modifier = Modifier, content = content, measurePolicy = ColumnMeasurePolicy)
        }
        if (badge != null) {
            Row(modifier = Modifier.offset(y = 0.dp)) {
                // The weighted spacer pushes the badge card to the row's end, inset 8dp.
                Spacer(modifier = Modifier.weight(1f))
                Card(
                    modifier = Modifier.padding(end = 8.dp),
                    shape = RoundedCornerShape(4.dp)
                ) {
                    Text(
                        text = badge.uppercase(),
                        modifier = Modifier
                            .background(MaterialTheme.colorScheme.primary)
                            .offset()
                            .padding(3.dp),
                        style = TextStyle(color = Color.White, fontSize = 8.sp)
                    )
                }
            }
        }
    }
}
