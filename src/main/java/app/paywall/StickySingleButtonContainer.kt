/*
 * Renders a bottom card where the user picks one paywall plan from a list, with a confirm button
 * and a dismiss button below it. While the item list is empty, the card shows only a progress
 * indicator. Once items arrive, the remembered selectedIndex (starting at 0) decides which option
 * is highlighted and whose title appears above the button. Tapping an option updates that index
 * and reports SelectProduct with the item through onAction, and the two buttons report through the
 * same callback.
 */
package app.paywall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import app.benefit.StickyOfferOptionView
import paywall.PaywallItemData
import app.ui.extensions.themeColor13

@Composable
fun StickySingleButtonContainer(
    paywallItemData: List<PaywallItemData>,
    onAction : (PaywallAction) -> Unit
) {
    // Kept in composition state so that a tap recomposes both the highlighted row and the title
    // text. It is not reset when paywallItemData changes.
    var selectedIndex by remember { mutableStateOf(0) }
    // Only the top corners are rounded, so the card reads as a sheet resting on the bottom edge.
    Card(shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)) {
        if (paywallItemData.isEmpty()) {
            CircularProgressIndicator()
        } else {
            LazyColumn(
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {

                // indexOf returns the first equal element, so equal items share one index and
                // highlight together; for example, items A, B, A get indices 0, 1, 0.
                items(paywallItemData) { item ->
                    val index = paywallItemData.indexOf(
                        item
                    )
                    item.run {
                        // Inside run, the fields are read from item; a null title or monthly
                        // breakdown becomes an empty string, while discount passes through
                        // unchanged.
                        StickyOfferOptionView(
                            title = composePlanTitle ?: "",
                            badge = discount,
                            price = composeMonthlyBreakDown ?: "",
                            selected = selectedIndex == index,
                            onCheckedChange = {
                                selectedIndex = index
                                onAction(PaywallAction.SelectProduct(item))

                            })
                    }
                }
            }
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 16.dp)
            ) {
                // Shows the title of the item at selectedIndex, which stays at 0 until the user
                // taps an option.
                Text(
                    text = paywallItemData[selectedIndex].title ?: "",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
            }
            Button(
                onClick = {
                    // Only act when the selected item has a product
                    if (paywallItemData[selectedIndex].product != null) {
                        onAction(PaywallAction.RestoreAction)
                    }
                },
                shape = RoundedCornerShape(8.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 0.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = themeColor13,
                    contentColor = Color.White
                )
            ) {
                // Button content runs in a RowScope, and that scope is passed on as this.
                StickyButtonSingletons.button(this)
            }
            TextButton(
                onClick = {
                    onAction(PaywallAction.DismissAction)
                }, modifier = Modifier.fillMaxWidth()
            ) {
                StickyButtonSingletons.notNow(this)
            }
            // Adds space equal to the navigation bar inset so the buttons sit above the system
            // bar.
            Spacer(Modifier.navigationBarsPadding())
        }
    }
}
