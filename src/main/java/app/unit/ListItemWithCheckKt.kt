package app.unit

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.util.Locale

/**
 * A list item with a radio button that supports localization.
 *
 * @param stringRes An optional XML string resource id.
 * @param text An optional string to use instead of string resource id.
 * @param checked A boolean indicating the check state.
 * @param onClick A function that is called when the item or its radio button is pressed.
 */
@Composable
internal fun ListItemWithCheck(
    @StringRes stringRes: Int = -1,
    text: String? = null,
    checked: Boolean,
    onClick: () -> Unit,
) {
    // text takes precedence; stringRes is only read when text is null, so a caller must pass one
    // of the two.
    val content = (text ?: stringResource(stringRes)).let {
        // Only the first character is title-cased and the rest is kept, e.g. "kilograms" becomes
        // "Kilograms". An empty string is returned as is, which avoids indexing it[0].
        if (it.isNotEmpty()) it[0].titlecase(Locale.getDefault()) + it.substring(1) else it
    }

    Row(
        modifier = Modifier
            .clickable(onClick = { onClick() })
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f takes the remaining width, keeping the radio button at the trailing edge.
        Text(
            text = content,
            modifier = Modifier
                .weight(weight = 1f, fill = true),
        )
        RadioButton(
            selected = checked,
            onClick = onClick,
        )
    }
}
