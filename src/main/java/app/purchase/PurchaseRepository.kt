/*
 * Wraps the Purchases client behind CheckoutFacade. It keeps a state flow of the latest
 * entitlements, answers premium queries, runs purchases and reports them to analytics. start()
 * must be called first: it registers the customer-info and auth listeners and seeds the state with
 * a one-time customer info fetch. After that, each update sets the customer type user property and
 * replaces the entitlements, and each auth change logs the user in or out and pushes email,
 * advertising id and locale attributes. Premium always means the "premium" entitlement is active,
 * and queryPremiumStatus and purchase can fall back to restoring purchases.
 */
package app.purchase

import android.app.Activity
import android.content.Context
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import analytics.CustomerType
import analytics.UserProperty
import app.exercise.categories.WorkoutQueries
import app.logging.Logger
import app.realm.facade.RealmUtils2
import app.ui.extensions.toErrorMessage
import preferences.UserDefaultsManager
import app.userdefaults.UserPrefsHolder
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.firebase.auth.FirebaseAuth
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.restorePurchasesWith
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * appScope is used only for the advertising id lookup launched on auth changes, and
 * workoutRepository is read only after a purchase unlocks premium.
 */
class PurchaseRepository(
    val context: Context,
    val purchases: Purchases,
    val auth: FirebaseAuth,
    val analytics: AnalyticsTracker,
    val userDefaultsManager: UserDefaultsManager,
    val workoutRepository: WorkoutQueries,
    val appScope: CoroutineScope,
) : CheckoutFacade {

    /**
     * Stays null until the first customer info arrives from observeCustomerInfo or the update
     * listener. Later values replace earlier ones, and StateFlow drops a value equal to the
     * current one.
     */
    private val entitlementsState = MutableStateFlow<EntitlementInfos?>(null)
    /**
     * Read-only view handed out by getEntitlementsFlow, so only this class can write the state.
     */
    private val entitlementsFlow: Flow<EntitlementInfos?> = entitlementsState
    /**
     * Both listeners are held as fields so that start() registers these exact instances.
     */
    private val authListener = FirebaseAuth.AuthStateListener { onAuthChanged(it) }
    private val customerInfoListener = UpdatedCustomerInfoListener { info -> onCustomerInfoChanged(info) }


    /**
     * Runs for each customer info update. resolveTier may set the iOS lifetime property as a side
     * effect before the customer type is set.
     */
    private fun onCustomerInfoChanged(info: CustomerInfo) {
        val type = resolveTier(info)
        analytics.setUserProperty(UserProperty.CustomerTypeProperty(type))
        entitlementsState.value = info.entitlements
    }


    /**
     * With no signed-in user the email is set to null and the else branch logs out.
     */
    private fun onAuthChanged(auth: FirebaseAuth) {

        val uid = auth.currentUser?.uid
        Purchases.sharedInstance.setEmail(auth.currentUser?.email)
        // The advertising id lookup runs concurrently in appScope, so these attributes can reach
        // the client after the logIn or logOut below. They are sent even when the id comes back
        // null.
        appScope.launch {
            val adId = fetchAdvertisingId()
            Purchases.sharedInstance.setAttributes(
                mapOf("advertising_id" to adId, "locale" to Locale.getDefault().language)
            )
        }
        if (uid != null) {
            // The user is read again from currentUser, so analytics identification happens only
            // while a user object is present.
            auth.currentUser?.let { user ->
                analytics.identifyUser(user)
                analytics.setUserProperty(UserProperty.LocaleProperty())
                analytics.setUserProperty(UserProperty.AppVersionProperty())
                analytics.setUserProperty(UserProperty.OsVersionProperty())
            }
            // Identifies the client with the auth uid. On success syncPurchases sends this
            // device's store purchases to the client under that id. A failure is only logged, with
            // code and both messages.
            purchases.logIn(uid, object : com.revenuecat.purchases.interfaces.LogInCallback {
                override fun onError(error: PurchasesError) {
                    Logger.error("Failed to identify user code:${error.code}, message:${error.message}, underlyingmessage:${error.underlyingErrorMessage}")
                }

                override fun onReceived(customerInfo: CustomerInfo, created: Boolean) {
                    Logger.info("User signed in.")
                    purchases.syncPurchases()
                }

            })
        } else {
            // Logout outcomes are only logged, and nothing here clears entitlementsState.
            purchases.logOut(object : com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback {
                override fun onError(error: PurchasesError) {
                    Logger.info("User signed out failed")
                }

                override fun onReceived(customerInfo: CustomerInfo) {
                    Logger.info("User signed out success")
                }
            })
        }
    }

    /**
     * Single fetch at start. Errors go to ErrorLogger and leave the state unchanged, so observers
     * keep seeing null until a later update.
     */
    private fun observeCustomerInfo() {
        purchases.getCustomerInfoWith(ErrorLogger) { purchaserInfo ->
            entitlementsState.value = purchaserInfo.entitlements
        }
    }

    /**
     * Runs on Dispatchers.IO because getAdvertisingIdInfo blocks and must stay off the main
     * thread.
     */
    private suspend fun fetchAdvertisingId(): String? = withContext(Dispatchers.IO) {
        try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            info.id
        } catch (e: Exception) {
            // Only a missing advertising id is tolerated
            if (e !is GooglePlayServicesNotAvailableException && e !is IOException && e !is TimeoutException) {
                // Any other exception propagates out of the coroutine launched in onAuthChanged.
                throw e
            }
            null
        }
    }

    /**
     * Worked example: active "premium" plus active "premium_lifetime_ios" gives SUBSCRIBER, and
     * the iOS lifetime property is still set to true. Only the lifetime entitlement active gives
     * INAPP. Neither active gives FREE. The property is never set to false here.
     */
    private fun resolveTier(info: CustomerInfo): CustomerType {
        val all = info.entitlements
        all["premium_lifetime_ios"]?.let { if (it.isActive) analytics.setUserProperty(UserProperty.IosLifetimeUserProperty(true)) }
        return when {
            all["premium"]?.isActive == true -> CustomerType.SUBSCRIBER
            all["premium_lifetime_ios"]?.isActive == true -> CustomerType.INAPP
            else -> CustomerType.FREE
        }
    }


    /**
     * Suspends until queryPremiumAccess calls back. The error is dropped, so failures and test
     * mode both resume with false.
     */
    override suspend fun checkPremiumAccess(): Boolean = suspendCoroutine { cont ->
        queryPremiumAccess { acc, _ -> cont.resume(acc) }
    }


    /**
     * Test skus are skipped entirely. Otherwise it counts active workouts in the default realm
     * opened with the "Purchase" tag, and reads the app age in days for the event.
     */
    private fun trackPurchase(product: StoreProduct) {
        if (isTestProduct(product)) {
            return
        }

        val realm = RealmUtils2.getDefaultRealm("Purchase")
        val numWorkouts = workoutRepository.queryActiveWorkouts(realm).count().find()

        val daysSince = app.config.AppAgeHelper.getAppAgeInDays(context)
        analytics.trackEvent(
            AnalyticsEvent.PurchaseOkEvent(
                product.sku, numWorkouts, daysSince
            )
        )
    }

    /**
     * True only when "premium" is a key in the active map. The initial null state maps to false.
     */
    override fun observePremium() =
        getEntitlementsFlow().map { it?.active?.containsKey("premium") ?: false }

    /**
     * Reports PREMIUM_UNLOCKED, NO_PURCHASE_FOUND or ERROR. A fetch failure gives ERROR without
     * trying a restore.
     */
    override fun queryPremiumStatus(callback: ((CheckoutFacade.PremiumState) -> Unit)?) {
        Purchases.sharedInstance.getCustomerInfo(object : com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback {

            override fun onReceived(customerInfo: CustomerInfo) {
                if (customerInfo.entitlements["premium"]?.isActive == true) {
                    callback?.invoke(CheckoutFacade.PremiumState.PREMIUM_UNLOCKED)
                } else {
                    // Restores only when the current info lacks an active premium, so a
                    // store-owned purchase can still unlock. Only the restore's success path
                    // invokes the callback here.
                    Purchases.sharedInstance.restorePurchasesWith { info ->
                        if (info.entitlements["premium"]?.isActive == true) {
                            callback?.invoke(CheckoutFacade.PremiumState.PREMIUM_UNLOCKED)
                        } else {
                            callback?.invoke(CheckoutFacade.PremiumState.NO_PURCHASE_FOUND)
                        }
                    }
                }
            }

            override fun onError(error: PurchasesError) {
                callback?.invoke(CheckoutFacade.PremiumState.ERROR)
            }
        })
    }

    override fun getEntitlementsFlow() = entitlementsFlow

    /**
     * The start event is tracked before any check, so it is recorded even when the purchase is
     * refused below.
     */
    override fun purchase(
        activity: Activity,
        product: StoreProduct, onPurchaseComplete: (CheckoutFacade.PurchaseResult, String?) -> Unit
    ) {
        analytics.trackEvent(AnalyticsEvent.IapPurchaseStartedEvent(product.sku))

        // Refuses the purchase before the store flow opens whenever this preference flag is set.
        if (userDefaultsManager.isIxveVioInitFail) {
            Logger.error("Trying to purchase when ixvevio is not working")
            onPurchaseComplete(CheckoutFacade.PurchaseResult.ERROR, "Your device is not compatible with the charts used in RepCount Premium. Contact support for more info")
            return
        }

        purchases.purchaseProduct(activity, product, object : PurchaseCallback {
            // Already-purchased and cancelled errors return early. Network errors are only logged
            // as warnings, and every other code is tracked as a failure event. Both of those last
            // cases then report ERROR with the message from toErrorMessage.
            override fun onError(error: PurchasesError, userCancelled: Boolean) {

                when(error.code) {
                    PurchasesErrorCode.ProductAlreadyPurchasedError -> {
                        // Restoring turns an already-purchased error into an unlock when the
                        // premium entitlement becomes active. Otherwise it reports the original
                        // error's message.
                        purchases.restorePurchasesWith { info ->
                            if (info.entitlements["premium"]?.isActive == true) {
                                onPurchaseComplete(
                                    CheckoutFacade.PurchaseResult.PREMIUM_UNLOCKED,
                                    null
                                )
                            } else {
                                onPurchaseComplete(
                                    CheckoutFacade.PurchaseResult.ERROR,
                                    error.toErrorMessage(context)
                                )
                            }
                        }
                        // Returning keeps the shared ERROR report below from firing. The callback
                        // comes only from the restore result.
                        return
                    }
                    PurchasesErrorCode.PurchaseCancelledError -> {
                        // Cancellation reports CANCELLED with no message and no failure event.
                        onPurchaseComplete(CheckoutFacade.PurchaseResult.CANCELLED, null)
                        return
                    }
                    PurchasesErrorCode.NetworkError -> {
                        Logger.warn("Failed to purchase due to network connection error")
                    } else -> analytics.trackEvent(AnalyticsEvent.IapPurchaseFailedEvent(product.sku, error.underlyingErrorMessage, error.message)) }

                onPurchaseComplete(CheckoutFacade.PurchaseResult.ERROR, error.toErrorMessage(context))
            }

            // A completed transaction alone is not enough: premium must be active in the returned
            // info. Only then is the purchase tracked.
            override fun onCompleted(storeTransaction: StoreTransaction, customerInfo: CustomerInfo) {
                val entitlement = customerInfo.entitlements["premium"]
                if (entitlement?.isActive == true) {
                    trackPurchase(product)
                    onPurchaseComplete(CheckoutFacade.PurchaseResult.PREMIUM_UNLOCKED, null)
                } else {
                    Logger.error("Purchase completed but unlock failed!")
                    onPurchaseComplete(
                        CheckoutFacade.PurchaseResult.ERROR,
                        "There was a problem completing your purchase. Please contact support to get assistance."
                    )
                }
            }
        })
    }

    /**
     * Firebase invokes an auth listener when it is registered, so onAuthChanged runs once here
     * with the current user.
     */
    override fun start() {

        purchases.setUpdatedCustomerInfoListener(customerInfoListener)
        auth.addAuthStateListener(authListener)

        observeCustomerInfo()
    }

    override fun queryPremiumAccess(callback: (Boolean, PurchasesError?) -> Unit) {
        // Test mode answers false with no error and never contacts the client.
        if (UserPrefsHolder.instance.isTestModeEnabled()) {
            callback(false, null)
            return
        }

        Purchases.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {
            // A fetch error reports false together with the error, so callers can tell it apart
            // from a plain non-premium answer.
            override fun onError(error: PurchasesError) = callback(false, error)
            override fun onReceived(customerInfo: CustomerInfo) {
                val premium = customerInfo.entitlements["premium"]?.isActive == true
                callback(premium, null)
            }
        })
    }

    fun isTestProduct(product: StoreProduct): Boolean {
        // Plain substring match: for example, "android.test.purchased" counts as a test product.
        return product.sku.contains("android.test")
    }


    /**
     * Error handler for getCustomerInfoWith. Network errors are logged as warnings and all other
     * codes as errors, with code and messages.
     */
    object ErrorLogger: (PurchasesError) -> Unit {
        override fun invoke(error: PurchasesError) {
            when (error.code) {
                PurchasesErrorCode.NetworkError -> {
                    Logger.warn("Unable to reach revenuecat")
                }
                else -> {
                    Logger.error("Failed to get entitlements code:${error.code}, message:${error.message}, underlyingmessage:${error.underlyingErrorMessage}")
                }
            }
        }
    }
}
