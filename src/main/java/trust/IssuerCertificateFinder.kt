package trust

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/**
 * A certificate finder that finds certificates by matching issuer subject.
 */
internal class IssuerCertificateFinder(vararg caCerts: X509Certificate) : CertificateFinder {
    /**
     * Keyed by subject, with insertion-ordered sets, so CAs sharing a subject are tried in the
     * order passed in and duplicate certificates collapse to one.
     */
    private val issuersByPrincipal = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()

    init {
        for (cert in caCerts) {
            issuersByPrincipal.getOrPut(cert.subjectX500Principal) { LinkedHashSet() }.add(cert)
        }
    }

    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        val issuer = cert.issuerX500Principal
        // Null when no CA subject equals the certificate's issuer.
        val matches = issuersByPrincipal[issuer] ?: return null

        // Check if the certificate signature from any match is valid
        var found: X509Certificate? = null
        for (match in matches) {
            try {
                // verify throws when the signature does not match this key; any exception just
                // moves on to the next candidate.
                cert.verify(match.publicKey)
                found = match
                break
            } catch (e: Exception) {
                // It is not our issuer, try the next one...
            }
        }

        return found
    }

    override fun equals(other: Any?): Boolean {
        return other === this || (other is IssuerCertificateFinder &&
                other.issuersByPrincipal == this.issuersByPrincipal)
    }

    override fun hashCode(): Int {
        return issuersByPrincipal.hashCode()
    }
}
