/*
 * Persists the Beacon user's identity, the API config and its local overrides, form drafts, the
 * push token and other SDK state in SharedPreferences, storing objects as JSON through
 * MoshiJsonParser. Construction first makes sure an install id exists, then runs the SDK version
 * check, which can let the upgrade callback replace the stored config with invalidBeacon. Reads
 * fall back to defaults (invalidBeacon, empty lists and maps, EMPTY_PREFILLED_FORM) when a key is
 * missing or blank, or when its JSON decodes to null. Setters for name, company, job title,
 * avatar, a valid email and user attributes also raise the should-identify-customer flag. Changing
 * the beacon id wipes the agents and the config.
 */
package app.datastore

import android.content.SharedPreferences
import androidx.core.content.edit
import com.melvinia.beacon.internal.core.model.BeaconAuthType
import com.melvinia.beacon.internal.core.model.BeaconConfigApi
import com.melvinia.beacon.internal.core.model.ChatConfigApi
import com.melvinia.beacon.internal.core.model.ContactFormConfigApi
import com.melvinia.beacon.internal.core.model.SdkVersion
import com.melvinia.beacon.internal.core.model.invalidBeacon
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.model.BeaconConfigOverrides
import com.melvinia.beacon.model.BeaconUser
import com.melvinia.beacon.model.EMPTY_PREFILLED_FORM
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.SuggestedArticle
import com.melvinia.beacon.model.emptyBeaconConfigOverrides
import extensions.Text
import extensions.getStringOrDefault
import extensions.getStringOrEmpty
import app.chat.repository.UuidGenerator
import serialization.JsonParser
import storage.BeaconDatastore
import timber.log.Timber

/**
 * The [BeaconDatastore] persists the Beacon user's details (email, name, avatar, etc.), the Beacon
 * config and related state in [SharedPreferences].
 */
