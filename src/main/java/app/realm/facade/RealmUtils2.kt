/*
 * Opens, obtains, writes to and closes Realm instances for the facade code. Opening and
 * default-realm lookup log any exception and rethrow it unchanged. The tag parameters are accepted
 * but never read.
 */
package app.realm.facade

import app.di2.AppComponentHolder
import logging.Logger
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration

@Suppress("UnusedParameter")
object RealmUtils2 {
    fun openRealm(
        configuration: RealmConfiguration,
        tag: String,
    ): Realm {
        try {
            return Realm.open(configuration).apply {
                Logger.info { "Realm.getRealmInstance() " }
            }
        } catch (e: Exception) {
            Logger.error("Failed to get Realm: ${e.message}")
            throw e
        }
    }

    /**
     * Takes the realm from the global dependency component, which must already be set up.
     */
    fun getDefaultRealm(tag: String): Realm {
        try {
            return AppComponentHolder.globalComponent.realmProvider()
        } catch (e: Exception) {
            Logger.error("Failed to get Realm: ${e.message}")
            throw e
        }
    }

    /**
     * Writes asynchronously, except for in-memory realms in [AsyncMode.ASYNC_FOR_FILE_BASED_REALMS] mode,
     * which are written blocking.
     * */
    suspend fun Realm.runWithMode(
        mode: AsyncMode = AsyncMode.ASYNC_FOR_FILE_BASED_REALMS,
        function: MutableRealm.() -> Unit,
    ) {
        // With ALWAYS_ASYNC every realm, in-memory ones included, uses the suspending write.
        when (mode) {
            AsyncMode.ALWAYS_ASYNC -> {
                this.write(block = function)
            }

            AsyncMode.ASYNC_FOR_FILE_BASED_REALMS -> {
                if (this.configuration.inMemory) {
                    this.writeBlocking(block = function)
                } else {
                    this.write(block = function)
                }
            }
        }
    }

    fun closeQuietly(
        realm: Realm?,
        tag: String,
    ) {
        // A null realm is a no-op.
        realm?.close()
    }
}
