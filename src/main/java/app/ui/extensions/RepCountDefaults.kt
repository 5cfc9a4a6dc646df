/*
 * Exposes Material 3 top app bar default colors through one companion object.
 */
package app.ui.extensions

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable

class RepCountDefaults {
    companion object {
        /**
         * Opt-in is needed because these TopAppBarDefaults calls are marked experimental.
         */
        @OptIn(ExperimentalMaterial3Api::class)
        @Composable
        fun mediumAppBarColors(): TopAppBarColors = TopAppBarDefaults.mediumTopAppBarColors()

        @OptIn(ExperimentalMaterial3Api::class)
        @Composable
        fun topAppBarColors(): TopAppBarColors = TopAppBarDefaults.topAppBarColors()
    }
}
