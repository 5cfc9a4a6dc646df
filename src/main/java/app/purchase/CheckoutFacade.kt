package app.purchase

import android.app.Activity
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreProduct
import kotlinx.coroutines.flow.Flow

/**
 * Premium access through the billing service; implemented by [PurchaseRepository].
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

    fun start()

    suspend fun checkPremiumAccess(): Boolean

    fun queryPremiumAccess(callback: (Boolean, PurchasesError?) -> Unit)

    fun queryPremiumStatus(callback: ((PremiumState) -> Unit)?)

    fun observePremium(): Flow<Boolean>

    fun getEntitlementsFlow(): Flow<EntitlementInfos?>

    fun purchase(
        activity: Activity,
        product: StoreProduct,
        onPurchaseComplete: (PurchaseResult, String?) -> Unit
    )
}
