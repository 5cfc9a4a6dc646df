package app.datastore

import Ea.f_2
import Fa.a_2
import W6.h_2
import W6.t_2
import W6.x_2
import Y6.b_2
import com.melvinia.beacon.internal.core.model.adapter.BeaconCoreMoshiAdapters
import serialization.JsonAdapter
import serialization.JsonParser
import y9.g_2

/**
 * A single instance, so the configured parser and converter factory are built once and shared by
 * every adapter.
 */
internal object MoshiJsonParser : JsonParser {
    private val moshi: t_2 =
        t_2.a_2()
            .apply {
                BeaconCoreMoshiAdapters.get().forEach { b(it) }
            }
            .a(b_2())
            .c()

    private val converterFactory: f_2.a_2 = a_2.f(moshi)

    override fun getConverterFactory(): f_2.a_2 = converterFactory

    /**
     * Example: List with BeaconAgent describes a list of agents, and Map with String and String
     * describes a string-to-string map.
     */
    fun parameterizedAdapterFor(
        type: Class<*>,
        vararg typeArguments: Class<*>
    ): MoshiTypedAdapter = MoshiTypedAdapter(type, *typeArguments)

    override fun adapterFor(type: Class<*>): MoshiTypedAdapter = MoshiTypedAdapter(type)

    /**
     * A new instance is created on every adapterFor or parameterizedAdapterFor call; nothing
     * caches it.
     */
    class MoshiTypedAdapter(
        type: Class<*>,
        vararg typeArguments: Class<*>
    ) : JsonAdapter {
        // Plain classes get a direct adapter, generic ones a parameterized type
        @Suppress("UNCHECKED_CAST")
        private val adapter: h_2<Any?> =
            (if (typeArguments.isEmpty()) {
                MoshiJsonParser.moshi.c(type)
            } else {
                MoshiJsonParser.moshi.d<Any?>(x_2.j(type, *typeArguments))
            }) as h_2<Any?>

        override fun fromJson(json: String): Any? = adapter.c(json)

        override fun toJson(value: Any?): String = adapter.i(value)

        override fun fromSource(source: g_2): Any? = adapter.d(source)
    }
}
