// Stand-in for the help-desk SDK's Retrofit call helpers (Ha.await, CallResult, unwrap): a call's answer as a value (body and headers, an HTTP error, or a network error).
package Ha

import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Headers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

sealed class CallResult<out T> {
    data class CallSuccess<T>(val body: T, val headers: Headers) : CallResult<T>()
    data class CallHttpError(val exception: HttpException) : CallResult<Nothing>()
    data class CallNetworkError(val exception: IOException) : CallResult<Nothing>()
}

suspend fun <T : Any> Call<T>.await(): CallResult<T> = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            continuation.resume(
                if (response.isSuccessful && body != null) CallResult.CallSuccess(body, response.headers())
                else CallResult.CallHttpError(HttpException(response))
            )
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            continuation.resume(CallResult.CallNetworkError(t as? IOException ?: IOException(t)))
        }
    })
}

fun <T> CallResult<T>.unwrap(): T = when (this) {
    is CallResult.CallSuccess -> body
    is CallResult.CallHttpError -> throw exception
    is CallResult.CallNetworkError -> throw exception
}
