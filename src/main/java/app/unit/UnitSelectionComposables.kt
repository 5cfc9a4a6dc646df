/*
 * Holds ready-made composable lambdas that the unit selection screen can pass as slot content.
 * Each lambda forwards to a private object's render function, which emits one Text or Icon. The
 * RowScope-receiver lambdas pass their receiver on as the render argument, while the plain lambdas
 * call render with no argument. Every label is read through stringResource, so the shown text
 * follows the current locale's resources. Both icons take their tint from MaterialTheme's
 * onSurface, so they follow the active color scheme.
 */
package app.unit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sp.repcount.R

/**
 * Composable content lambdas for UnitSelectionView.
 */
internal object UnitSelectionComposables {

    /** Continue button for unit selection */
    val continueButton: @Composable RowScope.() -> Unit = {
        UnitSelectionContinueButton.render(this)
    }

    /** Cancel button for unit selection */
    val cancelButton: @Composable RowScope.() -> Unit = {
        UnitSelectionCancelButton.render(this)
    }

    /** Reset button label */
    val resetButton: @Composable () -> Unit = {
        UnitSelectionResetButton.render()
    }

    /** Delete confirmation label */
    val deleteConfirmation: @Composable () -> Unit = {
        UnitSelectionDeleteConfirmation.render()
    }

    /** Weight label */
    val weightLabel: @Composable () -> Unit = {
        UnitSelectionWeightLabel.render()
    }

    /** Back button icon */
    val backButton: @Composable () -> Unit = {
        UnitSelectionBackButton.render()
    }

    /** More menu icon */
    val moreTitle: @Composable () -> Unit = {
        UnitSelectionMoreTitle.render()
    }

    /** Reset label */
    val resetLabel: @Composable () -> Unit = {
        UnitSelectionResetLabel.render()
    }

    /**
     * Uses the same common__continue string as the continue buttons in WeightUnitGuideComposables,
     * so editing that resource changes every one of them.
     */
    private object UnitSelectionContinueButton {
        @Composable
        fun render(scope: RowScope) {
            Text(text = stringResource(R.string.common__continue))
        }
    }

    private object UnitSelectionCancelButton {
        @Composable
        fun render(scope: RowScope) {
            Text(text = stringResource(R.string.common__cancel))
        }
    }

    /**
     * Renders the same common__reset string as UnitSelectionResetLabel, so resetButton and
     * resetLabel show identical text.
     */
    private object UnitSelectionResetButton {
        @Composable
        fun render() {
            Text(text = stringResource(R.string.common__reset))
        }
    }

    private object UnitSelectionDeleteConfirmation {
        @Composable
        fun render() {
            // Only the confirmation text is rendered here, with no click handling or dialog state.
            Text(text = stringResource(R.string.weight_unit_delete__confirmation))
        }
    }

    private object UnitSelectionWeightLabel {
        @Composable
        fun render() {
            Text(text = stringResource(R.string.unit__weight))
        }
    }

    /**
     * The icon shows no visible text, so the common__back contentDescription is what screen
     * readers announce for it.
     */
    private object UnitSelectionBackButton {
        @Composable
        fun render() {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = stringResource(R.string.common__back),
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
    }

    /**
     * Its contentDescription comes from more__title, so accessibility services read the overflow
     * icon under that title.
     */
    private object UnitSelectionMoreTitle {
        @Composable
        fun render() {
            Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = stringResource(R.string.more__title),
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
    }

    private object UnitSelectionResetLabel {
        @Composable
        fun render() {
            Text(text = stringResource(R.string.common__reset))
        }
    }
}
