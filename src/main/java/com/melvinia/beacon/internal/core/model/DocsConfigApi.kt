package com.melvinia.beacon.internal.core.model

import W6.g_2

internal data class DocsConfigApi(
    @g_2(name = "siteVisible")
    val siteVisible: Boolean = false,
    @g_2(name = "domains")
    val domains: List<String> = emptyList()
) {
    /**
     * Null when domains is empty; declared outside the constructor, so equals and copy ignore it.
     */
    val baseDocsUrl: String? = domains.firstOrNull()
}
