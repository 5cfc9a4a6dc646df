package app.net.tls

import javax.net.ssl.SSLSocket

/**
 * Reads and sets the ALPN protocols of a TLS socket of one implementation.
 */
interface SocketAdapter {
    fun isSupported(sslSocket: SSLSocket): Boolean

    fun isAlpnSupported(): Boolean

    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<*>)
}
