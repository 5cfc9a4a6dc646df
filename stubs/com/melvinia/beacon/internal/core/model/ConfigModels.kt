// Stand-in for the help-desk SDK's set-up models (com.melvinia.beacon.internal.core.model): the help desk's config as its service answers it, with the app's overrides applied; the SDK's version; the bodies of the push-token calls.
package com.melvinia.beacon.internal.core.model

import com.melvinia.beacon.model.BeaconConfigOverrides
import com.squareup.moshi.Json

data class BeaconConfigApi internal constructor(
    val id: String = "",
    val name: String = "",
    val companyName: String = "",
    val docsEnabled: Boolean = false,
    val messagingEnabled: Boolean = false,
    val messaging: MessagingConfigApi = MessagingConfigApi(),
    @Json(name = "docs") internal val docsConfig: DocsConfigApi = DocsConfigApi(),
) {
    /** An override that is set wins over the help desk's own setting. */
    fun withOverrides(overrides: BeaconConfigOverrides) = copy(
        docsEnabled = overrides.docsEnabled ?: docsEnabled,
        messagingEnabled = overrides.messagingEnabled ?: messagingEnabled,
    )
}

/** No config loaded yet (no id). */
val invalidBeacon = BeaconConfigApi()

data class MessagingConfigApi(
    val authType: BeaconAuthType = BeaconAuthType.basic,
    val chatEnabled: Boolean = false,
    val contactForm: ContactFormConfigApi = ContactFormConfigApi(),
) {
    val chat: ChatConfigApi
        get() = ChatConfigApi(chatEnabled)
}

@Suppress("EnumEntryName")
enum class BeaconAuthType { basic, secure }

data class ChatConfigApi(val enabled: Boolean)

data class ContactFormConfigApi(
    val showName: Boolean = false,
    val showSubject: Boolean = false,
    val allowAttachments: Boolean = false,
    val customFieldsEnabled: Boolean = false,
)

/** A dotted version such as "5.0.2", compared part by part. */
data class SdkVersion(val value: String) : Comparable<SdkVersion> {
    private val parts: List<Int> get() = value.split('.').map { it.toIntOrNull() ?: 0 }

    override fun compareTo(other: SdkVersion): Int {
        val mine = parts
        val theirs = other.parts
        for (i in 0 until maxOf(mine.size, theirs.size)) {
            val diff = mine.getOrElse(i) { 0 }.compareTo(theirs.getOrElse(i) { 0 })
            if (diff != 0) return Integer.signum(diff)
        }
        return 0
    }

    companion object {
        val DEFAULT = SdkVersion("0.0.0")
    }
}

data class RegisterPushTokenRequestBodyApi(val token: String)

data class SubscribePushRequestBodyApi(val deviceId: String)
