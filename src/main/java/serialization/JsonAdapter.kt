/*
 * Converts JSON strings or okio sources to objects and back.
 */
package serialization

import okio.BufferedSource

interface JsonAdapter {
    fun fromJson(json: String): Any?

    fun toJson(value: Any?): String

    fun fromSource(source: BufferedSource): Any?
}
