package app.exercisedb

class TranslationTable(private val keys: Map<String, Map<Language, String?>>) {
    // A blank or missing value is accepted; otherwise it must be one of the key's translations
    private fun isValueKnown(key: String, value: String?): Boolean {
        if (value == null || value.isBlank()) {
            return true
        }
        val translationMap = keys[key] ?: return false
        return translationMap.values.contains(value)
    }

    /**
     * Null when the key is null or unknown, when the language has no text, or when a non-blank
     * value matches none of the key's translations, so a user-renamed item stays as it is.
     */
    fun translate(key: String?, value: String?, language: Language): String? {
        if (key == null) {
            return null
        }
        val validMapping = isValueKnown(key, value)
        return if (validMapping) {
            keys[key]?.get(language)
        } else {
            null
        }
    }
}
