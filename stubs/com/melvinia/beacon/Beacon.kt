// Stand-in for the help-desk SDK's entry point (com.melvinia.beacon.Beacon): the set-up and what the next help screen opens with go to the help screens' store (app/datastore/SharedPrefsDatastore).
package com.melvinia.beacon

import android.content.Context
import com.melvinia.beacon.model.BeaconConfigOverrides
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.SuggestedArticle
import di.SdkKoin
import storage.BeaconDatastore

object Beacon {
    private val datastore: BeaconDatastore
        get() = SdkKoin.koin.get()

    @Volatile
    var tags: List<String> = emptyList()
        private set

    class Builder {
        private var id = ""
        private var context: Context? = null
        private var logs = false

        fun withBeaconId(beaconId: String) = apply { id = beaconId }

        fun withContext(context: Context) = apply { this.context = context }

        fun withLogsEnabled(enabled: Boolean) = apply { logs = enabled }

        fun build(): Beacon {
            context?.let { SdkKoin.start(it) }
            datastore.beaconId = id
            datastore.logsEnabled = logs
            return Beacon
        }
    }

    fun clearPreFilledForm() {
        datastore.clearPrefilledForm()
    }

    fun addPreFilledForm(form: PreFilledForm) {
        datastore.setPrefilledForm(form)
    }

    fun setConfigOverrides(overrides: BeaconConfigOverrides) {
        datastore.setConfigOverrides(overrides)
    }

    fun setOverrideSuggestedArticlesOrCategories(suggestions: List<SuggestedArticle>) {
        datastore.setArticleSuggestionOverrides(suggestions)
    }

    fun addTags(tags: List<String>) {
        this.tags = tags.toList()
    }

    fun setFirebaseCloudMessagingToken(token: String) {
        datastore.pushToken = token
    }
}
