/*
 * Lists the languages that ship exercise data, giving each one its locale code, a native display
 * name and the XML resource holding its strings. Constant order matters: ordinals index the
 * per-language string maps, and the first constant supplies the translation keys.
 */
package app.exercisedb

import sp.repcount.R
import java.util.Locale

enum class Language {
    en, // English
    es, // Spanish
    de, // German
    it, // Italian
    fr, // French
    sv, // Swedish
    ko; // Korean

    val languageCode: String get() = when (this) {
        en -> "en"
        es -> "es"
        sv -> "sv"
        ko -> "ko"
        de -> "de"
        it -> "it"
        fr -> "fr"
    }

    val displayName: String get() = when (this) {
        en -> "English"
        es -> "Español"
        sv -> "Svenska"
        ko -> "한국의"
        de -> "Deutsch"
        it -> "Italiano"
        fr -> "Français"
    }

    val resourceId: Int get() = when (this) {
        en -> R.xml.generated_exercise_database_en
        es -> R.xml.generated_exercise_database_es
        sv -> R.xml.generated_exercise_database_se
        ko -> R.xml.generated_exercise_database_ko
        de -> R.xml.generated_exercise_database_de
        it -> R.xml.generated_exercise_database_it
        fr -> R.xml.generated_exercise_database_fr
    }

    companion object {
        fun detectDeviceLanguage(): Language {
            val deviceLanguage = Locale.getDefault().language
            // Each languageCode equals its constant's name, so valueOf cannot fail here; for
            // example, a locale language of "fr" gives fr, while "pt" falls back to en.
            return if (deviceLanguage in Language.values().map(Language::languageCode)) {
                Language.valueOf(deviceLanguage)
            } else {
                Language.en
            }
        }
    }
}
