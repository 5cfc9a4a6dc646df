/*
 * Builds the full-screen paywall as a Scaffold with a pinned top app bar, a scrolling column of
 * content sections, and a sticky bottom bar built from the paywall items. The column shows, in
 * order, the header, the free-versus-paid comparison, testimonials, subscription info, and terms
 * and restore. The screen keeps no purchase state of its own. Every interaction goes up through
 * the single onAction callback as a PaywallAction, and the caller decides what each one does. The
 * top bar's title and back icon come from MainPaywallSingletons.
 */
package app.paywall

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import app.benefit.OfferOption
import app.benefit.PaywallHeaderView
import app.benefit.SubscriptionAction
import app.benefit.SubscriptionInfoView
import app.benefit.SubscriptionTermsAndRestoreView
import app.benefit.FreeVsPaidView
import app.ui.extensions.RepCountDefaults
import paywall.PaywallItemData

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainPaywall(
    paywallItems: List<PaywallItemData>,
    onAction: (PaywallAction) -> Unit,
) {
    // The scroll state is remembered so it survives recomposition. The same behavior has to be
    // wired to both the Scaffold's nestedScroll modifier and TopAppBar, or the bar never sees the
    // column's scroll events.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBar(
                title = MainPaywallSingletons.titleContent,
                navigationIcon = {
                    IconButton(
                        onClick = { onAction(PaywallAction.DismissAction) },
                        content = MainPaywallSingletons.backButtonContent
                    )
                },
                colors = RepCountDefaults.mediumAppBarColors(),
                scrollBehavior = scrollBehavior
            )
        },
        bottomBar = {
            StickySingleButtonContainer(paywallItemData = paywallItems, onAction = onAction)
        },
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
            ) {
                // The Scaffold's inner padding is applied before verticalScroll. This keeps the
                // scrollable area between the top bar and the sticky bottom button instead of
                // under them.
                PaywallHeaderView()

                FreeVsPaidView(
                    modifier = Modifier
                        .padding(
                            top = 16.dp,
                            bottom = 32.dp,
                        )
                )

                Testimonials(
                    modifier = Modifier
                        .padding(
                            horizontal = 16.dp
                        )
                )

                SubscriptionInfoView(
                    onAction = { option ->
                        when (option) {
                            OfferOption.Secondary -> onAction(PaywallAction.TermsAction)
                            // Choosing the primary offer is reported as ContinueAction, leaving
                            // the caller to start the purchase flow.
                            OfferOption.Primary -> onAction(PaywallAction.ContinueAction)
                        }
                    },
                )

                SubscriptionTermsAndRestoreView(
                    onAction = { action ->
                        when (action) {
                            is SubscriptionAction.RestorePurchases -> onAction(PaywallAction.PrivacyAction)
                            else -> {}
                        }
                    },
                )
            }
        },
    )
}
