package serialization

import retrofit2.Converter

/**
 * Turns JSON into objects and back; [adapterFor] gives the adapter for one class.
 */
interface JsonParser {
    fun getConverterFactory(): Converter.Factory

    fun adapterFor(type: Class<*>): JsonAdapter
}

inline fun <reified T> JsonParser.parse(json: String): T? = adapterFor(T::class.java).fromJson(json) as T?
