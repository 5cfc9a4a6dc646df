// Stand-in for kotlinx-coroutines-play-services (kotlinx.coroutines.tasks.await), which needs the real Play services Tasks.
package kotlinx.coroutines.tasks

import com.google.android.gms.tasks.Task

/** The task's result, or its failure thrown. The stand-in tasks are complete, so this never suspends. */
suspend fun <T> Task<T>.await(): T {
    exception?.let { throw it }
    return result
}
