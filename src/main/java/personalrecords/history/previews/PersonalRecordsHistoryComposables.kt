/*
 * Supplies ready-made composable lambdas for previews: a back arrow icon, a more-options icon, and
 * a personal records history screen filled with fixed sample data. The history preview wraps each
 * input in remembered derived state, so PersonalRecordsHistoryView gets State objects, and it
 * leaves every callback empty.
 */
package personalrecords.history.previews

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import io.realm.kotlin.types.RealmInstant
import personalrecords.PersonalRecord
import personalrecords.PersonalRecordValue
import sp.repcount.R
import sp.repcount.activities.personalrecords.PersonalRecordType
import units.BodyweightEstimate
import units.WeightUnit

internal object PersonalRecordsHistoryComposables {
    /**
     * The icon's content description comes from stringResource, so this lambda must run inside a
     * composition. Its tint follows the theme's onSurface colour.
     */
    val backIconComposable: @Composable () -> Unit = {
        Icon(
            Icons.Default.ArrowBack,
            stringResource(R.string.common__back),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    val moreTitleComposable: @Composable () -> Unit = {
        Icon(
            Icons.Default.MoreVert,
            stringResource(R.string.more__title),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    val historyPreviewComposable: @Composable () -> Unit = {
        val previewPersonalRecords = remember {
            // The block reads no other state, so the value is built once and never recomputed.
            // derivedStateOf only supplies the State wrapper the view expects.
            derivedStateOf {
                val unit = WeightUnit.DEFAULT
                // The two records share id "1234" and have identical contents. Their dates differ
                // only by how far apart the two RealmInstant.now() calls run.
                listOf(
                    PersonalRecord(
                        id = "1234",
                        workoutId = "test",
                        recordType = PersonalRecordType.RepRecords(numReps = 1),
                        value = PersonalRecordValue.Weight(BodyweightEstimate(15.0f, unit)),
                        date = RealmInstant.now()
                    ),
                    PersonalRecord(
                        id = "1234",
                        workoutId = "test",
                        recordType = PersonalRecordType.RepRecords(numReps = 1),
                        value = PersonalRecordValue.Weight(BodyweightEstimate(15.0f, unit)),
                        date = RealmInstant.now()
                    )
                )
            }
        }
        val personalRecordType = remember {
            // This matches the one-rep record type used by the sample records.
            derivedStateOf { PersonalRecordType.RepRecords(numReps = 1) }
        }
        val weightUnit = WeightUnit.DEFAULT
        val isLoading = remember {
            // Loading is false and never changes during the preview.
            derivedStateOf { false }
        }

        PersonalRecordsHistoryView(
            data = previewPersonalRecords,
            loading = isLoading,
            weightUnit = weightUnit,
            selectedType = personalRecordType,
            onRowClick = {},
            onOptionsMenuClicked = {},
            onBackPressed = {}
        )
    }
}
