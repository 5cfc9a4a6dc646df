/*
 * Holds a storefront screen's title and the plan collections it lists.
 */
package app.storefront

import sp.repcount.services.programstore.modeldefinitions.StoreFront_planCollections

data class StoreFrontViewData(
    val title: String,
    val planCollections: List<StoreFront_planCollections>
)
