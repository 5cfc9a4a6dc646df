/*
 * Immutable snapshot of the sync connection status, with an optional Realm configuration that
 * defaults to null.
 */
package app.auth2

import io.realm.kotlin.Configuration
import app.sync.ConnectionStatus

data class SyncServerState(
    val connectionStatus: ConnectionStatus,
    val configuration: Configuration? = null,
)
