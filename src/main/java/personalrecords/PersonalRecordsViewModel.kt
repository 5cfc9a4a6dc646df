/*
 * Builds the rows of a personal-records list for one exercise and publishes them through LiveData.
 * loadRecords first sets a loading state, then on the IO dispatcher asks the loader for the
 * records, turns each into a display row, inserts section headers and posts the finished list.
 * Rows carry HEADER_TYPE or ROW_TYPE so a list adapter can tell headers from records.
 */
package personalrecords

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.di2.ComponentProviders
import app.realm.facade.RealmUtils2
import app.ui.extensions.toDateString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.workout.exercise.ProfileLoader
import sp.repcount.R
import sp.repcount.activities.personalrecords.PersonalRecordType
import units.WeightUnit

class PersonalRecordsViewModel(
    application: Application,
) : AndroidViewModel(application) {

    companion object Constants {
        val HEADER_TYPE = 0
        val ROW_TYPE = 1
    }

    /**
     * Obtained from the global component provider when the view model is created.
     */
    val loader = ComponentProviders.globalComponentProvider().personalRecordsLoader()

    data class ViewState(
        val loading: Boolean,
        val items: List<PersonalRecordRow>?,
        val showEmptyView: Boolean,
    )

    data class PersonalRecordRow(
        val type: Int,
        val title: String,
        val value: String?,
        val date: String?,
        val workoutId: String?,
        val personalRecordType: PersonalRecordType?,
    )

    var viewState = MutableLiveData<ViewState>()
        private set

    private var workoutId: String? = null

    fun loadRecords(exerciseIdentity: String, context: Context, year: Int?, workoutId: String?) {
        this.workoutId = workoutId
        // The profile's weight unit is read on the calling thread before the coroutine starts and
        // is reused for every row.
        val weightUnit = ProfileLoader.loadProfile(
            RealmUtils2.getDefaultRealm("WeightUnit")
        ).weightUnit
        // Loading state: no items yet and no empty view.
        viewState.value = ViewState(true, null, false)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val items = ArrayList<PersonalRecordRow>()
                val records =
                    loader.loadRecordsForYear(exerciseIdentity, year, weightUnit)
                // Headers appear only when both lists have rows, so a single section is shown
                // untitled; for example three rep records and no others give three plain rows.
                val showHeaders = records.otherRecords.isNotEmpty() && records.repRecords.isNotEmpty()
                if (showHeaders) {
                    items.add(
                        PersonalRecordRow(
                            HEADER_TYPE,
                            context.getString(R.string.personal_records__rep_records_section_title),
                            null,
                            null,
                            null,
                            null
                        )
                    )
                }
                records.repRecords.forEach {
                    items += buildRow(it, weightUnit, context)
                }
                if (showHeaders) {
                    items.add(
                        PersonalRecordRow(
                            HEADER_TYPE,
                            context.getString(R.string.more__other),
                            null,
                            null,
                            null,
                            null
                        )
                    )
                }
                records.otherRecords.forEach {
                    items += buildRow(it, weightUnit, context)
                }
                // postValue because this runs on an IO thread; showEmptyView is true only when
                // neither list produced a row.
                viewState.postValue(ViewState(false, items, items.isEmpty()))
            }
        }
    }

    /**
     * Maps a record to a ROW_TYPE row: label from its type, value formatted with the given unit,
     * and date as a string.
     */
    private fun buildRow(
        personalRecord: PersonalRecord,
        weightUnit: WeightUnit?,
        context: Context
    ): PersonalRecordRow {
        return PersonalRecordRow(
            ROW_TYPE,
            personalRecord.recordType.getLabel(context = context),
            personalRecord.value.format(weightUnit, context),
            personalRecord.date.toDateString(),
            personalRecord.workoutId,
            personalRecord.recordType
        )
    }
}
