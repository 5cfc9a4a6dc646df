/*
 * Provides JSON parsing backed by one Moshi instance, shared by the Retrofit converter factory and
 * by every MoshiTypedAdapter that adapterFor and parameterizedAdapterFor create. A
 * MoshiTypedAdapter looks up its Moshi adapter once, when it is constructed. It uses either a
 * plain class or a class plus type arguments, such as List with SuggestedArticle for
 * List<SuggestedArticle>. It then exposes untyped fromJson, toJson and fromSource, whose results
 * callers cast to the type they expect.
 */
package app.datastore

import com.squareup.moshi.JsonAdapter as MoshiAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Converter
import retrofit2.converter.moshi.MoshiConverterFactory
import com.melvinia.beacon.internal.core.model.adapter.BeaconCoreMoshiAdapters
import serialization.JsonAdapter
import serialization.JsonParser
import okio.BufferedSource

internal object MoshiJsonParser : JsonParser {
    private val moshi: Moshi =
        Moshi.Builder()
            .apply {
                // These are registered before KotlinJsonAdapterFactory because Moshi consults
                // adapters in the order they were added, so these project adapters take precedence
                // over the reflective fallback for the types they handle.
                BeaconCoreMoshiAdapters.get().forEach { add(it) }
            }
            .add(KotlinJsonAdapterFactory())
            .build()

    private val converterFactory: Converter.Factory = MoshiConverterFactory.create(moshi)

    override fun getConverterFactory(): Converter.Factory = converterFactory

    fun parameterizedAdapterFor(
        type: Class<*>,
        vararg typeArguments: Class<*>
    ): MoshiTypedAdapter = MoshiTypedAdapter(type, *typeArguments)

    override fun adapterFor(type: Class<*>): MoshiTypedAdapter = MoshiTypedAdapter(type)

    class MoshiTypedAdapter(
        type: Class<*>,
        vararg typeArguments: Class<*>
    ) : JsonAdapter {
        // Plain classes get a direct adapter, generic ones a parameterized type
        @Suppress("UNCHECKED_CAST")
        private val adapter: MoshiAdapter<Any?> =
            (if (typeArguments.isEmpty()) {
                MoshiJsonParser.moshi.adapter(type)
            } else {
                MoshiJsonParser.moshi.adapter<Any?>(Types.newParameterizedType(type, *typeArguments))
            }) as MoshiAdapter<Any?>

        override fun fromJson(json: String): Any? = adapter.fromJson(json)

        override fun toJson(value: Any?): String = adapter.toJson(value)

        override fun fromSource(source: BufferedSource): Any? = adapter.fromJson(source)
    }
}
