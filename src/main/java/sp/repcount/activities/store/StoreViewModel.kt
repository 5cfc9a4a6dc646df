/*
 * Drives a subscription store screen. It loads the current RevenueCat offerings, turns the annual
 * and monthly packages into two display items with localized prices and a savings label, and
 * starts purchases or restores on request. Results reach the screen only through LiveData:
 * pricingItems holds the plan list, selectedTab and loading hold progress state, dialogEvent
 * carries dialogs, and dismissEvent fires when premium is unlocked. The selected package is the
 * shared state: it starts as the annual package once offerings arrive, changes through
 * selectPackage, and is what purchaseSelected buys.
 */
package sp.repcount.activities.store

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.BeaconLauncher
import app.config.DialogMessageData
import app.config.DialogType
import app.config.SingleLiveEvent
import app.di2.ComponentProviders
import app.purchase.CheckoutFacade
import app.purchase.CheckoutFacade.PremiumState
import app.purchase.CheckoutFacade.PurchaseResult
import app.store.PurchasesException
import app.ui.extensions.awaitOfferings
import app.ui.extensions.toErrorMessage
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesErrorCode
import logging.Logger
import paywall.PaywallItemData
import paywall.PaywallTab
import sp.repcount.R
import sp.repcount.RepCountApplication
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class StoreViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * These collaborators are fetched from the global component provider at construction, so the
     * provider must be set up before this view model is created.
     */
    private val billing: CheckoutFacade = ComponentProviders.globalComponentProvider().checkoutFacade
    private val sdkConfig: AnalyticsTracker = ComponentProviders.globalComponentProvider().analyticsTracker
    private val activityController: BeaconLauncher = ComponentProviders.globalComponentProvider().beaconLauncher()

    val pricingItems = MutableLiveData<List<PaywallItemData>>()
    val dismissEvent = SingleLiveEvent<Unit?>()
    val selectedTab = MutableLiveData<PaywallTab>()
    val dialogEvent = SingleLiveEvent<DialogMessageData>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Assigned only when the offerings fetch in init succeeds. Any read before then, including
     * through updatePricing, throws UninitializedPropertyAccessException.
     */
    private lateinit var offerings: Offerings
    /**
     * Null until offerings load, or when the current offering has no annual package. While it is
     * null, purchaseSelected does nothing.
     */
    private var selectedPackage: Package? = null

    /**
     * Logs the screen view, then fetches offerings asynchronously. On failure, the error code
     * picks the log level, a non-cancellable error dialog is shown, and no pricing items are
     * posted.
     */
    init {
        sdkConfig.trackEvent(AnalyticsEvent.StoreScreenShownEvent())

        viewModelScope.launch {
            try {
                offerings = Purchases.sharedInstance.awaitOfferings()
                // The annual package is preselected by default.
                selectedPackage = offerings.current?.annual
                updatePricing()
            } catch (err: PurchasesException) {
                when (err.purchasesError.code) {
                    PurchasesErrorCode.NetworkError -> {
                        Logger.warn { "Failed to get purchases due to network error" }
                    }
                    PurchasesErrorCode.PurchaseNotAllowedError -> {
                        Logger.warn { "Purchases are not allowed for this user" }
                    }
                    else -> {
                        Logger.error { "Failed to get offerings:${err.purchasesError.code}, message:${err.purchasesError.message}, underlyingmessage:${err.purchasesError.underlyingErrorMessage}" }
                    }
                }
                // The dialog text is the error's own message when one can be built, and a generic
                // unknown-error string otherwise.
                dialogEvent.postValue(
                    DialogMessageData(
                        messageType = DialogType.DIALOG,
                        title = resolveString(R.string.common__error),
                        message = err.purchasesError.toErrorMessage(getApplication())
                            ?: resolveString(
                                R.string.error__unknown
                            ),
                        tag = ERROR_TAG,
                        cancellable = false
                    )
                )
            }
        }
        // Set at construction, so the screen starts on the store tab whether or not offerings have
        // loaded.
        selectedTab.setValue(PaywallTab.STORE)
    }

    /**
     * Shows loading until the billing callback returns. An unlocked result tags the customer with
     * a purchase attribute and dismisses the screen, an error opens a cancellable dialog, and any
     * other result only clears loading.
     */
    private fun purchase(activity: Activity, p: Package) {
        loading.setValue(true)
        billing.purchase(activity, p.product) { result, err ->
            loading.setValue(false)
            when (result) {
                PurchaseResult.PREMIUM_UNLOCKED -> {
                    Purchases.sharedInstance.setAttributes(mapOf("last_purchase_version" to "4.5.6"))
                    dismissEvent.call()
                }
                PurchaseResult.ERROR -> {
                    dialogEvent.postValue(
                        DialogMessageData(
                            messageType = DialogType.DIALOG,
                            title = resolveString(R.string.common__error),
                            message = err ?: resolveString(R.string.error__unknown),
                            tag = ERROR_TAG,
                            cancellable = true
                        )
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * Rebuilds both plan items from the current offering and the selected package, then posts them
     * as a two-item list with annual first. Missing prices become null fields rather than
     * failures.
     */
    private fun updatePricing() {
        val annualPackage = offerings.current?.annual
        val monthlyPackage = offerings.current?.monthly

        val currencyCode = annualPackage?.product?.price?.currencyCode
        // Converts micro-units to whole currency units, despite the Cents suffix: 59,990,000
        // micros becomes 59.99.
        val annualTotalCents = annualPackage?.product?.price?.amountMicros?.let { it.toDouble() / 1000000 }
        val monthlyCurrencyCode = annualPackage?.product?.price?.currencyCode

        // Monthly cost of the annual plan. For example, 59.99 / 12 = 4.999..., which formatPrice
        // rounds to two fraction digits. It is 0.0 when the annual price is missing.
        val annualMonthlyEquivalent = (annualTotalCents?.div(12)) ?: 0.0

        val monthlyTotalCents = monthlyPackage?.product?.price?.amountMicros?.let { it.toDouble() / 1000000 }

        val savings = formatSavings(annualTotalCents, monthlyTotalCents)

        // Selected is true for whichever item's package equals selectedPackage, so after
        // selectPackage the flag moves to the chosen plan.
        val annual = PaywallItemData(
            title = formatAnnualPrice(annualPackage),
            composePlanTitle = resolveString(R.string.pricing_title__1_year),
            composeMonthlyBreakDown = "${formatPrice(annualTotalCents, monthlyCurrencyCode)} (${
                String.format(
                    resolveString(
                        R.string.subscription_price_1m
                    ), "${formatPrice(annualMonthlyEquivalent, monthlyCurrencyCode)}"
                )
            })",
            breakDown = formatMonthlyBreakdown(annualTotalCents, currencyCode),
            selected = annualPackage == selectedPackage,
            product =offerings.current?.annual,
            discount = savings
        )

        // The monthly item never carries a breakdown or a discount; only the annual plan shows
        // savings.
        val monthly = PaywallItemData(
            title = formatMonthlyPrice(monthlyPackage),
            composePlanTitle = resolveString(R.string.pricing_title__1_month),
            composeMonthlyBreakDown = "${formatPrice(monthlyTotalCents, monthlyPackage?.product?.price?.currencyCode)}",
            breakDown = null,
            selected = monthlyPackage == selectedPackage,
            product = offerings.current?.monthly,
            discount = null
        )
        // postValue allows this to run off the main thread; LiveData delivers the list on the main
        // thread.
        pricingItems.postValue(listOf(annual, monthly))
    }

    /**
     * Formats the amount in the ICU cash-currency style for the given ISO currency code, with at
     * most two fraction digits. A null amount or code yields null.
     */
    private fun formatPrice(amount: Double?, currencyCode: String?): String? {
        if (amount == null || currencyCode == null) return null
        // 8 is the cash currency style
        val fmt = android.icu.text.NumberFormat.getInstance(android.icu.text.NumberFormat.CASHCURRENCYSTYLE)
        fmt.maximumFractionDigits = 2
        fmt.currency = android.icu.util.Currency.getInstance(currencyCode)
        return fmt.format(amount)
    }

    /**
     * Divides the annual amount by 12 and inserts the formatted result into the localized
     * breakdown string. Returns null if either input is missing.
     */
    private fun formatMonthlyBreakdown(annualAmount: Double?, currencyCode: String?): String? {
        if (annualAmount == null || currencyCode == null) return null
        return String.format(
            resolveString(R.string.paywall__annual_monthly_breakdown),
            formatPrice(annualAmount / 12, currencyCode)
        )
    }

    /**
     * Uses the product's preformatted price text rather than formatPrice, so the shown total comes
     * straight from the store.
     */
    private fun formatAnnualPrice(p: Package?): String? {
        val price = p?.product?.price?.formatted ?: return null
        return String.format(resolveString(R.string.paywall__anually_price_string), price)
    }

    /**
     * Compares twelve monthly payments with the annual price. For example, a monthly price of 9.99
     * gives 119.88 a year; against an annual price of 59.99 the saving is 59.89, which is 49.96%
     * and rounds to a "50%" label. Returns null when there is no monthly price, no difference, or
     * the rounded percentage is not positive.
     */
    private fun formatSavings(annualAmount: Double?, monthlyAmount: Double?): String? {
        val monthlyYearly = (monthlyAmount ?: 0.0) * 12
        val annual = annualAmount ?: 0.0
        val save = monthlyYearly - annual
        if (monthlyYearly == 0.0 || save == 0.0) return null
        val savePct = (save / monthlyYearly * 100).roundToInt()
        if (savePct > 0) {
            return String.format(resolveString(R.string.store__save), "$savePct%")
        }
        return null
    }

    private fun formatMonthlyPrice(monthlyPrice: Package?): String? {
        val price = monthlyPrice?.product?.price?.formatted ?: return null
        return String.format(resolveString(R.string.paywall__monthly_price_string), price)
    }

    /**
     * Resolves the string through the application context, cast to RepCountApplication.
     */
    private fun resolveString(localRes: Int): String {
        return getApplication<RepCountApplication>().getString(localRes)
    }

    /**
     * Buys whatever package is currently selected, and does nothing if none is set.
     */
    fun purchaseSelected(activity: Activity) {
        selectedPackage?.let {
            purchase(activity, it)
        }
    }

    /**
     * Switches to the restore tab while the premium status query runs, then returns to the store
     * tab before handling the result.
     */
    fun restorePurchases() {
        selectedTab.setValue(PaywallTab.RESTORE)
        billing.queryPremiumStatus {
            selectedTab.postValue(PaywallTab.STORE)
            // Each handled state maps to one dialog with its own tag, so the screen can tell the
            // dialogs apart. States not listed show nothing.
            when (it) {
                PremiumState.PREMIUM_UNLOCKED -> dismissEvent.call()
                PremiumState.ERROR -> {
                    dialogEvent.postValue(
                        DialogMessageData(
                            messageType = DialogType.DIALOG,
                            title = resolveString(R.string.common__error),
                            message = resolveString(R.string.error__unknown),
                            tag = ERROR_TAG,
                            cancellable = true
                        )
                    )
                }

                PremiumState.NO_PURCHASE_FOUND -> {
                    dialogEvent.postValue(
                        DialogMessageData(
                            messageType = DialogType.DIALOG,
                            title = resolveString(R.string.store__nothing_to_restore),
                            message = resolveString(R.string.android_store__no_premium_purchase_found),
                            tag = NO_PURCHASE_MESSAGE,
                            cancellable = true
                        )
                    )
                }

                // Both states share one dialog reporting an expired subscription under the
                // THIEF_MESSAGE tag.
                PremiumState.THIEF_IDENTIFIED,
                PremiumState.INCOMPATIBLE_DEVICE -> {
                    dialogEvent.postValue(
                        DialogMessageData(
                            messageType = DialogType.DIALOG,
                            title = resolveString(R.string.error__unknown),
                            message = resolveString(R.string.store__subscription_expired),
                            tag = THIEF_MESSAGE,
                            cancellable = true
                        )
                    )
                }

                else -> Unit
            }
        }
    }

    /**
     * item.product is expected to be a package from the loaded offerings. The list is rebuilt so
     * the selection flags follow the new choice.
     */
    fun selectPackage(item: PaywallItemData) {
        selectedPackage = item.product
        updatePricing()
    }

    /**
     * Delegates to the launcher to open its default article from the given activity.
     */
    fun startTracking(activity: Activity) {
        activityController.openDefaultArticle(activity)
    }

    /**
     * Delegates to the launcher to open its secondary suggestions from the given activity.
     */
    fun stopTracking(activity: Activity) {
        activityController.openSecondarySuggestions(activity)
    }

    /**
     * Tags attached to the posted DialogMessageData, which let the screen identify which dialog
     * was shown.
     */
    companion object {
        val NO_PURCHASE_MESSAGE = "No Purchase Found After Restore"
        val ERROR_TAG = "StoreError"
        val THIEF_MESSAGE = "thief identified"
    }
}
