/*
 * Shows a horizontally swipeable carousel of benefit pages, each with a circular icon, a title and
 * a descriptive text. BenefitCarousel resolves string resources into BenefitViewData entries and
 * hands one entry per page to BenefitView for layout.
 */
package app.benefit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.extensions.themeColor45
import sp.repcount.R

@Composable
fun BenefitCarousel(modifier: Modifier = Modifier) {
    // Holds four entries, rebuilt on each recomposition; the first and last entries share the same
    // star drawable.
    val benefits = arrayOf(
        BenefitViewData(
            title = stringResource(R.string.benefit__increase_motivation_title),
            subTitle = stringResource(R.string.benefit__increase_motivation_text),
            drawableRes = R.drawable.ic_icons8_star,
        ),
        BenefitViewData(
            title = stringResource(R.string.benefit__increase_your_strength_title),
            subTitle = stringResource(R.string.benefit__increase_your_strength_text),
            drawableRes = R.drawable.ic_icons8_bar_chart_android,
        ),
        BenefitViewData(
            title = stringResource(R.string.benefit__save_title),
            subTitle = stringResource(R.string.benefit__save_text),
            drawableRes = R.drawable.ic_icons8_timer,
        ),
        BenefitViewData(
            title = stringResource(R.string.benefit__support_title),
            subTitle = stringResource(R.string.benefit__support_text),
            drawableRes = R.drawable.ic_icons8_star,
        )
    )

    // The page count comes from the array size, so adding an entry adds a page, and each page
    // index maps directly into benefits.
    HorizontalPager(
        state = rememberPagerState { benefits.size },
        modifier = modifier
    ) { page ->
        BenefitView(benefits[page])
    }
}

@Composable
fun BenefitView(data: BenefitViewData, modifier: Modifier = Modifier) {
    // The Column keeps its default start alignment, so the icon card sits at the left edge while
    // textAlign only centers lines within each Text.
    Column(modifier = modifier
        .fillMaxWidth()
        .padding(16.dp)) {
        // CircleShape clips the 64 dp card into a circle that frames the icon.
        Card(
            modifier = Modifier.size(64.dp), // properly size the Card
            shape = CircleShape,
            elevation = CardDefaults.cardElevation()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                Icon(
                    painter = painterResource(id = data.drawableRes),
                    contentDescription = data.title,
                    modifier = Modifier.align(Alignment.Center),
                    tint = themeColor45
                )
            }
        }
        Text(
            text = data.title,
            modifier = Modifier.padding(top = 16.dp),
            color = Color.White,
            textAlign = TextAlign.Center
        )
        Text(
            text = data.subTitle,
            color = Color.White,
            textAlign = TextAlign.Center
        )
    }
}
