/*
 * Supplies RowScope-receiver composable lambdas that the weight unit setup guide can use as button
 * content. Each lambda passes its receiver to a private object's render function, which emits a
 * single Text. Three of the four lambdas render the same common__continue string and the fourth
 * renders common__cancel, so the continue variants differ only in which slot they fill.
 */
package app.unit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sp.repcount.R

/**
 * Composable content lambdas for WeightUnitSetupConfigurationGuide.
 */
internal object WeightUnitGuideComposables {

    /** Continue button */
    val continueButton: @Composable RowScope.() -> Unit = {
        WeightUnitGuideContinueButton.render(this)
    }

    /** Second continue button */
    val continueButtonAlt: @Composable RowScope.() -> Unit = {
        WeightUnitGuideContinueButtonAlt.render(this)
    }

    /** Continue text button */
    val continueTextButton: @Composable RowScope.() -> Unit = {
        WeightUnitGuideContinueTextButton.render(this)
    }

    /** Cancel text button */
    val cancelTextButton: @Composable RowScope.() -> Unit = {
        WeightUnitGuideCancelTextButton.render(this)
    }

    private object WeightUnitGuideContinueButton {
        @Composable
        fun render(scope: RowScope) {
            Text(text = stringResource(R.string.common__continue))
        }
    }

    private object WeightUnitGuideContinueButtonAlt {
        @Composable
        fun render(scope: RowScope) {
            Text(text = stringResource(R.string.common__continue))
        }
    }

    /**
     * Only a plain Text is emitted, so any button shape or click behaviour has to come from the
     * composable that hosts this content.
     */
    private object WeightUnitGuideContinueTextButton {
        @Composable
        fun render(scope: RowScope) {
            Text(text = stringResource(R.string.common__continue))
        }
    }

    /**
     * Uses the same common__cancel resource as UnitSelectionComposables' cancel button.
     */
    private object WeightUnitGuideCancelTextButton {
        @Composable
        fun render(scope: RowScope) {
            Text(text = stringResource(R.string.common__cancel))
        }
    }
}
