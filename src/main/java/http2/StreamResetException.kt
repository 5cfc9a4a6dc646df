package http2

import java.io.IOException

/**
 * The message includes errorCode's string form after "stream was reset: ".
 */
class StreamResetException(@JvmField val errorCode: SetViewModel) : IOException("stream was reset: $errorCode")
