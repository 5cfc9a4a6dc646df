// Stand-in for the help-desk SDK's entry point (com.melvinia.beacon.Beacon): holds the set-up and what the next help screen opens with.
package com.melvinia.beacon

import android.content.Context
import com.melvinia.beacon.model.BeaconConfigOverrides
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.SuggestedArticle

object Beacon {
    @Volatile
    var beaconId: String? = null
        private set

    @Volatile
    var logsEnabled: Boolean = false
        private set

    @Volatile
    var preFilledForm: PreFilledForm? = null
        private set

    @Volatile
    var configOverrides: BeaconConfigOverrides = BeaconConfigOverrides()
        private set

    @Volatile
    var suggestedArticles: List<SuggestedArticle> = emptyList()
        private set

    @Volatile
    var tags: List<String> = emptyList()
        private set

    @Volatile
    var pushToken: String? = null
        private set

    class Builder {
        private var id: String? = null
        private var logs = false

        fun withBeaconId(beaconId: String) = apply { id = beaconId }

        fun withContext(context: Context) = this

        fun withLogsEnabled(enabled: Boolean) = apply { logs = enabled }

        fun build(): Beacon {
            beaconId = id
            logsEnabled = logs
            return Beacon
        }
    }

    fun clearPreFilledForm() {
        preFilledForm = null
    }

    fun addPreFilledForm(form: PreFilledForm) {
        preFilledForm = form
    }

    fun setConfigOverrides(overrides: BeaconConfigOverrides) {
        configOverrides = overrides
    }

    fun setOverrideSuggestedArticlesOrCategories(suggestions: List<SuggestedArticle>) {
        suggestedArticles = suggestions.toList()
    }

    fun addTags(tags: List<String>) {
        this.tags = tags.toList()
    }

    fun setFirebaseCloudMessagingToken(token: String) {
        pushToken = token
    }
}
