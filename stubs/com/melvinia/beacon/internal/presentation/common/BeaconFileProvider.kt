// Stand-in for the help-desk SDK's file provider (com.melvinia.beacon.internal.presentation.common.BeaconFileProvider): the authority suffix it shares attachment files under.
package com.melvinia.beacon.internal.presentation.common

import androidx.core.content.FileProvider

class BeaconFileProvider : FileProvider() {
    companion object {
        fun authoritySuffix() = ".beacon.fileprovider"
    }
}
