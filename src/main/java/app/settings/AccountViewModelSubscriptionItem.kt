/*
 * Status text, optional management link and active flag for the subscription row.
 */
package app.settings

import android.net.Uri

data class AccountViewModelSubscriptionItem(
    val description: String,
    val managementUrl: Uri?,
    val isSubscribed: Boolean
)
