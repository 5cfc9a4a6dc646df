package app.storefront

/**
 * Only planCollections is used here, and it feeds the list adapter.
 */
data class StoreFrontViewData(
    val title: String,
    val planCollections: List<PlanCollection>
)
