// Stand-in for RevenueCat's store models (com.revenuecat.purchases.models.StoreProduct, Price, StoreTransaction).
package com.revenuecat.purchases.models

class StoreProduct internal constructor(val sku: String, val price: Price)

class Price internal constructor(val formatted: String, val amountMicros: Long, val currencyCode: String)

class StoreTransaction internal constructor(val productIds: List<String>, val purchaseTime: Long)
