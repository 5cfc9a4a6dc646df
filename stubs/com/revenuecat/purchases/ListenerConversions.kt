// Stand-in for RevenueCat's lambda forms of its calls (com.revenuecat.purchases.*With).
package com.revenuecat.purchases

import android.app.Activity
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.models.StoreTransaction

private val ignoreError: (PurchasesError) -> Unit = {}

fun Purchases.getCustomerInfoWith(
    onError: (PurchasesError) -> Unit = ignoreError,
    onSuccess: (CustomerInfo) -> Unit,
) {
    getCustomerInfo(customerInfoCallback(onError, onSuccess))
}

fun Purchases.restorePurchasesWith(
    onError: (PurchasesError) -> Unit = ignoreError,
    onSuccess: (CustomerInfo) -> Unit,
) {
    restorePurchases(customerInfoCallback(onError, onSuccess))
}

fun Purchases.purchasePackageWith(
    activity: Activity,
    packageToPurchase: Package,
    onError: (error: PurchasesError, userCancelled: Boolean) -> Unit,
    onSuccess: (purchase: StoreTransaction, customerInfo: CustomerInfo) -> Unit,
) {
    purchasePackage(activity, packageToPurchase, object : PurchaseCallback {
        override fun onCompleted(storeTransaction: StoreTransaction, customerInfo: CustomerInfo) = onSuccess(storeTransaction, customerInfo)
        override fun onError(error: PurchasesError, userCancelled: Boolean) = onError(error, userCancelled)
    })
}

private fun customerInfoCallback(onError: (PurchasesError) -> Unit, onSuccess: (CustomerInfo) -> Unit) =
    object : ReceiveCustomerInfoCallback {
        override fun onReceived(customerInfo: CustomerInfo) = onSuccess(customerInfo)
        override fun onError(error: PurchasesError) = onError(error)
    }
