/*
 * Requests one runtime permission and reports whether it was granted. When the permission is
 * already held, getSynchronousResult answers true at once and no request is launched. Otherwise
 * createIntent wraps the single permission in the multiple-permissions request intent, and
 * parseResult reads the grant array that comes back.
 */
package app.resultcontract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * Contract for requesting a single permission. The output is true when the
 * permission was granted.
 */
class RequestPermissionContract : ActivityResultContract<String, Boolean>() {

    override fun createIntent(context: Context, input: String): Intent {
        return createPermissionIntent(context, input)
    }

    override fun getSynchronousResult(
        context: Context, input: String
    ): SynchronousResult<Boolean>? {
        return checkSelfPermissionResult(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // A cancelled request or missing data counts as denied.
        if (intent == null || resultCode != Activity.RESULT_OK) {
            return false
        }
        var result =
            intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        // A missing grant array becomes empty, so the loop below never runs and false is returned.
        if (result == null) {
            result = IntArray(0)
        }
        // The loop stops at the first granted entry, so the result is true if any entry is
        // granted. With one permission that is the only entry: [PERMISSION_GRANTED] gives true and
        // [PERMISSION_DENIED] gives false.
        var allGranted = false
        for (r in result) {
            allGranted = r == PackageManager.PERMISSION_GRANTED
            if (allGranted) break
        }
        return allGranted
    }

    fun createPermissionIntent(context: Context, input: String): Intent {
        return ActivityResultContracts.RequestMultiplePermissions().createIntent(context, arrayOf(input))
    }

    fun checkSelfPermissionResult(
        context: Context, input: String
    ): SynchronousResult<Boolean>? {
        // Returning null rather than SynchronousResult(false) makes the caller launch the request
        // intent instead of reporting a denial.
        return if (ContextCompat.checkSelfPermission(context, input)
            == PackageManager.PERMISSION_GRANTED
        ) {
            SynchronousResult(true)
        } else {
            null
        }
    }
}
