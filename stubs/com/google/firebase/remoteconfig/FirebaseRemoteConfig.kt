// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig): no config server, so the values are the app's in-app defaults.
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {

    private val values = ConcurrentHashMap<String, String>()

    /** Reads a defaults file of `<defaultsMap><entry><key/><value/></entry></defaultsMap>`. */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> = Task.run {
        val parser = FirebaseApp.getInstance().applicationContext.resources.getXml(resourceId)
        try {
            readDefaults(parser)
        } finally {
            parser.close()
        }
        null
    }

    /**
     * The settings are ignored here, unlike Remote Config, which applies their fetch timeout and
     * minimum fetch interval.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Task.forResult(null)

    /** There is no server to fetch from: completes with false, nothing new activated. */
    fun fetchAndActivate(): Task<Boolean> = Task.forResult(false)

    fun getString(key: String): String = values[key] ?: ""

    fun getBoolean(key: String): Boolean = values[key]?.lowercase() in TRUE_VALUES

    fun getLong(key: String): Long = values[key]?.trim()?.toLongOrNull() ?: 0L

    private fun readDefaults(parser: XmlResourceParser) {
        var key: String? = null
        var value: String? = null
        var tag: String? = null
        while (parser.next() != XmlResourceParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlResourceParser.START_TAG -> {
                    tag = parser.name
                    if (tag == "entry") {
                        key = null
                        value = null
                    }
                }
                XmlResourceParser.TEXT -> when (tag) {
                    "key" -> key = parser.text
                    "value" -> value = parser.text
                }
                XmlResourceParser.END_TAG -> {
                    if (parser.name == "entry" && key != null) values[key!!] = value ?: ""
                    tag = null
                }
            }
        }
    }

    companion object {
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig =
            FirebaseApp.getInstance().service(FirebaseRemoteConfig::class.java) { FirebaseRemoteConfig() }
    }
}
