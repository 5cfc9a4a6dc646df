package sp.repcount.services.finishreminder

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.config.SettingsStore
import sp.repcount.services.timer.TimerNotifications

class FinishReminderWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {
    /**
     * Settings come from the default shared preferences, which are built here rather than taken
     * from the component provider.
     */
    private val preferenceStore: SettingsStore =  SettingsStore(PreferenceManager.getDefaultSharedPreferences(context))
    private val reminderHelper = TimerNotifications(context, preferenceStore)
    override fun doWork(): Result {
        reminderHelper.showFinishReminder()
        // This always reports success, so WorkManager never retries. If showFinishReminder throws,
        // the work ends as failed instead.
        return Result.success()
    }
}
