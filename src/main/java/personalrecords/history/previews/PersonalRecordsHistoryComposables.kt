package personalrecords.history.previews

import K.X_2
import K.c0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import io.realm.kotlin.types.RealmInstant
import personalrecords.PersonalRecord
import personalrecords.PersonalRecordValue
import sp.repcount.R
import sp.repcount.activities.personalrecords.PersonalRecordType
import weight.BodyweightEstimate
import weight.WeightUnit

internal object PersonalRecordsHistoryComposables {
    /**
     * Same call shape as moreTitleComposable; only the icon and the description string differ.
     */
    val backIconComposable: @Composable () -> Unit = {
        X_2.b(
            I.a_2.a(H.a_2.a.a()),
            stringResource(R.string.common__back),
            null,
            c0_2.a.a(currentComposer, c0_2.b).E(),
            currentComposer,
            0,
            4
        )
    }

    val moreTitleComposable: @Composable () -> Unit = {
        X_2.b(
            I.d_2.a(H.a_2.a.a()),
            stringResource(R.string.more__title),
            null,
            c0_2.a.a(currentComposer, c0_2.b).E(),
            currentComposer,
            0,
            4
        )
    }

    val historyPreviewComposable: @Composable () -> Unit = {
        val previewPersonalRecords = remember {
            // Wrapped in remember so the list is built once per composition; the block reads no
            // state, so it never recomputes.
            derivedStateOf {
                // Same unit as the weightUnit passed to the view below.
                val unit = WeightUnit.Type.DEFAULT
                listOf(
                    PersonalRecord(
                        _id = "1234",
                        recordId = "test",
                        recordType = PersonalRecordType.RepMax(repCount = 1),
                        value = PersonalRecordValue.WeightValue(BodyweightEstimate(15.0f, unit)),
                        date = RealmInstant.c()
                    ),
                    PersonalRecord(
                        _id = "1234",
                        recordId = "test",
                        recordType = PersonalRecordType.RepMax(repCount = 1),
                        value = PersonalRecordValue.WeightValue(BodyweightEstimate(15.0f, unit)),
                        date = RealmInstant.c()
                    )
                )
            }
        }
        val personalRecordType = remember {
            // Held as State because the view takes its type and records as State, not plain
            // values.
            derivedStateOf { PersonalRecordType.RepMax(repCount = 1) }
        }
        val weightUnit = WeightUnit.Type.DEFAULT
        val isLoading = remember {
            // Always false; nothing here can change it.
            derivedStateOf { false }
        }

        PersonalRecordsHistoryView(
            personalRecords = previewPersonalRecords,
            isLoading = isLoading,
            weightUnit = weightUnit,
            type = personalRecordType,
            navigateBack = {},
            moreOptionsAction = {},
            goToPersonalRecordsAction = {}
        )
    }
}
