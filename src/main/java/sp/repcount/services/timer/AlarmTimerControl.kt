/*
 * Runs a countdown timer whose only lasting state is a finish timestamp and a workout id in the
 * "defaults" shared preferences, so a running timer survives a process restart. start saves both
 * values, schedules an alarm-clock broadcast to TimerExpiredReceiver and starts TimerService if
 * notifications are enabled. When the alarm fires, the receiver calls onExpired, which posts the
 * expiry notification and stops the service. Each change ends in publishState, which rebuilds
 * TimerState from preferences and the clock and pushes it to the state flow. stop clears the
 * stored values and cancels the same alarm.
 */
package sp.repcount.services.timer

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.sound.TimerState
import app.sound.TimerState2
import sp.repcount.services.TimerService

class AlarmTimerControl(
    private val alarmManager: AlarmManager,
    private val notifications: TimerNotifications,
    private val context: Context,
) : TimerControl {

    /**
     * The initial value is built from preferences, so a timer started before a restart is reported
     * as STARTED or EXPIRED straight away.
     */
    private val mutableState = MutableStateFlow(buildTimerState())

    override val state: StateFlow<TimerState>
        get() = mutableState

    private fun canScheduleAlarms(): Boolean {
        return if (Build.VERSION.SDK_INT >= 33) {
            true
        } else if (Build.VERSION.SDK_INT >= 31) {
            alarmManager.canScheduleExactAlarms()
        } else {
            true
        }
    }

    /**
     * STARTED means the stored finish time is still ahead. EXPIRED means it has passed but stop
     * has not cleared it yet. The seconds value truncates, so 10,500 ms left reads as 10.
     */
    private fun buildTimerState(): TimerState {
        val status = when {
            finishTime == NO_TIME -> TimerState2.STOPPED
            finishTime > System.currentTimeMillis() -> TimerState2.STARTED
            else -> TimerState2.EXPIRED
        }
        val secondsLeft = (finishTime - System.currentTimeMillis()) / 1000
        return TimerState(status, secondsLeft, workoutId)
    }

    private val finishTime: Long
        get() = preferences.getLong(PREF_FINISH_TIME, NO_TIME)

    private val preferences: SharedPreferences
        get() = context.getSharedPreferences("defaults", Context.MODE_PRIVATE)

    private val workoutId: String?
        get() = preferences.getString(PREF_WORKOUT_ID, null)

    /**
     * Synchronized so that concurrent callers assign their freshly built states one at a time.
     */
    @Synchronized
    private fun publishState() {
        mutableState.value = buildTimerState()
    }

    /**
     * Reads the finish time and workout id back from preferences, so both must be saved before
     * this runs. Request code 1 and the receiver component match the PendingIntent that stop
     * builds to cancel the alarm. FLAG_UPDATE_CURRENT refreshes the workout id extra when the
     * intent is reused.
     */
    private fun scheduleAlarm() {
        if (finishTime == NO_TIME) {
            throw IllegalStateException("Start alarm with invalid time")
        } else {
            val intent = Intent(context, TimerExpiredReceiver::class.java)
            intent.putExtra(TimerExpiredReceiver.workoutIdExtra, workoutId)
            val pending = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            val alarmClock = AlarmManager.AlarmClockInfo(finishTime, notifications.createContentIntent(context, workoutId))
            alarmManager.setAlarmClock(alarmClock, pending)
        }
    }

    private fun saveFinishTime(finishTime: Long) {
        preferences.edit()
            .putLong(PREF_FINISH_TIME, finishTime)
            .apply()
    }

    private fun saveWorkoutId(workoutId: String?) {
        preferences.edit()
            .putString(PREF_WORKOUT_ID, workoutId)
            .apply()
    }

    private fun startServiceIfNeeded() {
        if (this.getPermissions().notificationsEnabled) {
            ContextCompat.startForegroundService(context, Intent(context, TimerService::class.java))
        }
    }

    /**
     * The finish time stays stored, so the published state becomes EXPIRED rather than STOPPED. No
     * notification is shown when the timer was started without a workout id.
     */
    override fun onExpired() {
        workoutId?.let { workoutId ->
            notifications.showTimerExpired(workoutId, context)
        }
        publishState()
        context.stopService(Intent(context, TimerService::class.java))
    }

    override fun refresh() {
        publishState()
    }

    override fun start(numSeconds: Long, workoutId: String?) {
        saveWorkoutId(workoutId)
        // One second is added so the first published count equals the request. For 60 seconds, the
        // finish time is now + 61,000 ms, and a few ms later (61,000 − 5) / 1000 gives 60.
        saveFinishTime(System.currentTimeMillis() + numSeconds * 1000 + 1000)
        notifications.cancelNotifications(context)
        // Must follow both saves, because scheduleAlarm throws while the finish time is still
        // NO_TIME.
        scheduleAlarm()
        startServiceIfNeeded()
        publishState()
    }

    /**
     * Meant for use after a restart: if the stored finish time is still in the future, it restarts
     * the service and leaves the existing alarm as it is.
     */
    override fun resumeIfRunning() {
        if (buildTimerState().timerStatus == TimerState2.STARTED) {
            startServiceIfNeeded()
        }
    }

    override fun getPermissions(): TimerControl.Permissions {
        return TimerControl.Permissions(notifications.areNotificationsEnabled2(), canScheduleAlarms())
    }

    override fun stop() {
        // Writing NO_TIME makes buildTimerState report STOPPED.
        saveFinishTime(NO_TIME)
        saveWorkoutId(null)
        val intent = Intent(context, TimerExpiredReceiver::class.java)
        val pending = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        alarmManager.cancel(pending)
        context.stopService(Intent(context, TimerService::class.java))
        notifications.cancelNotifications(context)
        publishState()
    }

    companion object {
        private const val PREF_FINISH_TIME = "finishTime"

        private const val PREF_WORKOUT_ID = "timer_workout_id"

        private const val ALARM_REQUEST_CODE: Int = 1

        private const val NO_TIME = 0L
        /**
         * Held in the companion, so a new ringtone stops the previous one no matter which caller
         * started it.
         */
        private var currentRingtone: Ringtone? = null

        fun getCurrentRingtone(): Ringtone? = currentRingtone

        fun setCurrentRingtone(ringtone: Ringtone?) {
            currentRingtone = ringtone
        }

        private fun buildRingtoneUri(context: Context, resId: Int): Uri {
            return Uri.parse("android.resource://${context.packageName}/${resId}")
        }

        /**
         * Uses the standard vibration layout: a 0 ms delay, then three 200 ms buzzes, each
         * followed by a 100 ms pause. The same pattern is used for the expiry channel and the
         * expiry notification.
         */
        fun getVibrationPattern(): LongArray {
            return longArrayOf(0L, 200L, 100L, 200L, 100L, 200L, 100L)
        }

        /**
         * Exceptions are swallowed without being reported. The stored ringtone is only replaced
         * after play returns.
         */
        fun playRingtone(context: Context, resId: Int) {
            try {
                val uri = buildRingtoneUri(context, resId)
                val ringtone = RingtoneManager.getRingtone(context, uri)
                getCurrentRingtone()?.stop()
                ringtone.play()
                setCurrentRingtone(ringtone)
            } catch (e: Exception) {
                // Playback failures are ignored
            }
        }
    }
}
