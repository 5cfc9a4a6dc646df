/*
 * Applies the language chosen in shared preferences by rewriting the exercise translations in the
 * default Realm. Progress is exposed through loadingState and completion through the one-shot
 * languageChanged event. It also pushes the crash-report preference to Crashlytics. Callers should
 * observe loadingState to show progress and react to languageChanged once it fires.
 */
package app.settings

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.config.SingleLiveEvent
import app.di2.ComponentProviders
import app.exercisedb.Language
import app.realm.facade.RealmUtils2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch

class LanguageViewModel(application: Application) : AndroidViewModel(application) {

    private val handler = Handler(Looper.getMainLooper())

    val languageChanged = SingleLiveEvent<Boolean>()
    val loadingState = MutableLiveData<Boolean>()
    private val exerciseDbInitializer = ComponentProviders.globalComponentProvider().exerciseDbInitializer()
    private val localeManager = ComponentProviders.globalComponentProvider().workoutQueries()
    private val settingsStore = ComponentProviders.globalComponentProvider().preferences
    private val preferences = PreferenceManager.getDefaultSharedPreferences(application)

    override fun onCleared() {
        super.onCleared()
        // Drops any pending main-thread callbacks so none of them run after the view model is
        // cleared.
        handler.removeCallbacksAndMessages(null)
    }

    fun updateCrashReporting() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(
            settingsStore.isAllowCrashReports
        )
    }

    fun applyLanguage() {
        // Ignores calls while an earlier apply is still loading. Because loadingState.value is set
        // directly, this must be called on the main thread.
        if (loadingState.value == true) return
        // Falls back to "en". The stored code must match a Language constant name exactly, or
        // valueOf fails.
        val languageCode = preferences.getString("languagePref", "en")!!
        loadingState.value = true
        viewModelScope.launch {
            val realm = RealmUtils2.getDefaultRealm("Settings")
            exerciseDbInitializer.writeTranslations(Language.valueOf(languageCode), true, realm)
            loadingState.postValue(false)
            languageChanged.postValue(true)
        }
    }
}
