/*
 * Wraps the cleaner that OkHttp's current Platform builds for a trust manager behind an abstract
 * clean method. Each clean call is delegated unchanged, taking a certificate chain and hostname
 * and possibly returning null.
 */
package trust

import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager
import okhttp3.internal.platform.Platform

abstract class CertificateChainCleaner {
    abstract fun clean(chain: List<Certificate>, hostname: String): List<Certificate>?

    companion object Factory {
        /**
         * Returns the chain cleaner that the platform builds for [trustManager].
         */
        fun create(trustManager: X509TrustManager): CertificateChainCleaner {
            val cleaner = Platform.get().buildCertificateChainCleaner(trustManager)
            return object : CertificateChainCleaner() {
                override fun clean(chain: List<Certificate>, hostname: String) = cleaner.clean(chain, hostname)
            }
        }
    }
}
