/*
 * Gates the statistics screen's category and chart choices behind premium access. Each selection
 * asks the billing facade for premium status; in its callback it emits the chosen chart value or
 * category on its own single-event signal for pro users, and noProSignal otherwise. purchaseFlow
 * exposes premium changes as LiveData.
 */
package app.chart.scale

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.chart.ChartMetric
import app.config.SingleLiveEvent
import app.di2.ComponentProviders
import app.realm.facade.RealmUtils2
import sp.repcount.database.model.ExerciseCategory

class StatisticsCategoryViewModel(application: Application) : AndroidViewModel(application) {
    private val categoryRepository =
        ComponentProviders.globalComponentProvider().categoryDeduplicator()
    private val billing =
        ComponentProviders.globalComponentProvider().checkoutFacade
    private val eventTracker =
        ComponentProviders.globalComponentProvider().analyticsTracker
    val noProSignal =
        SingleLiveEvent<Nothing?>()
    val categorySignal =
        SingleLiveEvent<ExerciseCategory>()
    val proCategorySignal =
        SingleLiveEvent<Nothing?>()
    val chartSignal =
        SingleLiveEvent<Int>()

    val events: AnalyticsTracker
        get() = eventTracker
    val purchaseFlow = billing.observePremium().asLiveData()
    /**
     * A getter, so each read runs a fresh query against realm.
     */
    val categories
        get() = categoryRepository.queryActiveCategories(realm)
    val categoryLiveData =
        MutableLiveData<List<ExerciseCategory>>()
    val realm =
        RealmUtils2.getDefaultRealm("StatisticsSelectCategoryViewModel")

    /**
     * Unlike the selection handlers, this emits proCategorySignal with no payload and records no
     * analytics event.
     */
    fun checkProStatus() {
        billing.queryPremiumAccess { isPro, _ ->
            if (isPro) {
                proCategorySignal.call()
            } else {
                noProSignal.call()
            }
        }
    }

    fun onChartSelected(chart: ChartMetric) {
        billing.queryPremiumAccess { isPro, _ ->
            if (isPro) {
                // postValue accepts delivery from whichever thread the billing callback runs on.
                chartSignal.postValue(chart.value)
            } else {
                noProSignal.call()
            }
        }
    }

    fun onCategorySelected(categoryIdentity: String) {
        billing.queryPremiumAccess { isPro, _ ->
            if (isPro) {
                // The category is looked up only after premium access is confirmed.
                val category =
                    realm.query(
                        ExerciseCategory::class,
                        "identity == '" + categoryIdentity + "'"
                    ).first().find()
                categorySignal.postValue(category)
            } else {
                // Only this denial and the banner path record an analytics event before the store
                // prompt.
                events.trackEvent(AnalyticsEvent.StoreFromStatisticsCategoryEvent())
                noProSignal.call()
            }
        }
    }

    /**
     * Used for the banner: it records the event and emits noProSignal without checking premium
     * status.
     */
    fun showProRequired() {
        eventTracker.trackEvent(AnalyticsEvent.StoreFromStatCategoryBannerEvent())
        noProSignal.call()
    }
}
