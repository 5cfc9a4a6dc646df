// Stand-in for the help-desk SDK's data-store interface (storage.BeaconDatastore): what the help screens keep between runs. app/datastore/SharedPrefsDatastore implements it.
package storage

import com.melvinia.beacon.internal.core.model.BeaconAuthType
import com.melvinia.beacon.internal.core.model.BeaconConfigApi
import com.melvinia.beacon.internal.core.model.ChatConfigApi
import com.melvinia.beacon.internal.core.model.ContactFormConfigApi
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.model.BeaconConfigOverrides
import com.melvinia.beacon.model.BeaconUser
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.SuggestedArticle

interface BeaconDatastore {
    fun setConfigOverrides(value: BeaconConfigOverrides)
    fun setConfig(value: BeaconConfigApi)
    fun getConfigWithOverrides(): BeaconConfigApi
    fun getArticleSuggestionOverrides(): List<SuggestedArticle>
    fun setArticleSuggestionOverrides(value: List<SuggestedArticle>)
    var logsEnabled: Boolean
    fun isDocsEnabled(): Boolean
    fun getDocsBaseUrl(): String
    fun isMessagingEnabled(): Boolean
    fun getAuthType(): BeaconAuthType
    fun isMessagingOverrideEnabled(): Boolean
    fun isPreviousMessagesEnabled(): Boolean
    fun getChatConfig(): ChatConfigApi
    fun getContactFormConfig(): ContactFormConfigApi
    val prefilledForm: PreFilledForm
    fun setPrefilledForm(value: PreFilledForm)
    fun clearPrefilledForm()
    fun getSavedContactFormDraft(): PreFilledForm
    fun setSavedContactFormDraft(value: PreFilledForm)
    fun resetContactFormDraft(clearVisitorDetails: Boolean)
    var name: String?
    fun getCompanyName(): String
    var email: String
    var userAttributes: Map<String, String>
    var signature: String
    val beaconUser: BeaconUser
    var isVisitor: Boolean
    var hasPreviousConversations: Boolean
    var installId: String
    var pushToken: String
    var isPushTokenRegistered: Boolean
    var appId: String
    var beaconId: String
    fun hasEmail(): Boolean
    var agents: List<BeaconAgent>
    var sessionAttributes: Map<String, String>
    fun clearSessionAttributes()
    val isShouldIdentifyCustomer: Boolean
    fun setShouldIdentifyCustomer(shouldIdentifyCustomer: Boolean)
    val isShowPrefilledCustomFields: Boolean
    fun clear()
}
