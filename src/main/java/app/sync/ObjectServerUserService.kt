package app.sync

/**
 * The object-server user. This build has no object server: sessions stay NOT_CONNECTED and no
 * user is ever logged in there, so signing out has no session to end.
 */
class ObjectServerUserService : SyncUserService {
    override suspend fun signOut() = Unit
}
