/*
 * Builds the personal-record filter options for one exercise: an "all" entry, plus one entry per
 * year when the records span more than one year. loadOptions publishes a loading state at once,
 * loads the years on the IO dispatcher, and posts the finished list through state.
 */
package personalrecords

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sp.repcount.R
import sp.repcount.RepCountApplication

class PersonalRecordViewModel(
  application: Application,
  val model: PersonalRecordsLoader
) : AndroidViewModel(application) {
  data class PersonalRecordOption(
    val title: String,
    val year: Int?
  )

  data class ViewState(val loading: Boolean, val options: List<PersonalRecordOption>)

  val state = MutableLiveData<ViewState>()

  fun loadOptions(exerciseIdentity: String) {
    /**
     * Options load only once per view model: any existing state, whether still loading or
     * finished, turns later calls into no-ops.
     */
    if (state.value != null) return

    state.value = ViewState(true, listOf())
    viewModelScope.launch {
      withContext(Dispatchers.IO) {
        val years = model.loadYears(exerciseIdentity)
        val applicationCast = getApplication<RepCountApplication>()
        val allOption = PersonalRecordOption(applicationCast.getString(R.string.common__all), null)
        // Per-year options are only offered when the records span more than one year
        val options = if (years.isEmpty() || years.first().toInt() == years.last().toInt()) {
          listOf(allOption)
        } else {
          mutableListOf<PersonalRecordOption>().also {
            it.add(allOption)
            it.addAll(years.map { year ->
              PersonalRecordOption(
                year.toInt().toString(),
                year.toInt()
              )
            })
          }
        }
        // postValue is used because this runs on an IO thread; the posted state clears the loading
        // flag.
        state.postValue(ViewState(false, options))
      }
    }
  }
}
