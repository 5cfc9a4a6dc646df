/*
 * Builds the statistics menu for one exercise once: it reads the exercise from the default realm
 * by identity, then lists a history row, a personal-records row and one chart row per option
 * ChartMetric offers. exerciseIdentity must be set before viewState is first read, since the lazy
 * value is computed then and never recomputed.
 */
package statistics.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chart.ChartMetric
import app.realm.facade.RealmUtils2
import sp.repcount.R
import sp.repcount.activities.statistics.viewholder.AdapterDataItem
import sp.repcount.database.model.Exercise

/**
 * The statistics menu of the exercise named by exerciseIdentity: its history, its personal records
 * and one row per chart the exercise type offers.
 */
class ExerciseStatisticsViewModel(application: Application) : AndroidViewModel(application) {
    lateinit var exerciseIdentity: String

    val viewState: LiveData<ExerciseStatisticsViewState> by lazy {
        MutableLiveData(loadViewState())
    }

    private fun loadViewState(): ExerciseStatisticsViewState {
        val exercise = RealmUtils2.getDefaultRealm("ExerciseStatistics")
            .query(Exercise::class, "identity == $0", exerciseIdentity)
            .first()
            .find()
        val app = getApplication<Application>()
        val items = mutableListOf<AdapterDataItem>(
            AdapterDataItem.TextDataItem(app.getString(R.string.history__title), AdapterDataItem.TextDataItem.PRIMARY),
            AdapterDataItem.TextDataItem(app.getString(R.string.personal_records__title), AdapterDataItem.TextDataItem.SECONDARY),
        )
        // When no exercise has that identity, the menu keeps only the two fixed rows and the title
        // is null.
        if (exercise != null) {
            ChartMetric.getOptionsFor(exercise).mapTo(items) { AdapterDataItem.ChartDataItem(it) }
        }
        return ExerciseStatisticsViewState(exercise?.displayName, items)
    }
}
