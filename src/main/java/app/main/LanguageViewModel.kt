package app.main

import androidx.lifecycle.MutableLiveData
import app.config.ConsumableEvent
import app.exercisedb.ExerciseDbInitializer
import app.exercisedb.Language
import io.realm.kotlin.Realm
import preferences.UserDefaultsManager

/**
 * Handles changing languages.
 * **/
class LanguageViewModel(
    private val userDefaultsManager: UserDefaultsManager,
    private val changeLanguageModel: ExerciseDbInitializer,
) {

    // -- LANGUAGE CHANGE LiveData --

    private val _languageChanged = MutableLiveData<ConsumableEvent<String>>()
    val languageChanged: MutableLiveData<ConsumableEvent<String>> = _languageChanged

    // -- INIT --

    // Looked up on every call so that the current language is always used
    private var currentLanguage: () -> String = { Language.detectDeviceLanguage().languageCode }

    /**
     * Verifies that the current language matches the one saved in settings.
     * **/
    suspend fun syncLanguage() {
        // Runs before the language check, so both outcomes see a prepared database.
        changeLanguageModel.prepareExerciseDb()

        // Check language
        val lastLanguageCode = userDefaultsManager.appLanguage
        // A null saved code emits no event; only a mismatch with a stored code notifies observers.
        if (lastLanguageCode != null && currentLanguage() != lastLanguageCode) {
            _languageChanged.value = ConsumableEvent(currentLanguage())
        }
        // Always stored, so the next call compares against this language.
        saveLanguage()
    }

    // -- LANGUAGE CHANGE --

    fun saveLanguage() =
        userDefaultsManager.setAppLanguage(currentLanguage())

    suspend fun changeLanguage(logger: Realm) {
        changeLanguageModel.saveLanguagePreference(logger, true)
        // Stored after the preference update so the next syncLanguage sees no mismatch.
        saveLanguage()
    }
}
