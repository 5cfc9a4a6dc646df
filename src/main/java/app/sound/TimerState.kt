/*
 * Timer snapshot: status, seconds remaining and the workout id, if any.
 */
package app.sound

data class TimerState(
    val timerStatus: TimerState2,
    val numSecondsLeft: Long,
    val workoutId: String?,
)
