/*
 * Handles an SDK upgrade by logging, then overwriting the datastore's saved config with
 * invalidBeacon.
 */
package app.datastore

import logging.Logger
import com.melvinia.beacon.internal.core.model.invalidBeacon
import storage.BeaconDatastore

internal class ConfigResetUpgradeCallback : SdkUpgradeCallback {
    override fun dropConfig(datastore: BeaconDatastore) {
        Logger.log("Dropping current Beacon config")
        datastore.setConfig(invalidBeacon)
    }
}
