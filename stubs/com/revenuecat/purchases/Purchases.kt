// Stand-in for RevenueCat's client (com.revenuecat.purchases.Purchases): a billing service that answers unpaid unless a test switches it (StandInBilling).
package com.revenuecat.purchases

import android.app.Activity
import com.revenuecat.purchases.interfaces.LogInCallback
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import java.util.concurrent.ConcurrentHashMap

/** Every call answers at once, on the caller's thread. */
class Purchases private constructor() {

    @Volatile
    private var updatedCustomerInfoListener: UpdatedCustomerInfoListener? = null
    private val attributes = ConcurrentHashMap<String, String>()

    @Volatile
    var appUserID: String = "\$RCAnonymousID:local"
        private set

    fun setEmail(email: String?) {
        setAttributes(mapOf("\$email" to email))
    }

    /** A null value removes the attribute. */
    fun setAttributes(attributes: Map<String, String?>) {
        attributes.forEach { (key, value) -> if (value == null) this.attributes.remove(key) else this.attributes[key] = value }
    }

    fun logIn(newAppUserID: String, callback: LogInCallback) {
        appUserID = newAppUserID
        callback.onReceived(customerInfo(), false)
    }

    fun logOut(callback: ReceiveCustomerInfoCallback) {
        appUserID = "\$RCAnonymousID:local"
        callback.onReceived(customerInfo())
    }

    /** There are no store purchases on this device to send. */
    fun syncPurchases() {}

    fun getCustomerInfo(callback: ReceiveCustomerInfoCallback) {
        callback.onReceived(customerInfo())
    }

    /** The listener is called at once with the present customer info. */
    fun setUpdatedCustomerInfoListener(listener: UpdatedCustomerInfoListener?) {
        updatedCustomerInfoListener = listener
        listener?.onReceived(customerInfo())
    }

    fun getOfferings(callback: ReceiveOfferingsCallback) {
        callback.onReceived(Offerings.catalogue())
    }

    fun purchaseProduct(activity: Activity, storeProduct: StoreProduct, callback: PurchaseCallback) {
        purchase(storeProduct, callback)
    }

    fun purchasePackage(activity: Activity, packageToPurchase: Package, callback: PurchaseCallback) {
        purchase(packageToPurchase.product, callback)
    }

    /** Unpaid, the customer has nothing to restore. */
    fun restorePurchases(callback: ReceiveCustomerInfoCallback) {
        callback.onReceived(customerInfo())
    }

    /** Unpaid, the purchase ends as if the buyer cancelled it. */
    private fun purchase(product: StoreProduct, callback: PurchaseCallback) {
        if (StandInBilling.activeEntitlements.isEmpty()) {
            callback.onError(PurchasesError(PurchasesErrorCode.PurchaseCancelledError), true)
            return
        }
        val info = customerInfo()
        callback.onCompleted(StoreTransaction(listOf(product.sku), System.currentTimeMillis()), info)
        updatedCustomerInfoListener?.onReceived(info)
    }

    private fun customerInfo() = CustomerInfo(EntitlementInfos(StandInBilling.activeEntitlements.associateWith { EntitlementInfo(it, true) }))

    companion object {
        @JvmStatic
        val sharedInstance: Purchases = Purchases()
    }
}
