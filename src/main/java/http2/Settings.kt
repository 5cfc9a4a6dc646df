package http2

/**
 * Settings describe characteristics of the sending peer, which are used by the
 * receiving peer.
 */
class Settings {
    /** Bit set of the settings ids that have a value. */
    private var flags = 0
    /**
     * Indexed by setting id. A slot is only meaningful when its bit in flags is set, and a slot
     * never set reads 0.
     */
    private val values = IntArray(COUNT)

    /**
     * Returns the value at `id`.
     *
     * @param id an arbitrary value in [0..COUNT).
     */
    fun valueAt(id: Int): Int {
        // Checks neither presence nor range, so an id outside [0, COUNT) throws
        // ArrayIndexOutOfBoundsException.
        return values[id]
    }

    /**
     * Returns the header table size advised by the sender, or -1 if unspecified.
     */
    fun getHeaderTableSize(): Int {
        // 0x2 is 1 shl HEADER_TABLE_SIZE, that is 1 shl 1.
        return if (flags and 0x2 != 0) values[HEADER_TABLE_SIZE] else -1
    }

    /** Returns the initial stream window size advised by the sender.  */
    fun getInitialWindowSize(): Int {
        // 0x80 is 1 shl INITIAL_WINDOW_SIZE, that is 1 shl 7.
        return if (flags and 0x80 != 0) values[INITIAL_WINDOW_SIZE] else DEFAULT_INITIAL_WINDOW_SIZE
    }

    /** Returns the maximum concurrent streams permitted by the sender.  */
    fun getMaxConcurrentStreams(): Int {
        // 0x10 is 1 shl 4. When unset, there is no limit.
        return if (flags and 0x10 != 0) values[MAX_CONCURRENT_STREAMS] else Int.MAX_VALUE
    }

    /**
     * Returns the maximum frame size advised by the sender, or `defaultValue`
     * if unset.
     */
    fun getMaxFrameSize(defaultValue: Int): Int {
        // 0x20 is 1 shl 5.
        return if (flags and 0x20 != 0) values[MAX_FRAME_SIZE] else defaultValue
    }

    /** Returns true if a value is present for the setting `id`.  */
    fun isSet(id: Int): Boolean {
        return flags and (1 shl id) != 0
    }

    /** Writes `other` into this. Any unset values in `other` are ignored.  */
    fun merge(other: Settings) {
        for (i in 0 until COUNT) {
            // Skipping unset ids keeps this object's own value for them.
            if (!other.isSet(i)) continue
            set(i, other.valueAt(i))
        }
    }

    operator fun set(id: Int, value: Int): Settings {
        // Out-of-range ids set no flag, so flags only ever holds bits 0 to 9.
        if (id < 0 || id >= values.size) {
            return this // Discard unknown settings.
        }
        flags = flags or (1 shl id)
        values[id] = value
        return this
    }

    /** Returns the number of settings that are present.  */
    fun size(): Int {
        // This is at most COUNT, because set rejects larger ids.
        return Integer.bitCount(flags)
    }

    companion object {
        /**
         * HTTP/2: Size in bytes of the table used to decode the sender's header
         * blocks.
         */
        const val HEADER_TABLE_SIZE = 1

        /**
         * HTTP/2: Indicates the sender's maximum number of concurrent streams.
         */
        const val MAX_CONCURRENT_STREAMS = 4

        /**
         * HTTP/2: Size in bytes of the largest frame payload the sender will accept.
         */
        const val MAX_FRAME_SIZE = 5

        /**
         * HTTP/2: Indicates the sender's initial window size in bytes for stream-level flow control.
         */
        const val INITIAL_WINDOW_SIZE = 7

        /** Initial window size used when the sender did not advise one. */
        const val DEFAULT_INITIAL_WINDOW_SIZE = 65535

        /** Total number of settings.  */
        private const val COUNT = 10
    }
}
