// Stand-in for the help-desk SDK's core (core: AppKoinComponent, Tracker): its injection, and the hook each of its entry points (a notification reply, ...) calls first so that the SDK is ready in that app.
package core

import android.content.Context
import di.SdkKoin

typealias AppKoinComponent = di.SdkKoinComponent

object Tracker {
    fun track(context: Context) {
        SdkKoin.start(context)
    }
}
