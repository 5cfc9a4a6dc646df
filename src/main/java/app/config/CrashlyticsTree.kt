package app.config

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

// Log tree that forwards messages to Firebase Crashlytics
class CrashlyticsTree(
    private val crashlytics: FirebaseCrashlytics,
) : Timber.Tree() {
    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        t: Throwable?,
    ) {
        // pass info, warnings and errors to firebase, ignore all other logs
        when (priority) {
            // Info and warnings are passed on as plain messages, and any throwable is dropped.
            Log.INFO, Log.WARN -> {
                crashlytics.log(message)
            }

            // Errors are always recorded as exceptions, even when t is null. All other priorities
            // are ignored.
            Log.ERROR -> {
                crashlytics.recordException(FilteredException(message, t))
            }
        }
    }
}
