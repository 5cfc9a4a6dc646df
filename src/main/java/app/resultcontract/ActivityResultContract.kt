package app.resultcontract

import android.content.Context
import android.content.Intent

/**
 * Contract that turns an input into an `Intent` to launch and turns the
 * returned result code and `Intent` into a typed output.
 *
 * @param I the type of the input required to execute this contract.
 * @param O the type of structured output returned from this contract.
 */
abstract class ActivityResultContract<I, O> {
    /**
     * Creates the Intent to launch for the given input.
     *
     * @param context Context to use to create the intent.
     * @param input   Type-safe input to use to create the Intent.
     * @return the Intent that will be launched by the contract.
     */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Converts a result code and result Intent to `O`.
     *
     * @param resultCode Integer result code returned from the activity result.
     * @param intent     Intent object containing extra metadata from the activity
     * result
     * @return the parsed output from the result
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Returns a result right away when no Intent needs to be launched.
     * The default implementation returns null.
     *
     * @param context Context to use to create the "result"
     * @param input   Type-safe input to use to create the "result"
     * @return A [SynchronousResult] object containing the final result of this
     * contract if possible, null otherwise.
     */
    open fun getSynchronousResult(
        context: Context,
        input: I
    ): SynchronousResult<O>? {
        // Null means the caller has to launch the Intent from createIntent and wait for
        // parseResult. Wrapping the value in SynchronousResult keeps "no immediate result" (null)
        // apart from a real result that is itself null when O is nullable.
        return null
    }

    /**
     * Holds the result returned by [ActivityResultContract.getSynchronousResult].
     *
     * @param T The output type of the `ActivityResultContract`
     */
    class SynchronousResult<T>(val value: T)
}
