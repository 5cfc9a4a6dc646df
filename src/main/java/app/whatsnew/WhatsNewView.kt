/*
 * Renders a screen listing new features inside a scaffold with a top bar and a bottom continue
 * button. WhatsNewView builds a fixed one-entry feature list and hands each entry to
 * WhatsNewFeature. That composable lays out a check icon beside the title, an optional description
 * and an optional more-info button. The back button and the continue button both call the same
 * onClose callback. The more-info button passes the feature's link string up through
 * onMoreInfoClicked, so the caller decides how to open it.
 */
package app.whatsnew

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.extensions.RepCountDefaults
import app.whatsnew.WhatsNewComposables.backButtonIcon
import app.whatsnew.WhatsNewComposables.continueButton
import app.whatsnew.WhatsNewComposables.moreInfoButton
import app.whatsnew.WhatsNewComposables.titleText
import sp.repcount.R

@Composable
private fun WhatsNewFeature(
  feature: NewFeatureData,
  onMoreInfoClicked: (String) -> Unit
) {
  val title = feature.title
  val description = feature.description
  // Copying to a local val lets the null check below smart-cast it, so the click lambda passes a
  // non-null String.
  val moreInfoLink = feature.moreInfoLink

  Row(
    modifier = Modifier.padding(16.dp),
    verticalAlignment = Alignment.CenterVertically
  ) {

    Icon(
      painter = painterResource(R.drawable.ic_check_black_24dp),
      contentDescription = null,
      modifier = Modifier.size(24.dp),
      tint = MaterialTheme.colorScheme.primary
    )

    Column(
      modifier = Modifier.padding(start = 32.dp)
    ) {
      Text(
        text = title,
        style = MaterialTheme.typography.titleMedium,
      )

      // A null description skips this Text entirely, so no extra 4dp gap appears under the title.
      description?.let { description ->
        Text(
          text = description,
          modifier = Modifier.padding(top = 4.dp),
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          style = MaterialTheme.typography.bodyMedium,
        )
      }

      // The right-aligned button row is created only when a link is present.
      if (moreInfoLink != null) {
        Row(
          modifier = Modifier
            .fillMaxWidth(),
          horizontalArrangement = Arrangement.End
        ) {

          TextButton(
            onClick = { onMoreInfoClicked(moreInfoLink) },
            content = moreInfoButton
          )
        }
      }

    }
  }
}

/**
 * The opt-in is required because TopAppBar and its scroll behavior are experimental Material3
 * APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WhatsNewView(
  onClose: () -> Unit,
  onMoreInfoClicked: (String) -> Unit,
) {

  // The list is not remembered, so it is rebuilt on each recomposition. Adding entries here adds
  // rows in the same order.
  val features = listOf( NewFeatureData(
    id = "1",
    title = "Google Health Connect Integration",
    description = "Health Connect is Googles brand new way of syncing data with other fitness apps such as Google Fit, Samsung Health, FitBit and more. This completely replaces the old Google Fit integration. You can enable Health Connect in Settings",
    icon = null,
    moreInfoLink = "653109cbf58db5760db960cb",
  ))


  // rememberTopAppBarState keeps the bar's scroll state across recompositions. The pinned behavior
  // keeps the bar in place while content scrolls.
  val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())

  Scaffold(
    modifier = Modifier
      .fillMaxSize()
      .nestedScroll(scrollBehavior.nestedScrollConnection)
      .navigationBarsPadding(),
    topBar = {
      TopAppBar(
        title = titleText,
        navigationIcon = {
          IconButton(
            onClick = { onClose() },
            content = backButtonIcon
          )
        },
        colors = RepCountDefaults.topAppBarColors(),
        scrollBehavior = scrollBehavior,
      )
    },
    bottomBar = {
      Row(
        modifier = Modifier
          .navigationBarsPadding()
          .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
      ) {

        // Continue and back both end the screen through onClose.
        FloatingActionButton(
          onClick = { onClose() },
          modifier = Modifier.padding(16.dp),
          containerColor = MaterialTheme.colorScheme.primary,
          content = continueButton
        )
      }

    },
  ) { innerPadding ->

    Column(
      modifier = Modifier.padding(innerPadding),
    ) {
      // With an empty list, only the bars would show.
      for (feature in features) {
        WhatsNewFeature(feature, onMoreInfoClicked)
      }
    }
  }
}
