/*
 * Fills in and translates the names stored in Realm for exercises, categories and routines, using
 * per-language string tables parsed from XML resources. A repair pass sets each record's
 * translationKey by matching its current name against every language's strings. A translation pass
 * then looks that key up in a combined table and overwrites the name. Both passes run in
 * runWithMode blocks that hand them a MutableRealm.
 */
package app.exercisedb

import android.app.Application
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.types.RealmInstant
import logging.Logger
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.Routine
import app.realm.facade.RealmUtils2.getDefaultRealm
import app.realm.facade.RealmUtils2.runWithMode

class ExerciseDbInitializer(
    private val exerciseDbParser: StringResourceParser,
    application: Application
) {
    /**
     * Lazy, so all languages are parsed only when a translation is first applied, and only once
     * per instance; other languages are looked up by ordinal in a list built in values() order, so
     * a key absent from a language maps to null there.
     */
    private val translations: TranslationTable by lazy { createTranslations() }
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)

    // Builds key -> (language -> text), using the keys of the first language's strings
    private fun createTranslations(): TranslationTable =
        TranslationTable(
            Language.values().map { loadLanguageStrings(it) }
                .let { mapsByLang ->
                    mapsByLang.first().keys.associateWith { key ->
                        Language.values().associateWith { lang ->
                            mapsByLang[lang.ordinal][key]
                        }
                    }
                }
        )

    fun loadLanguageStrings(language: Language) =
        exerciseDbParser.parseStringResource(language.resourceId).strings

    /**
     * Runs the repair once per language in turn, so when a name matches in more than one language,
     * the last language with a match decides the key.
     */
    fun repairAllTranslationKeys(realm: MutableRealm) {
        Language.values().forEach { language ->
            restoreTranslationKeys(language, realm)
        }
    }

    private fun restoreTranslationKeys(language: Language, mutableRealm: MutableRealm) {
        val languageStrings = loadLanguageStrings(language)
        // A record whose name matches no key keeps its current translationKey; among several
        // matching keys the first in map order is taken.
        mutableRealm.query(Exercise::class).find().forEach { exercise ->
            languageStrings
                .filterValues { value -> value == exercise.displayName }
                .filterKeys { key -> key.startsWith("exercise__") }
                .keys
                .firstOrNull()?.let { key ->
                    exercise.translationKey = key
                }
        }
        // Categories need the "exercise_category" prefix and exercises the "exercise__" prefix, so
        // neither can pick up the other's keys.
        mutableRealm.query(ExerciseCategory::class).find().forEach { category ->
            languageStrings
                .filterKeys { key -> key.startsWith("exercise_category") }
                .filterValues { value -> value == category.name }
                .keys
                .firstOrNull()?.let { key ->
                    category.translationKey = key
                }
        }
    }

    private fun applyCategoryTranslations(mutableRealm: MutableRealm, language: Language) {
        mutableRealm.query(ExerciseCategory::class).find().forEach { category ->
            translations.translate(category.translationKey, category.name, language)
                ?.let { translation ->
                    category.name = translation
                }
        }
    }

    private fun applyExerciseTranslations(mutableRealm: MutableRealm, language: Language) {
        // translate gives null when the key is null or unknown, or when displayName is non-blank
        // and is none of the key's translations; such exercises are left untouched.
        mutableRealm.query(Exercise::class).find().forEach { exercise ->
            translations.translate(exercise.translationKey, exercise.displayName, language)
                ?.let { translation ->
                    exercise.name = translation
                    // The timestamp changes only when a translation is actually written.
                    exercise.lastModified = RealmInstant.now()
                }
        }
    }

    private fun applyRoutineTranslations(mutableRealm: MutableRealm, language: Language) {
        mutableRealm.query(Routine::class).find().forEach { routine ->
            translations.translate(routine.translationKey, routine.name, language)
                ?.let { translation ->
                    routine.name = translation
                    routine.lastModified = RealmInstant.now()
                }
        }
    }

    suspend fun writeTranslations(language: Language, repair: Boolean, realm: Realm) {
        realm.runWithMode {
            // Repair comes first because translate returns null for records whose translationKey
            // is still null.
            if (repair) {
                repairAllTranslationKeys(this)
            }
            applyExerciseTranslations(this, language)
            applyCategoryTranslations(this, language)
            applyRoutineTranslations(this, language)
        }
    }

    suspend fun saveLanguagePreference(realm: Realm, repair: Boolean) {
        val deviceLanguage = Language.detectDeviceLanguage()
        writeTranslations(deviceLanguage, repair, realm)
        // Stores the enum name, for example "de", and only after writeTranslations has returned.
        preferences.edit().putString("languagePref", deviceLanguage.name).apply()
    }

    suspend fun prepareExerciseDb() {
        val realm = getDefaultRealm("PrepareExerciseDb")
        val exercisesNeedingRepair = realm.query(Exercise::class, "translationKey == nil")
            .find()
        // This query only decides whether a message is logged; the repair below runs whether or
        // not any exercise lacks a key.
        if (exercisesNeedingRepair.isNotEmpty()) {
            if (Logger.loggerCount != 0) {
                Logger.log("Needs to repair translation keys")
            }
        }
        realm.runWithMode { repairAllTranslationKeys(this) }
    }
}
