/*
 * Runs a foreground countdown that follows the shared timer state and updates a tick notification
 * once per second. onStartCommand reads numSecondsLeft and workoutId from the timerControl state
 * and moves the service to the foreground with a first notification. It then replaces any running
 * CountDownTimer with a new one. Each tick and the finish post an updated notification and call
 * refresh on that state holder. onDestroy cancels the countdown.
 */
package sp.repcount.services

import android.Manifest
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.di2.ComponentProviders
import logging.Logger

class TimerService : Service() {

    /**
     * At most one countdown exists, because each start command cancels and replaces it.
     */
    private var timer: CountDownTimer? = null

    private val timerViewModel = with(ComponentProviders.globalComponentProvider.invoke()) {
        timerControl
    }

    private val notificationFactory = with(ComponentProviders.globalComponentProvider.invoke()) {
        timerNotifications()
    }
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
    /**
     * Posts nothing when there is no state, no workout id or no notification permission. Reusing
     * NOTIFICATION_ID replaces the foreground notification instead of adding another.
     */
    private fun updateNotification(numSecondsLeft: Long) {
        val timerState = timerViewModel.state.value
        if(timerState != null && timerState.workoutId != null) {
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                NotificationManagerCompat.from(applicationContext).notify(NOTIFICATION_ID, notificationFactory.buildTickNotification(numSecondsLeft, timerState.workoutId, applicationContext))
            }
        }
    }
    override fun onDestroy() {
        timer?.cancel()
        Logger.apply {
            if(loggerCount != 0) {
                info("Timer cancelled")
            }
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.info("Starting countdown service...")
        val timerState = timerViewModel.state.value
        // Despite the name this holds seconds. A null state gives 0, and CountDownTimer then calls
        // onFinish straight away.
        val startTimeMillis = timerState?.numSecondsLeft?:0L

        val mNotification = notificationFactory.buildTickNotification(startTimeMillis, timerState?.workoutId, applicationContext)
        // Android 14 and later need a foreground service type at this call, so the special-use
        // type is passed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
              startForeground(
                  NOTIFICATION_ID,
                  mNotification,
                  ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
              )
        } else {
            startForeground(
                NOTIFICATION_ID,
                mNotification
            )
        }
        Logger.apply {
            if(loggerCount != 0) {
                debug("Starting timer with " + startTimeMillis)
            }
        }
        // Without this cancel, a second start command would leave two timers posting ticks.
        timer?.cancel()
        // Seconds become milliseconds with a 1000 ms interval. For example, 90 gives 90000 ms, and
        // 89400 ms left shows as 89 through integer division.
        timer = object : CountDownTimer(startTimeMillis * 1000,  1000L) {
            override fun onTick(millisUntilFinished: Long) {
                Logger.apply {
                    if(loggerCount != 0) {
                        debug("Timer service tick " + (millisUntilFinished / 1000))
                    }
                }
                updateNotification(millisUntilFinished/1000)
                timerViewModel.refresh()
            }

            override fun onFinish() {
                updateNotification(0)

                Logger.apply {
                    if(loggerCount != 0) {
                        info("Timer finished")
                    }
                }
                timerViewModel.refresh()
            }

        }.start()
        // Shows the starting value at once rather than waiting for the first tick.
        updateNotification(startTimeMillis)
       timerViewModel.refresh()
        // START_STICKY lets the system recreate the service. The restart reads the state again,
        // and the possibly null intent is not used.
        return START_STICKY
    }

    companion object {
        private const val REQUEST_CODE = 19842
        fun getRequestCode()  = REQUEST_CODE

        private const val NOTIFICATION_ID = 1
        fun getNotificationId()  = NOTIFICATION_ID
    }
}
