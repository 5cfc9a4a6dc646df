/*
 * Launches an IntentSenderRequest for a result and passes the returned code and data through as an
 * ActivityResult, with no interpretation.
 */
package app.resultcontract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract

/**
 * Contract that launches an [IntentSenderRequest] and wraps the result code
 * and data into an [ActivityResult].
 */
class StartIntentSenderForResultContract :
    ActivityResultContract<IntentSenderRequest, ActivityResult>() {
    override fun createIntent(context: Context, input: IntentSenderRequest): Intent {
        return createIntentSenderRequest(context, input)
    }

    /**
     * The request travels as an extra on an intent with the androidx intent-sender action. The
     * launcher recognises that action and starts the IntentSender instead of an activity, so both
     * names must stay exactly as written.
     */
    fun createIntentSenderRequest(context: Context, input: IntentSenderRequest): Intent {
        return Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
            .putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", input)
    }

    /**
     * Callers check resultCode themselves, and intent may be null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object
}
