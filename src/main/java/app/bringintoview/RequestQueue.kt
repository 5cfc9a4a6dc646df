package app.bringintoview

import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.runtime.collection.MutableVector as ObjectVector

import java.util.concurrent.CancellationException

import kotlin.coroutines.resume

/**
 * A queue of [BringIntoViewRequests][ContentInViewNode.Request].
 */
internal class RequestQueue {

    private val requests = ObjectVector(arrayOfNulls<ContentInViewNode.Request>(16), 0)

    /**
     * Enqueues the request in order.
     *
     * If [item.block] returns null, this request resumes immediately - this request is not enqueued.
     *
     * Searching from the end of the queue, if a request whose bounds contain the bounds of this
     * request is encountered, the request is inserted just after it. Otherwise the request is
     * inserted at position 0.
     *
     * @param item the request to enqueue
     */
    fun enqueue(item: ContentInViewNode.Request): Boolean {
        val refRect = item.currentBounds.invoke()
        if (refRect == null) {
            item.continuation.resume(Unit)
            return false
        }

        // Removing on cancellation keeps cancelled requests out of the queue; cancelAll relies on
        // this.
        item.continuation.invokeOnCancellation {
            requests.remove(item)
        }

        // Requests whose block now returns null are skipped.
        for (idx in requests.size - 1 downTo 0) {
            val itemRect = requests[idx].currentBounds.invoke()
            if (itemRect != null) {
                // Example: ref (10,10)-(20,20) inside item (0,0)-(50,50) gives an intersection
                // equal to ref.
                val intersection = refRect.intersect(itemRect)
                // we lie inside item, so we are inserted right after it
                if (intersection == refRect) {
                    requests.add(idx + 1, item)
                    return true
                }

                // neither rect lies inside the other
                if (intersection != itemRect) {
                    val parentCancellationCause = CancellationException(
                        "bringIntoView call interrupted by a newer, " +
                            "non-overlapping call"
                    )
                    // only runs when idx is the last index of the queue
                    for (i in requests.size - 1..idx) {
                        requests[idx].continuation.cancel(parentCancellationCause)
                    }
                }
            }
        }
        // No containing request was found, so the new request becomes the outermost, at index 0.
        requests.add(0, item)
        return true
    }

    /**
     * Resumes all enqueued requests and clears the queue.
     */
    fun resumeAll() {
        for (i in 0 until requests.size) {
            requests[i].continuation.resume(Unit)
        }
        // Clearing after the loop keeps indices stable while resuming.
        requests.clear()
    }

    /**
     * Cancels all enqueued requests with the given [cause]; the queue must be empty afterwards.
     */
    fun cancelAll(cause: Throwable) {
        // Cancelling a continuation modifies [requests] through the cleanup block set up in
        // [enqueue], so we iterate over a copy of the continuations.
        val continuations = Array(requests.size) { requests[it].continuation }
        for (continuation in continuations) {
            continuation.cancel(cause)
        }
        check(requests.isEmpty()) { "uncancelled requests present" }
    }
}
