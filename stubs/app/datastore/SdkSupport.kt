// Stand-in for the help-desk SDK's data-store helpers (app.datastore.SdkUpgradeCallback, SpecialAttributesValidatorProvider): what runs when the SDK's version goes up, and the validator of the user's special attributes.
package app.datastore

import storage.BeaconDatastore
import validation.SpecialAttributesValidator

internal interface SdkUpgradeCallback {
    fun dropConfig(datastore: BeaconDatastore)
}

internal object SpecialAttributesValidatorProvider {
    fun provide() = SpecialAttributesValidator()
}
