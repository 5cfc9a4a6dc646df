package app.sync

/**
 * Mode to be used for handling client metadata
 */
enum class SyncClientMetadataMode(private val nativeValue: Int) {
    /**
     * Do not encrypt any custom client metadata properties.
     */
    RLM_SYNC_CLIENT_METADATA_MODE_DISABLED(2),

    /**
     * Sends client metadata properties in plain text.
     */
    RLM_SYNC_CLIENT_METADATA_MODE_PLAINTEXT(0),

    /**
     * Encrypts custom client metadata properties.
     */
    RLM_SYNC_CLIENT_METADATA_MODE_ENCRYPTED(1);

    /**
     * Returns the value given in the constructor; it does not follow declaration order, so ordinal
     * cannot replace it.
     */
    internal fun getNativeValue(): Int {
        return nativeValue
    }

    companion object
}
