package app.identify

import datastore.BeaconDatastore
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

    /**
     * Order matters: a disabled feature returns Skipped before the user check. Having no stored
     * user counts as Done.
     */
    suspend fun identifyCustomer(): IdentifyResult {

        if (!datastore.isIdentifyEnabled()) {
            return IdentifyResult.Skipped
        }

        if (!datastore.hasUser()) {
            return IdentifyResult.Done
        }

        val user = datastore.currentUser()

        val identifyResponse = try {
            apiClient.identifyUser(user)
        } catch (e: RuntimeException) {
            Logger.error(e, "Error updating Identify Customer")
            return IdentifyResult.Failed
        }

        return try {
            val customerExists = identifyResponse.customerExists()
            // The stored flag is the inverse of customerExists, so a new customer yields Skipped.
            datastore.setNewCustomer(!customerExists)

            if (customerExists) IdentifyResult.Done else IdentifyResult.Skipped
        } catch (e: RuntimeException) {
            Logger.error(e, "Error updating Identify Customer")
            IdentifyResult.Failed
        }
    }

}
