/*
 * Backs the account settings screen. It exposes the signed-in user's id, a last-synced label built
 * from stored preferences, the subscription state read from RevenueCat, and a one-shot event with
 * the result of a troubleshooting backup export. Its collaborators come from the global component
 * provider when the view model is built. loadSubscription and exportTroubleshootData are
 * asynchronous and report only through LiveData. Both set their values with postValue, so
 * main-thread observers receive the result after the work finishes, whatever thread it ran on.
 */
package app.settings

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account.BeaconLauncher
import app.auth.FirebaseAuthHandler
import app.config.formatYearMonthDay
import app.config.SingleLiveEvent
import app.di2.ComponentProviders
import app.realm.facade.RealmUtils2
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sp.repcount.R
import sp.repcount.RepCountApplication

class AccountViewModel(application: Application) : AndroidViewModel(application) {

    private val accountRepository: FirebaseAuthHandler =
        ComponentProviders.globalComponentProvider().firebaseAuthHandler()
    private var supportService: BeaconLauncher =
        ComponentProviders.globalComponentProvider().beaconLauncher()
    private val settingsStore = ComponentProviders.globalComponentProvider().preferences
    var messageEvent = SingleLiveEvent<String>()
        private set

    /**
     * Null when no user is signed in; otherwise the current user's uid.
     */
    val accountId: String?
        get() {
            accountRepository.currentUser?.let {
                return it.uid
            }
            return null
        }
    /**
     * A stored value of -1 means no sync has finished yet, so the label shows "-". Any other value
     * is epoch milliseconds, formatted as day, short month and 24-hour time (for example "5 Mar
     * 14:07") and inserted into the last-synced string resource.
     */
    val lastSyncedText: LiveData<String> = settingsStore.lastSyncedCompletedLiveData!!.map {
        if (it == -1L)
            "-"
        else
            getStringResource(R.string.settings_activity__last_synced).format(
                SimpleDateFormat(
                    "d MMM HH:mm",
                    Locale.getDefault()
                ).format(Date(it))
            )
    }

    // Carries the loaded value with a null error, or a null value with the failure.
    val troubleshootDataEvent = SingleLiveEvent<Pair<Any?, Throwable?>>()
    private val backupExporter = ComponentProviders.globalComponentProvider().backupExporter()
    val subscriptionState = MutableLiveData<AccountViewModelSubscriptionItem>()
    private val realm = RealmUtils2.getDefaultRealm("SettingsViewModel")

    fun contactSupport(from: Activity) {
        supportService.openFormWithTitle("I need help managing my subscription", from)
    }

    private fun getStringResource(resId: Int) =
        getApplication<RepCountApplication>().getString(resId)

    fun loadSubscription() {
        Purchases.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {

            override fun onError(error: PurchasesError) {

            }

            override fun onReceived(customerInfo: CustomerInfo) {
                // A missing "premium" entitlement gives null, and the == true comparison turns
                // that into false.
                val isActive = customerInfo.entitlements
                    .get("premium")
                    ?.isActive == true
                val managementURL = customerInfo.managementURL
                val expirationDate = customerInfo.getExpirationDateForEntitlement(
                    "premium"
                )
                // With no expiration date, the status text shows "-" where the date would go.
                val formattedDate = expirationDate?.let {
                    it.formatYearMonthDay()
                } ?: "-"
                val context = getApplication<RepCountApplication>()
                val desc = if (isActive) {
                    context.getString(R.string.subscription__status_expires)
                        .format(formattedDate)
                } else {
                    context.getString(R.string.subscription__status_free)
                }
                // postValue is used because the callback may not arrive on the main thread.
                subscriptionState.postValue(AccountViewModelSubscriptionItem(desc, managementURL, isActive))
            }
        }
        )
    }

    fun exportTroubleshootData() {
        viewModelScope.launch {
            // The backup runs on the IO dispatcher. Any Throwable it throws is caught and
            // delivered as the error half of the pair instead of failing the coroutine.
            withContext(Dispatchers.IO) {
                try {
                    troubleshootDataEvent.postValue(Pair(backupExporter.backup(), null))
                } catch (t: Throwable) {
                    troubleshootDataEvent.postValue(Pair(null, t))
                }
            }
        }
    }

}
