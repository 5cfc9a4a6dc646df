// Stand-in for Cloud Storage for Firebase's object metadata (com.google.firebase.storage.StorageMetadata).
package com.google.firebase.storage

import java.io.File
import java.util.Properties

class StorageMetadata private constructor(
    private val custom: Map<String, String>,
    val sizeBytes: Long,
    val updatedTimeMillis: Long,
) {
    fun getCustomMetadata(key: String): String? = custom[key]

    val customMetadataKeys: Set<String> get() = custom.keys

    internal fun stored(size: Long, updated: Long) = StorageMetadata(custom, size, updated)

    internal fun write(file: File) {
        val props = Properties()
        custom.forEach { (k, v) -> props.setProperty(CUSTOM + k, v) }
        props.setProperty(SIZE, sizeBytes.toString())
        props.setProperty(UPDATED, updatedTimeMillis.toString())
        file.outputStream().use { props.store(it, null) }
    }

    class Builder {
        private val custom = LinkedHashMap<String, String>()

        fun setCustomMetadata(key: String, value: String?) = apply {
            if (value == null) custom.remove(key) else custom[key] = value
        }

        fun build() = StorageMetadata(custom.toMap(), 0, 0)
    }

    internal companion object {
        private const val CUSTOM = "custom."
        private const val SIZE = "size"
        private const val UPDATED = "updated"

        fun read(file: File): StorageMetadata {
            val props = Properties()
            if (file.exists()) file.inputStream().use { props.load(it) }
            val custom = props.stringPropertyNames().filter { it.startsWith(CUSTOM) }
                .associate { it.removePrefix(CUSTOM) to props.getProperty(it) }
            return StorageMetadata(
                custom,
                props.getProperty(SIZE)?.toLongOrNull() ?: 0,
                props.getProperty(UPDATED)?.toLongOrNull() ?: 0,
            )
        }
    }
}
