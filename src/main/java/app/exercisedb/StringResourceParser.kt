/*
 * Walks a compiled XML resource with a pull parser and collects the text of each string element
 * into a key-to-text map wrapped in StringResources.
 */
package app.exercisedb

import android.content.Context
import org.xmlpull.v1.XmlPullParser

class StringResourceParser(private val context: Context) {
    fun parseStringResource(resourceId: Int): StringResources {
        val xmlParser = context.resources.getXml(resourceId)
        var eventType = xmlParser.eventType
        var currentKey: String? = null
        var currentValue: String? = null
        val strings = mutableMapOf<String, String>()
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    if (xmlParser.name == "string") {
                        // The key is read from the element's last attribute
                        currentKey = xmlParser.getAttributeValue(xmlParser.attributeCount - 1)
                        currentValue = null
                    }
                }
                XmlPullParser.TEXT -> {
                    // Only the last text event before an end tag is kept, and every end tag clears
                    // the key, so a string element containing nested tags is not stored.
                    currentValue = xmlParser.text
                }
                XmlPullParser.END_TAG -> {
                    // Elements without text are skipped, and a repeated key keeps the later value.
                    if (currentKey != null && currentValue != null) {
                        if (xmlParser.name == "string") {
                            strings[currentKey] = currentValue
                        }
                    }
                    currentKey = null
                }
            }
            eventType = xmlParser.next()
        }
        xmlParser.close()
        return StringResources(strings)
    }

    fun loadStrings(language: Language): Map<String, String> =
        parseStringResource(language.resourceId).strings
}
