package app.ui.extensions

import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable

class RepCountDefaults {
    companion object {
        /**
         * Must be called from composition, as Material3 defaults read the theme.
         */
        @Composable
        fun mediumAppBarColors(): TopAppBarColors = TopAppBarDefaults.mediumTopAppBarColors()
    }
}
