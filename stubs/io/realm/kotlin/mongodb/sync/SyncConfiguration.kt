// Stand-in for Realm Device Sync's SyncConfiguration (library-sync is not served for the JVM). The realms here are all local, so no realm's configuration is one.
package io.realm.kotlin.mongodb.sync

import io.realm.kotlin.Configuration

interface SyncConfiguration : Configuration
