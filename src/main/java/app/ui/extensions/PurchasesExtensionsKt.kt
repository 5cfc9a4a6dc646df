/*
 * Turns the callback-based offerings fetch into a suspending call that resumes with the offerings
 * or cancels with a PurchasesException wrapping the store error.
 */
package app.ui.extensions

import app.store.PurchasesException
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * No cancellation handler is registered, so the fetch is not told when the caller stops waiting.
 */
suspend fun Purchases.awaitOfferings(): Offerings = suspendCancellableCoroutine { continuation ->
    getOfferings(object : ReceiveOfferingsCallback {
        override fun onReceived(offerings: Offerings) = continuation.resume(offerings)

        override fun onError(error: PurchasesError) {
            continuation.cancel(PurchasesException(error))
        }
    })
}
