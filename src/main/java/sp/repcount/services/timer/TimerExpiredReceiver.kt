package sp.repcount.services.timer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.di2.ComponentProviders

/**
 * Resolves its dependency on first use because the system instantiates receivers itself, even before the app starts.
 */
class TimerExpiredReceiver : BroadcastReceiver() {
    private val timerControl: TimerControl by lazy { ComponentProviders.globalComponentProvider().timerControl }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Intent extras are not read; onExpired takes the workout id from preferences.
        timerControl.onExpired()
    }

    companion object {
        private const val EXTRA_WORKOUT_ID = "workoutId"

        val workoutIdExtra: String
            get() = EXTRA_WORKOUT_ID
    }
}
