package trust

import java.security.cert.X509Certificate

/**
 * Finds the trusted CA certificate that issued a certificate.
 */
interface CertificateFinder {
    /** Null when no trusted CA issued [cert]. */
    fun findIssuer(cert: X509Certificate): X509Certificate?
}
