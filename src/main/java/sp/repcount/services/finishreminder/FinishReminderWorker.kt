/*
 * Shows one reminder to finish the current workout after a delay, using WorkManager. schedule
 * enqueues a one-time request under a single unique name with REPLACE. Calling it again therefore
 * restarts the delay, and at most one reminder stays pending. When the delay ends, doWork builds
 * the notification helper from the default shared preferences and shows the reminder.
 */
package sp.repcount.services.finishreminder

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.config.SettingsStore
import sp.repcount.services.timer.TimerNotifications
import java.util.concurrent.TimeUnit

class FinishReminderWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {
    private val preferenceStore: SettingsStore =  SettingsStore(PreferenceManager.getDefaultSharedPreferences(context))
    private val reminderHelper = TimerNotifications(context, preferenceStore)
    /**
     * Returns success after showing, so WorkManager does not repeat the reminder.
     */
    override fun doWork(): Result {
        reminderHelper.showFinishReminder()
        return Result.success()
    }

    companion object {
        private const val WORK_NAME = "finishReminder"

        /** Reminds to finish the workout in progress after the chosen timeout; -1 ("never") cancels the reminder. */
        fun schedule(context: Context, minutes: Int) {
            val workManager = WorkManager.getInstance(context)
            // Any negative value cancels, not only -1. Zero enqueues the reminder with no delay.
            if (minutes < 0) {
                workManager.cancelUniqueWork(WORK_NAME)
            } else {
                workManager.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE,
                    OneTimeWorkRequestBuilder<FinishReminderWorker>().setInitialDelay(minutes.toLong(), TimeUnit.MINUTES).build())
            }
        }
    }
}
