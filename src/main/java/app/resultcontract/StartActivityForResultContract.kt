package app.resultcontract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

/**
 * Contract that launches the given `Intent` unchanged and wraps the result
 * code and data into an [ActivityResult].
 */
class StartActivityForResultContract : ActivityResultContract<Intent, ActivityResult>() {

    override fun createIntent(context: Context, input: Intent): Intent {
        return createIntentFromIntent(context, input)
    }

    fun createIntentFromIntent(context: Context, input: Intent): Intent {
        // The caller's Intent is launched unchanged, with nothing added to it.
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        // The code and data are passed through as they are, and the caller interprets RESULT_OK
        // and the rest.
        return ActivityResult(resultCode, intent)
    }

    companion object
}
