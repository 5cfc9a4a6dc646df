/*
 * Builds the paywall's top banner as composable lambdas. A black box holds a dimmed photo, and
 * over it sits a column with the title block followed by BenefitCarousel. The order and colors of
 * the two title lines depend on the device language, checked each time the lambda composes.
 * PaywallHeaderPreviewContent only calls PaywallHeaderView.
 */
package app.benefit

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.exercisedb.Language
import app.ui.extensions.themeColor13
import sp.repcount.R

/**
 * aspectRatio(1.2f) sets height from width: a 360.dp wide screen gives a 300.dp tall banner.
 * heightIn() with no arguments adds no limit.
 */
val PaywallHeaderContent: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn()
            .aspectRatio(1.2f)
            .background(Color.Black)
    ) {
        // Alpha 0.4 over the black background darkens the photo so the white text stays readable.
        // Crop with BottomCenter keeps the bottom of the image when it overflows. The 32.dp top
        // padding starts the image below the title area.
        Image(
            painter = painterResource(R.drawable.onboarding_deadlift_dark),
            contentDescription = "",
            modifier = Modifier
                .matchParentSize()
                .alpha(0.4f)
                .padding(top = 32.dp),
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.Crop
        )
        // This style is created once so both language branches share the same bold title style.
        val titleStyle = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
        // Box stacks children in order, so this column draws on top of the image.
        Column {
            Column(modifier = Modifier.padding(16.dp)) {
                // Korean layout shows the product name before the slogan
                if (Language.detectDeviceLanguage() == Language.ko) {
                    // In this branch the product name uses the theme's primary color and the
                    // default text style, not titleStyle.
                    Text(
                        text = "RepCount Premium",
                        color = MaterialTheme.colorScheme.primary
                    )
                    Text(
                        text = stringResource(R.string.paywall__reach_your_goals),
                        color = Color.White,
                        style = titleStyle
                    )
                } else {
                    Text(
                        text = stringResource(R.string.paywall__reach_your_goals),
                        color = Color.White,
                        style = titleStyle
                    )
                    // In this branch the product name uses themeColor13 and the bold titleStyle,
                    // matching the slogan above it.
                    Text(
                        text = "RepCount Premium",
                        color = themeColor13,
                        style = titleStyle
                    )
                }
            }
            BenefitCarousel()
        }
    }
}

/**
 * This lambda only renders PaywallHeaderView.
 */
val PaywallHeaderPreviewContent: @Composable () -> Unit = {
    PaywallHeaderView()
}
