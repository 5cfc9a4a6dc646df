/*
 * Renders one offer as a checkbox row inside OfferFrame; it holds no state, so the caller must
 * feed the new value back as selected.
 */
package app.benefit

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun StickyOfferOptionView(
    title: String,
    badge: String?,
    price: String,
    selected: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // Tapping anywhere on the frame reports the inverse of selected, matching what the checkbox
    // reports, so both paths toggle the same way.
    OfferFrame(
        badge = badge,
        selected = selected,
        content = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = selected, onCheckedChange = onCheckedChange)
                Text(text = title)
                Spacer(modifier = Modifier.weight(1f))
                Text(text = price, modifier = Modifier.padding(end = 8.dp))
            }
        },
        onClick = { onCheckedChange(!selected) }
    )
}
