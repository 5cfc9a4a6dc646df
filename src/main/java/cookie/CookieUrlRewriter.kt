package cookie

import storage.BeaconDatastore

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Rewrites URLs on the cookie-compliance placeholder host so that they point
 * at the host kept in the data store.
 */
class CookieUrlRewriter(
    private val beaconDataStore: BeaconDatastore,
) {
    // Reads the stored value from the data store, coerced to an empty string if no value is available
    private fun readStoredUrl(): String = beaconDataStore.getDocsBaseUrl()

    private fun isCookieComplianceHost(remoteConfig: HttpUrl): Boolean =
        remoteConfig.host == "cookie-compliance-url.com"

    /**
     * This is exact string equality, so any other serialized text fails here and goes to the host
     * branch.
     */
    private fun isCookieComplianceUrl(remoteConfig: HttpUrl): Boolean =
        remoteConfig.toString() == "https://cookie-compliance-url.com/"

    /**
     * Rewrites the url so that a URL on the cookie-compliance host uses the host
     * stored in the data store.
     * @param url The URL to be rewritten
     * @return The rewritten URL, the unchanged [url] if it is not on the cookie-compliance host,
     * or null if it cannot be parsed or rewritten
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun rewriteUrl(url: String): String? {
        // Here we rewrite the URL if need be. If it doesn't match any condition we return it unchanged
        val remoteConfig = url.toHttpUrlOrNull() ?: return null

        // The exact-URL check comes before the host check, so this URL always returns null and
        // never reaches the rewrite branch.
        when {
            isCookieComplianceUrl(remoteConfig) -> {
                // The bare cookie-compliance URL is never rewritten
                return null
            }

            isCookieComplianceHost(remoteConfig) -> {
                // readStoredUrl is called again below, so the data store is read a second time for
                // the value used.
                return if (!readStoredUrl().isBlank()) {
                    remoteConfig
                        .newBuilder()
                        .host(readStoredUrl())
                        .build()
                        .toString()
                } else {
                    // No stored value yet, so the URL cannot be rewritten
                    null
                }
            }

            else -> {
                // The original string is returned as given, not rebuilt from the parsed value.
                return url
            }
        }
    }

    companion object

    /**
     * Looks up the linked article URL for [url] in [linkedArticleUrls].
     * @param url The URL we want to load
     * @param linkedArticleUrls A [Map] of URLs to linked article URLs
     * @return The entry stored under the rewritten URL, or under [url] if it was not rewritten
     */
    fun resolveLinkedArticleUrl(
        url: String,
        linkedArticleUrls: Map<String, String>,
    ): String? {
        val rewrittenUrl = rewriteUrl(url)
        // A null from rewriteUrl, whether unparseable, the bare compliance URL or no stored value,
        // falls back to the key url.
        return linkedArticleUrls[rewrittenUrl ?: url]
    }
}
