// Stand-in for Google Play services' availability error (com.google.android.gms.common.GooglePlayServicesNotAvailableException).
package com.google.android.gms.common

class GooglePlayServicesNotAvailableException(val errorCode: Int) : Exception()
