package sp.repcount.services.timer

import app.sound.TimerState
import kotlinx.coroutines.flow.StateFlow

/**
 * The rest timer: one countdown for the app, optionally tied to a workout.
 */
interface TimerControl {
    val state: StateFlow<TimerState>

    fun onExpired()

    fun refresh()

    fun start(numSeconds: Long, workoutId: String?)

    fun resumeIfRunning()

    fun getPermissions(): Permissions

    fun stop()

    data class Permissions(
        val notificationsEnabled: Boolean,
        val canScheduleExactAlarms: Boolean,
    )
}
