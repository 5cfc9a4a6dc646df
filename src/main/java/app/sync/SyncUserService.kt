package app.sync

/**
 * The user of the sync service; AuthSessionManager logs it out before signing out of the account.
 */
interface SyncUserService {
    suspend fun signOut()
}
