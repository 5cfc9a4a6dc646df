/*
 * Groups the dispatcher provider, app scope and optional exception reporter for a view model.
 */
package mvi

import M6.AppCoroutineScope
import M6.DispatcherProvider

data class MviCoroutineConfig(
    val dispatcherProvider: DispatcherProvider,
    val appCoroutineScope: AppCoroutineScope,
    val coroutineExceptionHandler: ExceptionReporter?,
)
