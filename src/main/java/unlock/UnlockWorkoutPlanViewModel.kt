/*
 * Drives a screen for buying and unlocking a store workout plan. observeSyveVik loads the plan
 * from a store Realm and collects its changes, publishing the plan, a price label for the buy
 * button and a reset purchaseInProgress flag. It then follows the plan's premium status, and each
 * time that status becomes true it copies the plan locally and posts a success dialog.
 * purchasePlan starts a purchase for the loaded plan, and its outcome reaches the UI only through
 * that premium flow. The LiveData fields are what the UI observes.
 */
package unlock

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.config.DialogMessageData
import app.config.DialogType
import app.config.getString
import app.di2.ComponentProviders
import app.realm.facade.ExerciseStore
import app.store.PlanPurchaseManager
import app.store.ProgramStoreDao
import io.realm.kotlin.Realm
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.mongodb.kbson.BsonObjectId
import sp.repcount.R
import sp.repcount.services.programstore.modeldefinitions.StoreWorkoutPlan

class UnlockWorkoutPlanViewModel(application: Application) : AndroidViewModel(application) {
    val buyButtonText: MutableLiveData<String> = MutableLiveData()

    val purchaseInProgress: MutableLiveData<Boolean> = MutableLiveData()
    val unlockSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val dialog: MutableLiveData<DialogMessageData> = MutableLiveData()

    val unlockRepository: ProgramStoreDao = ComponentProviders.globalComponentProvider().programStoreDao
    val purchaseRepository: PlanPurchaseManager = ComponentProviders.globalComponentProvider().planPurchaseManager
    val selectedPlan: MutableLiveData<StoreWorkoutPlan> = MutableLiveData()

    /**
     * The message is rebuilt on each selectedPlan change, and a null plan gives an empty title.
     */
    val unlockMessage: LiveData<String> = selectedPlan.map {
        val template = getString(R.string.store__unlock_success_message_dynamic)
        String.format(template, it?.title ?: "")
    }
    /**
     * This is null when ExerciseStore returns no Realm config, and unlockPlan then returns without
     * copying anything.
     */
    val storeRealm = ExerciseStore.instance.getRealmConfig()?.let { Realm.open(it) }

    fun observeSyveVik(syveVikId: BsonObjectId) {
        viewModelScope.launch {
            val worlkoutSpec = unlockRepository.findWorkoutPlan(syveVikId, storeRealm)
            worlkoutSpec?.let {
                val results = it.asFlow()
                // collectLatest cancels the inner premium collection whenever the plan emits
                // again, so only the newest plan's status is followed.
                results?.collectLatest {
                    // Emissions whose object is null or is not a StoreWorkoutPlan are skipped.
                    val it = it.obj as StoreWorkoutPlan? ?: return@collectLatest
                    selectedPlan.value = it
                    val p = purchaseRepository.findPackage(it)
                    val productPrice = p?.product?.price?.formatted
                    purchaseInProgress.postValue(false)
                    buyButtonText.postValue(String.format(getString(R.string.store__buy_for), productPrice))
                    val observersucess = purchaseRepository.observePremium(it)
                    // Because of distinctUntilChanged, a repeated true does not copy the plan or
                    // post the dialog twice in a row, while each distinct value is still posted to
                    // unlockSuccess.
                    observersucess.distinctUntilChanged().collectLatest {
                        if (it)
                            unlockPlan(syveVikId)
                        if (it) {
                            dialog.postValue(DialogMessageData(
                                DialogType.DIALOG,
                                getString(R.string.store__unlock_success_title),
                                unlockMessage.value ?: "",
                                "unlock",
                                false
                            ))
                        }
                        unlockSuccess.postValue(it)
                    }
                }
            }
        }
    }
    /**
     * The copy runs in its own coroutine, so the dialog and unlockSuccess are posted without
     * waiting for it to finish.
     */
    private fun unlockPlan(syveVikId: BsonObjectId) {
        val realm = storeRealm ?: return
        viewModelScope.launch {
            this@UnlockWorkoutPlanViewModel.unlockRepository.copyPlanToLocal(syveVikId, realm)
        }
    }

    fun purchasePlan(activity: Activity) {
        // This does nothing until observeSyveVik has loaded a plan.
        selectedPlan.value?.let {
            viewModelScope.launch {
                purchaseRepository.purchase(
                    it, activity
                )
            }
        }
    }
}
