/*
 * Provides composable lambdas that the workout set unit selection view can use for its weight
 * label, back icon and save button. Each lambda delegates to a private object's render function.
 * Only saveButton has a RowScope receiver, which it passes on to render.
 */
package app.unit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sp.repcount.R

/**
 * Composable content lambdas for WorkoutSetUnitSelectionView.
 */
internal object WorkoutSetUnitComposables {

    /** Weight label */
    val weightLabel: @Composable () -> Unit = {
        WorkoutSetWeightLabel.render()
    }

    /** Back button icon */
    val backButton: @Composable () -> Unit = {
        WorkoutSetBackButton.render()
    }

    /** Save button text */
    val saveButton: @Composable RowScope.() -> Unit = {
        WorkoutSetSaveButton.render(this)
    }

    /**
     * Uses the same unit__weight string as UnitSelectionComposables.weightLabel, so both screens
     * label the weight field identically.
     */
    private object WorkoutSetWeightLabel {
        @Composable
        fun render() {
            Text(text = stringResource(R.string.unit__weight))
        }
    }

    private object WorkoutSetBackButton {
        @Composable
        fun render() {
            // This uses Close where UnitSelectionComposables uses ArrowBack, while sharing the
            // common__back description and tint.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = stringResource(R.string.common__back),
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
    }

    private object WorkoutSetSaveButton {
        @Composable
        fun render(scope: RowScope) {
            // Reads R.string.save, a key without the common__ prefix used by the other button
            // labels in these objects.
            Text(text = stringResource(R.string.save))
        }
    }
}
