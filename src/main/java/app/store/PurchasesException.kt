/*
 * Carries a RevenueCat PurchasesError out of the purchase flow as a thrown exception.
 */
package app.store

import com.revenuecat.purchases.PurchasesError

class PurchasesException(val purchasesError: PurchasesError) : Exception()
