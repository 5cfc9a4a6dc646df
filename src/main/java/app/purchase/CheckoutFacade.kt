package app.purchase

import android.app.Activity
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreProduct
import kotlinx.coroutines.flow.Flow

/**
 * Purchases and the premium entitlement, as PurchaseRepository provides them.
 */
interface CheckoutFacade {

    enum class PurchaseResult {
        PREMIUM_UNLOCKED,
        CANCELLED,
        ERROR,
    }

    enum class PremiumState {
        PREMIUM_UNLOCKED,
        NO_PURCHASE_FOUND,
        ERROR,
        THIEF_IDENTIFIED,
        INCOMPATIBLE_DEVICE,
    }

    /** Registers with the billing and auth services and loads the entitlements. */
    fun start()

    /** Null until the first customer info arrives. */
    fun getEntitlementsFlow(): Flow<EntitlementInfos?>

    fun observePremium(): Flow<Boolean>

    suspend fun checkPremiumAccess(): Boolean

    fun queryPremiumAccess(callback: (Boolean, PurchasesError?) -> Unit)

    /** Restores purchases when premium is not active yet. */
    fun queryPremiumStatus(callback: ((PremiumState) -> Unit)?)

    /** onPurchaseComplete gets an error message with ERROR. */
    fun purchase(activity: Activity, product: StoreProduct, onPurchaseComplete: (PurchaseResult, String?) -> Unit)
}
