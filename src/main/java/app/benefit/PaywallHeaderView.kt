package app.benefit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

@Composable
fun PaywallHeaderView() {
    // Keeps the header text at its design size regardless of the system font scale.
    CompositionLocalProvider(
        LocalDensity provides Density(
            density = LocalDensity.current.density,
            fontScale = 1.0f
        )
    ) {
        // Content here sees a font scale of 1, while dp sizes still follow the device's pixel
        // density.
        PaywallHeaderContent()
    }
}
