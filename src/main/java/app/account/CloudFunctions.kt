package app.account

import com.google.android.gms.tasks.Task
import com.google.firebase.functions.FirebaseFunctions

/**
 * The app's server functions.
 */
class CloudFunctions(private val functions: FirebaseFunctions) {

    /** Deletes the signed-in user's account and its stored data on the server. */
    fun deleteAccount(): Task<Void?> =
        functions.getHttpsCallable("deleteAccount").call().continueWith { task ->
            task.exception?.let { throw it }
            null
        }

    /** Passes the message_data of a push message back to the server. */
    fun sendMessageData(messageData: String) {
        functions.getHttpsCallable("messageData").call(mapOf("data" to messageData))
    }
}
