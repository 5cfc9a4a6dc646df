/*
 * Decides whether a store workout plan is unlocked, and runs its purchase through RevenueCat. A
 * plan's purchaseConfiguration names an offering, a package and a set of entitlements. findPackage
 * resolves the offering and package from the shared Purchases instance, and purchase passes that
 * package to purchasePackage. observePremium maps the checkout facade's entitlement stream to a
 * per-plan unlocked flag. A plan with no configuration is treated as free by every path.
 */
package app.store

import android.app.Activity
import app.logging.Logger
import app.purchase.CheckoutFacade
import app.ui.extensions.awaitOfferings
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.purchasePackageWith
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import sp.repcount.services.programstore.modeldefinitions.StoreWorkoutPlan
import sp.repcount.services.programstore.modeldefinitions.StoreWorkoutPlan_purchaseConfiguration
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class PlanPurchaseManager(private val programStoreDao: ProgramStoreDao, val inAppPurchaseService: CheckoutFacade) {



    /**
     * Find the package configured for a plan, or null if the plan is free
     */
    suspend fun findPackage(plan: StoreWorkoutPlan?): Package? {
        val purchaseConfiguration: StoreWorkoutPlan_purchaseConfiguration? = plan?.purchaseConfiguration
        if (purchaseConfiguration == null) {
            Logger.log("No purchase configuration set. This product is free")
            return null
        }

        val offerings: Offerings = Purchases.sharedInstance.awaitOfferings()
        // A missing offering also yields null, and purchase then reports that as PREMIUM_UNLOCKED,
        // the same as for a free plan.
        val offering = offerings[purchaseConfiguration.offeringIdentifier] ?: return null

        return offering[purchaseConfiguration.packageIdentifier]

    }

    /**
     * Emits one Boolean per entitlement update, and reads the plan's purchaseConfiguration again
     * on each emission.
     */
    suspend fun observePremium(plan: StoreWorkoutPlan?): Flow<Boolean> {
        val updates = inAppPurchaseService.getEntitlementsFlow()
        return updates.map { entitlementInfos ->
            // Without a plan there is nothing to unlock
            if (plan == null) {
                false
            } else {
                // If there is no paywall configured, this is free
                if (plan.purchaseConfiguration == null) {
                    Logger.log("No purchase configuration attached. This plan is free")
                    true
                } else {
                    // Keeps only the active entitlements whose key is listed in the plan's
                    // configuration. For example, active keys {pro, trial} checked against
                    // configured [pro] leave one entry, which gives true. A null entitlement
                    // object leaves premiumAccess null, and null == false is false, so the flag is
                    // false.
                    val premiumAccess = entitlementInfos?.active?.filter {
                        plan.purchaseConfiguration!!.entitlements.contains(it.key)
                    }
                    premiumAccess?.isEmpty() == false
                }
            }
        }
    }

    /**
     * The package is resolved first, so a free plan or an unresolved package returns
     * PREMIUM_UNLOCKED without ever calling purchasePackageWith.
     */
    suspend fun purchase(plan: StoreWorkoutPlan?, activity: Activity): CheckoutFacade.PurchaseResult {
        val p = findPackage(plan)

        return purchasePackage(p, activity)
    }

    private suspend fun purchasePackage(p: Package?, activity: Activity): CheckoutFacade.PurchaseResult {
        // No package means there is nothing to buy, so the plan counts as unlocked
        if (p == null) {
            Logger.log("No product to purchase")
            return CheckoutFacade.PurchaseResult.PREMIUM_UNLOCKED
        }


        // Bridges the callback API to a suspend call, with each callback resuming the continuation
        // once. A user cancellation maps to CANCELLED, and any other error is thrown to the caller
        // as PurchasesException.
        return suspendCoroutine { cont ->
            Purchases.sharedInstance.purchasePackageWith(
                activity,
                p,
                onError = { purchasesError: PurchasesError, userCanceled: Boolean ->
                    if (userCanceled) {

                        cont.resume(CheckoutFacade.PurchaseResult.CANCELLED)
                    } else {
                        cont.resumeWithException(PurchasesException(purchasesError))
                    }
                },
                onSuccess = { storeTransaction: StoreTransaction, customerInfo: CustomerInfo ->
                    cont.resume(CheckoutFacade.PurchaseResult.PREMIUM_UNLOCKED)
                }
            )
        }

    }

}