internal class SharedPrefsDatastore(
    private val prefs: SharedPreferences,
    private val sessionAttributeMapCleaner: SessionAttributeMapCleaner = SessionAttributeMapCleaner(),
    private val userSpecialAttributesValidator: UserSpecialAttributesValidator =
        UserSpecialAttributesValidator(SpecialAttributesValidatorProvider.provide()),
    private val sdkUpgradeCallback: SdkUpgradeCallback = ConfigResetUpgradeCallback(),
    private val parser: JsonParser = MoshiJsonParser,
    private val uuidIdGenerator: UuidGenerator = UuidGenerator()
) : BeaconDatastore {

    /**
     * ensureInstallId runs before upgradeSdkVersion, and the upgrade callback receives this
     * instance while construction is still in progress, so it can call setConfig on it.
     */
    init {
        ensureInstallId()
        upgradeSdkVersion()
    }

    /**
     * Raised after each identity write and read back through isShouldIdentifyCustomer.
     */
    private fun flagIdentifyCustomer() {
        setShouldIdentifyCustomer(true)
    }

    private fun saveSdkVersion(version: SdkVersion) {
        prefs.edit { putString(SDK_VERSION, version.value) }
    }

    /**
     * The value is written with apply, the default of edit, and the flag is set in a second,
     * separate edit. A null value removes the key, since SharedPreferences.Editor.putString treats
     * null that way.
     */
    private fun savePreference(key: String, value: String?) {
        prefs.edit { putString(key, value) }
        flagIdentifyCustomer()
    }

    private fun loadSdkVersion(): SdkVersion {
        // SdkVersion.DEFAULT.value is passed as the fallback for a missing SDK_VERSION key, and
        // that is what upgradeSdkVersion compares against before any version has been saved.
        val persistentSdkVersion = prefs.getStringOrDefault(SDK_VERSION, SdkVersion.DEFAULT.value)
        return SdkVersion(persistentSdkVersion)
    }

    /**
     * Lets the [sdkUpgradeCallback] drop the saved config when the packaged SDK version is newer
     * than the stored one, then stores the packaged version.
     */
    private fun upgradeSdkVersion() {
        // The version saved afterwards is this same literal, so the config is dropped only when
        // this value compares as newer than what an earlier run stored, meaning VersionUpgrader
        // sees newVersion.compareTo(oldVersion) return exactly 1.
        val currentPackagedVersion = SdkVersion("5.0.2")
        val oldVersion = loadSdkVersion()

        // dropConfig receives this datastore, so ConfigResetUpgradeCallback's
        // setConfig(invalidBeacon) is committed synchronously before the new version is saved
        // below.
        VersionUpgrader.upgradeIfNewer(oldVersion, currentPackagedVersion) {
            sdkUpgradeCallback.dropConfig(this)
        }

        // We're now on the latest version - save it so we don't dropConfig on EVERY boot
        saveSdkVersion(currentPackagedVersion)
    }

    /**
     * Used only when the beacon id changes: agents is stored as an empty JSON list and the config
     * is committed as invalidBeacon, so config reads fall back to invalidBeacon until a new config
     * is set.
     */
    private fun clearAgentsAndConfig() {
        agents = emptyList()
        setConfig(invalidBeacon)
    }

    val configOverrides: BeaconConfigOverrides
        get() {
            // Each read re-parses the stored JSON; a missing key, blank JSON or a null decode
            // yields emptyBeaconConfigOverrides().
            val json = prefs.getStringOrEmpty(CONFIG_OVERRIDES)
            return if (!json.isBlank()) {
                MoshiJsonParser.adapterFor(BeaconConfigOverrides::class.java)
                    .fromJson(json) as BeaconConfigOverrides? ?: emptyBeaconConfigOverrides()
            } else {
                emptyBeaconConfigOverrides()
            }
        }

    /**
     * Saved with apply, unlike setConfig, which commits; the overrides are merged over the config
     * on every getConfigWithOverrides call.
     */
    override fun setConfigOverrides(value: BeaconConfigOverrides) {
        val json = MoshiJsonParser.adapterFor(BeaconConfigOverrides::class.java).toJson(value)
        prefs.edit { putString(CONFIG_OVERRIDES, json) }
    }

    // --------------------------------------- API CONFIG ---------------------------------------

    val config: BeaconConfigApi
        get() {
            // Falls back to invalidBeacon when no config has been saved, when its JSON is blank,
            // or when it decodes to null.
            val json = prefs.getStringOrEmpty(CONFIG)
            return if (!json.isBlank()) {
                MoshiJsonParser.adapterFor(BeaconConfigApi::class.java)
                    .fromJson(json) as BeaconConfigApi? ?: invalidBeacon
            } else {
                invalidBeacon
            }
        }

    override fun setConfig(value: BeaconConfigApi) {
        val configJson = MoshiJsonParser.adapterFor(BeaconConfigApi::class.java).toJson(value)

        // commit = true makes the write complete synchronously before this returns, unlike the
        // other setters here, which use apply.
        prefs.edit(commit = true) { putString(CONFIG, configJson) }
    }

    /**
     * Parses both the config JSON and the overrides JSON on every call, and each getter below that
     * goes through it repeats that parsing.
     */
    override fun getConfigWithOverrides() = config.withOverrides(configOverrides)

    override fun getArticleSuggestionOverrides(): List<SuggestedArticle> {
        val json = prefs.getStringOrEmpty(ARTICLE_SUGGESTION_WITH_LINK_SUPPORT_OVERRIDES)
        return if (!json.isBlank()) {
            // A parameterized adapter is needed to decode List<SuggestedArticle>; a missing key,
            // blank JSON or a null decode gives an empty list.
            MoshiJsonParser.parameterizedAdapterFor(List::class.java, SuggestedArticle::class.java)
                .fromJson(json) as List<SuggestedArticle>? ?: emptyList()
        } else {
            emptyList()
        }
    }

    override fun setArticleSuggestionOverrides(value: List<SuggestedArticle>) {
        val json = MoshiJsonParser.parameterizedAdapterFor(List::class.java, SuggestedArticle::class.java)
            .toJson(value)
        prefs.edit { putString(ARTICLE_SUGGESTION_WITH_LINK_SUPPORT_OVERRIDES, json) }
    }

    /**
     * Defaults to false when never set.
     */
    override var logsEnabled: Boolean
        get() = prefs.getBoolean(LOGS_ENABLED, false)
        set(value) = prefs.edit { putBoolean(LOGS_ENABLED, value) }

    override fun isDocsEnabled(): Boolean = getConfigWithOverrides().docsEnabled

    /**
     * A null baseDocsUrl becomes an empty string.
     */
    override fun getDocsBaseUrl(): String =
        getConfigWithOverrides().docsConfig.baseDocsUrl.orEmpty()

    override fun isMessagingEnabled(): Boolean = getConfigWithOverrides().messagingEnabled

    override fun getAuthType(): BeaconAuthType = getConfigWithOverrides().messaging.authType

    /**
     * An unset override (null) counts as enabled, so only an explicit false turns messaging off
     * here.
     */
    override fun isMessagingOverrideEnabled(): Boolean =
        configOverrides.messagingEnabled ?: true

    /**
     * Reads the overrides alone, not the merged config.
     */
    override fun isPreviousMessagesEnabled(): Boolean = configOverrides.enablePreviousMessages

    override fun getChatConfig(): ChatConfigApi = getConfigWithOverrides().messaging.chat

    override fun getContactFormConfig(): ContactFormConfigApi = getConfigWithOverrides().messaging.contactForm

    // --------------------------------------- REGISTERED USER FORM DRAFTS ---------------------------------------

    override val prefilledForm: PreFilledForm
        get() {
            // Stored under PREFILL_FORM, which is separate from SAVED_CONTACT_FORM_DRAFT even
            // though both hold a PreFilledForm.
            val cachedJson = prefs.getStringOrEmpty(PREFILL_FORM)

            return if (!cachedJson.isBlank()) {
                MoshiJsonParser.adapterFor(PreFilledForm::class.java)
                    .fromJson(cachedJson) as PreFilledForm? ?: EMPTY_PREFILLED_FORM
            } else {
                EMPTY_PREFILLED_FORM
            }
        }

    override fun setPrefilledForm(value: PreFilledForm) {
        val json = MoshiJsonParser.adapterFor(PreFilledForm::class.java).toJson(value)
        prefs.edit { putString(PREFILL_FORM, json) }
    }

    /**
     * Stores the serialized empty form instead of removing the key, so later reads decode that
     * JSON rather than taking the blank fallback.
     */
    override fun clearPrefilledForm() {
        setPrefilledForm(EMPTY_PREFILLED_FORM)
    }

    override fun getSavedContactFormDraft(): PreFilledForm {
        val cachedJson = prefs.getStringOrEmpty(SAVED_CONTACT_FORM_DRAFT)

        return if (!cachedJson.isBlank()) {
            MoshiJsonParser.adapterFor(PreFilledForm::class.java)
                .fromJson(cachedJson) as PreFilledForm? ?: EMPTY_PREFILLED_FORM
        } else {
            EMPTY_PREFILLED_FORM
        }
    }

    override fun setSavedContactFormDraft(value: PreFilledForm) {
        val json = MoshiJsonParser.adapterFor(PreFilledForm::class.java).toJson(value)
        prefs.edit { putString(SAVED_CONTACT_FORM_DRAFT, json) }
    }

    /**
     * Clears the saved contact form draft and, for visitors when [clearVisitorDetails] is set,
     * also their name and email.
     */
    override fun resetContactFormDraft(clearVisitorDetails: Boolean) {
        // Registered users keep their name and email. For visitors, clearing goes through the
        // setters: name is saved as an empty string and raises the identify flag, while the blank
        // email removes the EMAIL key without raising it.
        if (isVisitor && clearVisitorDetails) {
            name = ""
            email = ""
        }
        setSavedContactFormDraft(EMPTY_PREFILLED_FORM)
    }

    // --------------------------------------- REGISTERED USER IDENTITY DETAILS ---------------------------------------

    override var name: String?
        get() = prefs.getString(NAME, null)
        set(value) = savePreference(NAME, value)

    /**
     * Not declared as an override. It writes through savePreference, so it also raises the
     * identify flag.
     */
    var company: String?
        get() = prefs.getString(COMPANY, null)
        set(value) = savePreference(COMPANY, value)

    /**
     * Comes from the stored API config, not from the company field above, and ignores overrides.
     */
    override fun getCompanyName(): String = config.companyName

    var jobTitle: String?
        get() = prefs.getString(JOB_TITLE, null)
        set(value) = savePreference(JOB_TITLE, value)

    var avatar: String?
        get() = prefs.getString(AVATAR, null)
        set(value) = savePreference(AVATAR, value)

    override var email: String
        get() = prefs.getStringOrEmpty(EMAIL)
        set(value) {
            // A blank value removes the key without raising the identify flag, and a valid address
            // is saved and raises it. An address that Text.isValidEmail rejects is only logged,
            // and the previously stored email stays in place.
            when {
                value.isBlank() -> {
                    prefs.edit { remove(EMAIL) }
                    Timber.d("Email is empty/blank so removing")
                }
                Text.isValidEmail(value) -> {
                    savePreference(EMAIL, value)
                }
                else -> Timber.d("Email: $value *not* saved as was invalid")
            }
        }

    override var userAttributes: Map<String, String>
        get() {
            val json = prefs.getStringOrEmpty(USER_ATTRIBUTES)
            val data = if (!json.isBlank()) {
                MoshiJsonParser.parameterizedAdapterFor(
                    Map::class.java,
                    String::class.java,
                    String::class.java
                ).fromJson(json) as Map<String, String>? ?: emptyMap()
            } else {
                emptyMap()
            }
            // toMap copies the decoded map into a new read-only map before returning it.
            return data.toMap()
        }
        set(value) {
            // The map is stored as given, with no cleansing, unlike sessionAttributes. It goes
            // through savePreference, so the identify flag is raised even for the empty map that
            // clear() writes.
            val json = MoshiJsonParser.parameterizedAdapterFor(Map::class.java, String::class.java, String::class.java)
                .toJson(value)

            savePreference(USER_ATTRIBUTES, json)
        }

    override var signature: String
        get() = prefs.getStringOrEmpty(SIGNATURE)
        set(value) {
            // Written directly rather than through savePreference, so changing the signature does
            // not raise the identify flag.
            prefs.edit { putString(SIGNATURE, value) }
        }

    /**
     * Built from separate reads on each access, and userAttributes re-parses its JSON every time.
     */
    override val beaconUser: BeaconUser
        get() = BeaconUser(
            email = email,
            name = name,
            company = company,
            jobTitle = jobTitle,
            avatar = avatar,
            attributes = userAttributes
        )

    /**
     * Defaults to true, so an install with nothing stored counts as a visitor.
     */
    override var isVisitor: Boolean
        get() = prefs.getBoolean(IS_VISITOR, true)
        set(value) = prefs.edit { putBoolean(IS_VISITOR, value) }

    override var hasPreviousConversations: Boolean
        get() = prefs.getBoolean(HAS_PREVIOUS_CONVERSATIONS, false)
        set(value) = prefs.edit { putBoolean(HAS_PREVIOUS_CONVERSATIONS, value) }

    // --------------------------------------- INSTALL-ID ---------------------------------------

    override var installId: String
        get() = prefs.getStringOrEmpty(INSTALL_ID)
        set(value) = prefs.edit { putString(INSTALL_ID, value) }

    fun ensureInstallId() {
        val existingInstallId = installId

        // A new id is generated only when the stored one is empty, so an existing id survives;
        // clear() empties it first to force regeneration.
        if (existingInstallId.isEmpty()) {
            installId = uuidIdGenerator.generate()
        }
    }

    // --------------------------------------- PUSH TOKEN ---------------------------------------

    override var pushToken: String
        get() = prefs.getStringOrEmpty(PUSH_TOKEN)
        set(value) = prefs.edit { putString(PUSH_TOKEN, value) }

    /**
     * Defaults to false when never set.
     */
    override var isPushTokenRegistered: Boolean
        get() = prefs.getBoolean(PUSH_TOKEN_REGISTERED, false)
        set(value) = prefs.edit { putBoolean(PUSH_TOKEN_REGISTERED, value) }

    // --------------------------------------- APP CONFIG ---------------------------------------

    override var appId: String
        get() = prefs.getStringOrEmpty(APP_ID)
        set(value) = prefs.edit { putString(APP_ID, value) }

    override var beaconId: String
        get() = prefs.getStringOrEmpty(BEACON_ID)
        set(value) {
            // Read before writing so a change can be detected. Setting the same id keeps agents
            // and config, while any different id, for example the first one assigned when none was
            // stored, clears both.
            val existingBeaconId = beaconId
            prefs.edit { putString(BEACON_ID, value) }
            if (existingBeaconId != value) {
                clearAgentsAndConfig()
            }
        }

    /**
     * Through the email setter, blank values are removed and rejected ones never saved, so a
     * non-empty value here is one that passed validation on the way in.
     */
    override fun hasEmail(): Boolean = !email.isEmpty()

    override var agents: List<BeaconAgent>
        get() {
            // Starts from an empty list and keeps it when the JSON is blank or decodes to null.
            var agents = emptyList<BeaconAgent>()
            val json = prefs.getStringOrEmpty(AGENTS)

            if (!json.isBlank()) {
                agents = MoshiJsonParser.parameterizedAdapterFor(List::class.java, BeaconAgent::class.java)
                    .fromJson(json) as List<BeaconAgent>? ?: agents
            }

            return agents
        }
        set(value) {
            val json = MoshiJsonParser.parameterizedAdapterFor(List::class.java, BeaconAgent::class.java)
                .toJson(value)

            prefs.edit { putString(AGENTS, json) }
        }

    override var sessionAttributes: Map<String, String>
        get() {
            val json = prefs.getStringOrEmpty(SESSION_ATTRIBUTES)
            val data = if (!json.isBlank()) {
                MoshiJsonParser.parameterizedAdapterFor(Map::class.java, String::class.java, String::class.java)
                    .fromJson(json) as Map<String, String>? ?: emptyMap()
            } else {
                emptyMap()
            }
            return data.toMap()
        }
        set(value) {
            // Entries are filtered by SessionAttributeMapCleaner before storing, so a blank key, a
            // 201-character key or a 10001-character value is dropped and logged rather than
            // persisted. Unlike userAttributes, this does not raise the identify flag.
            val cleansedMap = sessionAttributeMapCleaner.cleanse(value)
            val json = MoshiJsonParser.parameterizedAdapterFor(Map::class.java, String::class.java, String::class.java)
                .toJson(cleansedMap)

            prefs.edit { putString(SESSION_ATTRIBUTES, json) }
        }

    override fun clearSessionAttributes() {
        // Goes through the setter, which stores an empty JSON object rather than removing the key.
        sessionAttributes = hashMapOf()
    }

    /**
     * Every savePreference call sets this to true; within this class, only
     * setShouldIdentifyCustomer can set it back to false.
     */
    override val isShouldIdentifyCustomer: Boolean
        get() = prefs.getBoolean(SHOULD_IDENTIFY_CUSTOMER, false)

    override fun setShouldIdentifyCustomer(shouldIdentifyCustomer: Boolean) {
        prefs.edit { putBoolean(SHOULD_IDENTIFY_CUSTOMER, shouldIdentifyCustomer) }
    }

    /**
     * This class has no setter, so the value stays at its default of true unless the key is
     * written outside this class.
     */
    override val isShowPrefilledCustomFields: Boolean
        get() = prefs.getBoolean(SHOW_PREFILLED_CUSTOM_FIELDS, true)

    /**
     * Resets user identity and session state but leaves appId, beaconId, the config, overrides,
     * agents, article suggestion overrides, logsEnabled and the SDK version untouched. Because
     * name, company, jobTitle, avatar and userAttributes go through savePreference, the identify
     * flag ends up true.
     */
    override fun clear() {
        email = ""
        signature = ""
        name = null
        company = null
        jobTitle = null
        avatar = null
        userAttributes = hashMapOf()
        clearSessionAttributes()
        pushToken = ""
        isPushTokenRegistered = false
        setPrefilledForm(EMPTY_PREFILLED_FORM)
        setSavedContactFormDraft(EMPTY_PREFILLED_FORM)
        isVisitor = true
        // Emptied first so that ensureInstallId below generates a fresh id instead of keeping the
        // old one.
        installId = ""
        hasPreviousConversations = false

        ensureInstallId()
    }

    /**
     * SharedPreferences key names; renaming any of them leaves values saved under the old key
     * unread.
     */
    companion object {
        const val INSTALL_ID = "com.melvinia.beacon.INSTALL_ID"
        const val BEACON_ID = "com.melvinia.beacon.BEACON_ID"
        const val APP_ID = "com.melvinia.beacon.APP_ID"
        const val NAME = "com.melvinia.beacon.NAME"
        const val COMPANY = "com.melvinia.beacon.COMPANY"
        const val JOB_TITLE = "com.melvinia.beacon.JOB_TITLE"
        const val AVATAR = "com.melvinia.beacon.AVATAR"
        const val EMAIL = "com.melvinia.beacon.EMAIL"
        const val PUSH_TOKEN = "com.melvinia.beacon.PUSH_TOKEN"
        const val SIGNATURE = "com.melvinia.beacon.SIGNATURE"
        const val SDK_VERSION = "com.melvinia.beacon.SDK_VERSION"
        const val SHOULD_IDENTIFY_CUSTOMER = "com.melvinia.beacon.SHOULD_IDENTIFY_CUSTOMER"
        const val AGENTS = "com.melvinia.beacon.AGENTS"
        const val USER_ATTRIBUTES = "com.melvinia.beacon.USER_ATTRIBUTES"
        const val SESSION_ATTRIBUTES = "com.melvinia.beacon.SESSION_ATTRIBUTES"
        const val IS_VISITOR = "com.melvinia.beacon.IS_VISITOR"
        const val CONFIG_OVERRIDES = "com.melvinia.beacon.CONFIG_OVERRIDES"
        const val CONFIG = "com.melvinia.beacon.CONFIG"
        const val PUSH_TOKEN_REGISTERED = "com.melvinia.beacon.PUSH_TOKEN_REGISTERED"
        const val LOGS_ENABLED = "com.melvinia.beacon.LOGS_ENABLED"
        const val PREFILL_FORM = "com.melvinia.beacon.PREFILL_FORM"
        const val ARTICLE_SUGGESTION_WITH_LINK_SUPPORT_OVERRIDES =
            "com.melvinia.beacon.ARTICLE_SUGGESTION_WITH_LINK_SUPPORT_OVERRIDES"
        const val SAVED_CONTACT_FORM_DRAFT = "com.melvinia.beacon.SAVED_CONTACT_FORM_DRAFT"
        const val SHOW_PREFILLED_CUSTOM_FIELDS = "com.melvinia.beacon.SHOW_PREFILLED_CUSTOM_FIELDS"
        const val HAS_PREVIOUS_CONVERSATIONS = "com.melvinia.beacon.HAS_PREVIOUS_CONVERSATIONS"
    }
}
