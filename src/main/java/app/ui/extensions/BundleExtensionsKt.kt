/*
 * Converts a Bundle into a JSONObject key by key, wrapping each value with JSONObject.wrap and
 * leaving out any entry whose put throws.
 */
package app.ui.extensions

import android.os.Bundle
import org.json.JSONException
import org.json.JSONObject

fun Bundle.toJson(): JSONObject {
    val json = JSONObject()
    val keys = keySet()
    for (key in keys) {
        try {
            json.put(key, JSONObject.wrap(get(key)))
        } catch (e: JSONException) {
            // Values that can't be stored are skipped
        }
    }
    return json
}
