// Stand-in for Play Billing's product details (com.android.billingclient.api.SkuDetails); no Play Store here.
package com.android.billingclient.api

class SkuDetails(val originalJson: String)
