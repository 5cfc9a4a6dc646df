package app.realm.facade

/**
 * Holds the key the bundled default database (R.raw.defaultdb) is encrypted with.
 */
class SetViewModel {
    /**
     * Realm takes a 64-byte key.
     */
    fun getRealmKey(): ByteArray = REALM_KEY.toByteArray(Charsets.US_ASCII)

    private companion object {
        const val REALM_KEY = "sp.repcount.defaultdb.key:0123456789abcdef0123456789abcdef012345"
    }
}
