// Stand-in for Google Play services' advertising id (com.google.android.gms.ads.identifier.AdvertisingIdClient): this device has no Play services, so there is no id.
package com.google.android.gms.ads.identifier

import android.content.Context
import com.google.android.gms.common.GooglePlayServicesNotAvailableException

object AdvertisingIdClient {
    class Info(val id: String?)

    /** Always throws, as on a device without Play services. */
    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info = throw GooglePlayServicesNotAvailableException(SERVICE_MISSING)

    private const val SERVICE_MISSING = 1
}
