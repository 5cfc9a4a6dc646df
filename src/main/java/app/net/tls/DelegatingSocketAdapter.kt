/*
 * Wraps a SocketAdapterFactory so that its adapter is built lazily from the first matching socket
 * and then reused for every later call.
 */
package app.net.tls

import javax.net.ssl.SSLSocket

/** Only shows a different implementation if the [SocketAdapterFactory] matches */
class DelegatingSocketAdapter(private val socketAdapterFactory: SocketAdapterFactory) :
    SocketAdapter {

    /**
     * Cached after the first match and never reset, so later sockets use it even when the factory
     * would not match them.
     */
    private var delegate: SocketAdapter? = null

    @Synchronized
    private fun selectDelegate(sslSocket: SSLSocket): SocketAdapter? {
        if (delegate == null && socketAdapterFactory.matches(sslSocket)) {
            delegate = socketAdapterFactory.createAdapter(sslSocket)
        }

        return delegate
    }

    override fun isSupported(sslSocket: SSLSocket): Boolean =
        socketAdapterFactory.matches(sslSocket)

    override fun isAlpnSupported(): Boolean = true

    /**
     * Returns null, and configureProtocols does nothing, until some socket has matched.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return selectDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<*>) {
        selectDelegate(sslSocket)?.configureProtocols(sslSocket, hostname, protocols)
    }

    interface SocketAdapterFactory {
        fun matches(sslSocket: SSLSocket): Boolean

        fun createAdapter(sslSocket: SSLSocket): SocketAdapter
    }
}
