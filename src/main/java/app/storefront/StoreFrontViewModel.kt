/*
 * Opens its own program store realm from ExerciseStore's config, asks ProgramStoreDao for the
 * store front results, and follows their changes. Each change publishes the first store front's
 * title and plan collections to viewData. fetching starts true and turns false when no results
 * come back or when the first change arrives. The realm is closed in onCleared.
 */
package app.storefront

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di2.ComponentProviders
import app.realm.facade.ExerciseStore
import app.realm.facade.RealmUtils2
import io.realm.kotlin.Realm
import kotlinx.coroutines.launch

/**
 * Follows the store front in the program store realm and publishes its plan collections.
 */
class StoreFrontViewModel : ViewModel() {
    private val programStoreDao = ComponentProviders.globalComponentProvider().programStoreDao
    /**
     * This is null when ExerciseStore has no config, and it is passed to getStoreFront as is.
     */
    private val realm = ExerciseStore.instance.getRealmConfig()?.let { Realm.open(it) }
    private val viewData = MutableLiveData<StoreFrontViewData>()
    private val fetching = MutableLiveData(true)

    init {
        viewModelScope.launch {
            val storeFronts = programStoreDao.getStoreFront(realm)
            if (storeFronts == null) {
                fetching.value = false
                return@launch
            }
            // Collection runs until viewModelScope is cancelled. An empty change turns fetching
            // off but keeps the last viewData.
            storeFronts.asFlow().collect { change ->
                fetching.value = false
                change.list.firstOrNull()?.let { storeFront ->
                    viewData.value = StoreFrontViewData(storeFront.title, storeFront.planCollections)
                }
            }
        }
    }

    fun viewData(): LiveData<StoreFrontViewData> = viewData

    fun fetching(): LiveData<Boolean> = fetching

    /**
     * The realm may be null here when no config existed.
     */
    override fun onCleared() {
        super.onCleared()
        RealmUtils2.closeQuietly(realm, "StoreFrontViewModel")
    }
}
