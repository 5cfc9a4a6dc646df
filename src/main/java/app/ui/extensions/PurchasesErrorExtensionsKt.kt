/*
 * Maps a RevenueCat purchase error code to text for the user: fixed English messages for store,
 * permission, ownership and receipt failures, and string resources for network and every other
 * code.
 */
package app.ui.extensions

import android.content.Context
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import sp.repcount.R

/**
 * Returns an error message for the given [PurchasesError], or null if the error should not be displayed.
 */
fun PurchasesError.toErrorMessage(context: Context): String? = when (this.code) {
    // Cancellation is the one code that yields no message.
    PurchasesErrorCode.PurchaseCancelledError -> null
    PurchasesErrorCode.StoreProblemError -> "There was a problem with the Play Store."
    PurchasesErrorCode.PurchaseNotAllowedError -> "The device or user is not allowed to make the purchase."
    PurchasesErrorCode.ProductAlreadyPurchasedError ->
        "This product is already active for the user. Please contact support"
    PurchasesErrorCode.ReceiptAlreadyInUseError ->
        "Your receipt is already being used by another subscriber. Please contact support"
    // Network and unlisted codes read localized resources, unlike the hard-coded English lines.
    PurchasesErrorCode.NetworkError -> context.getString(R.string.error__no_network)
    PurchasesErrorCode.InvalidReceiptError -> "Your receipt is not valid. Please contact support for assistance"
    else -> context.getString(R.string.error__unknown)
}
