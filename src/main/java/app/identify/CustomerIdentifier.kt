/*
 * Decides whether to ask the beacon service to identify the stored user and records in the
 * datastore whether that user is a visitor. The service is called only when identification is
 * flagged and an email is stored, and the response is mapped to Done, Skipped or Failed.
 */
package app.identify

import storage.BeaconDatastore
import app.beacon.mock.BeaconService
import logging.Logger

class CustomerIdentifier(
        private val datastore: BeaconDatastore,
        private val apiClient: BeaconService
) {
    sealed class IdentifyResult {
        object Done : IdentifyResult()
        object Skipped : IdentifyResult()
        object Failed : IdentifyResult()
    }

    suspend fun identifyCustomer(): IdentifyResult {

        if (!datastore.isShouldIdentifyCustomer) {
            return IdentifyResult.Skipped
        }

        // Without an email the result is Done rather than Skipped, and isVisitor is left
        // unchanged.
        if (!datastore.hasEmail()) {
            return IdentifyResult.Done
        }

        val user = datastore.beaconUser

        val identifyResponse = try {
            apiClient.identifyCustomer(user)
        } catch (e: RuntimeException) {
            Logger.error(e, "Error updating Identify Customer")
            return IdentifyResult.Failed
        }

        return try {
            val customerExists = identifyResponse.customerExists()
            // A customer the service does not find is marked as a visitor, and the call then
            // reports Skipped.
            datastore.isVisitor = !customerExists

            if (customerExists) IdentifyResult.Done else IdentifyResult.Skipped
        } catch (e: RuntimeException) {
            Logger.error(e, "Error updating Identify Customer")
            IdentifyResult.Failed
        }
    }

}
