/*
 * Docs site settings parsed from JSON by Moshi, defaulting to hidden with no domains.
 */
package com.melvinia.beacon.internal.core.model

import com.squareup.moshi.Json

internal data class DocsConfigApi(
    @Json(name = "siteVisible")
    val siteVisible: Boolean = false,
    @Json(name = "domains")
    val domains: List<String> = emptyList()
) {
    /**
     * Takes the first listed domain, or null when the list is empty.
     */
    val baseDocsUrl: String? = domains.firstOrNull()
}
