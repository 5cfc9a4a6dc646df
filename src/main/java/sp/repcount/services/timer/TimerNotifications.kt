/*
 * Builds and posts the app's notifications: timer expiry, the running-timer tick, a workout finish
 * reminder and a marketing message. It also maintains their channels. Tapping a timer notification
 * opens the workout destination in MainActivity through createContentIntent. Each time
 * createChannels runs, the expiry channel gets a fresh "TimerExpired"-prefixed random id, which is
 * saved in UserDefaultsManager so that buildExpiredNotification posts to the current channel.
 * ensureChannels removes surplus expiry channels, or creates one when none exist. The other
 * channels have fixed ids and are created only when missing.
 */
package sp.repcount.services.timer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import preferences.UserDefaultsManager
import coil.executeBlocking
import coil.imageLoader
import coil.request.ImageRequest
import transform.CircleCropTransformation
import java.util.Locale
import java.util.UUID
import sp.repcount.R
import sp.repcount.activities.main.MainActivity
import sp.repcount.activities.signin.InitActivity
import sp.repcount.services.TimerService

class TimerNotifications(private val context: Context, private val userDefaultsManager: UserDefaultsManager) {

    /**
     * The builder sound is null; on channel-based systems the sound comes from the expiry channel,
     * which createChannels sets from the timer engine's resource. Auto-cancel dismisses the
     * notification when it is tapped.
     */
    private fun buildExpiredNotification(workoutId: String, context: Context): Notification {
        val builder = NotificationCompat.Builder(context, userDefaultsManager.expiredNotificationChannelId)
        builder.setSmallIcon(R.drawable.notification_icon_timer)
        builder.setContentTitle(context.getString(R.string.alarm__timer))
        builder.setContentText(context.getString(R.string.alarm__timer_expired))
        builder.setVibrate(AlarmTimerControl.getVibrationPattern())
        builder.setChannelId(userDefaultsManager.expiredNotificationChannelId)
        builder.setSound(null)
        builder.setAutoCancel(true)
        builder.setContentIntent(createContentIntent(context, workoutId))
        return builder.build()
    }

    /**
     * Returns null when no workout is in progress, and showFinishReminder then posts nothing.
     * Otherwise the in-progress id becomes the deep-link argument.
     */
    private fun buildFinishReminderNotification(): Notification? {
        return userDefaultsManager.workoutInProgress?.let {
            val builder = NotificationCompat.Builder(context, "finish_reminder_2")
            builder.setSmallIcon(R.drawable.notification_icon_barbell)
            builder.setColor(context.getColor(R.color.app_main_color))
            builder.setAutoCancel(true)
            builder.setContentTitle(context.getString(R.string.finish_reminder__title))
            builder.setContentText(context.getString(R.string.finish_reminder__message))
            builder.setContentIntent(createContentIntent(context, it))
            builder.build()
        }
    }

    /**
     * Builds an android.resource URI for the raw resource of the currently selected timer engine.
     */
    private fun getSoundUri(context: Context): Uri =
        Uri.parse("android.resource://${context.packageName}/${userDefaultsManager.timerEngine.rawResId()}")

    private fun postNotification(id: Int, notification: Notification, context: Context) {
        // Get an instance of the NotificationManager service
        val mNotifyMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotifyMgr.notify(id, notification)
    }

    /**
     * An app cannot change a channel's sound after creating it, so a new sound needs a new channel
     * id. With deleteExisting, every channel whose id contains "TimerExpired" is deleted, plus the
     * stored id in case it lacks that prefix. The new id is saved only after its channel has been
     * created.
     */
    fun createChannels(deleteExisting: Boolean) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (deleteExisting) {
            val channels = notificationManager.notificationChannels
            for (channel in channels) {
                if (channel.id.contains("TimerExpired")) {
                    notificationManager.deleteNotificationChannel(channel.id)
                }
            }
            notificationManager.deleteNotificationChannel(userDefaultsManager.expiredNotificationChannelId)
        }
        val newChannelId = "TimerExpired${UUID.randomUUID()}"
        val expiredChannel = NotificationChannel(newChannelId, context.getString(R.string.alarm__timer), NotificationManager.IMPORTANCE_HIGH)
        val soundUri = getSoundUri(context)
        // Lets the system UI process read the app's resource URI so that the channel sound can
        // play.
        context.grantUriPermission("com.android.systemui", soundUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        expiredChannel.setSound(soundUri, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
        expiredChannel.vibrationPattern = AlarmTimerControl.getVibrationPattern()
        context.grantUriPermission("com.android.systemui", soundUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        expiredChannel.setSound(soundUri, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
        notificationManager.createNotificationChannel(expiredChannel)
        userDefaultsManager.setExpiredNotificationChannelId(newChannelId)
    }

    /**
     * Formats seconds as minutes:seconds, so 125 gives "02:05". Minutes are not capped, so 6,000
     * gives "100:00". The notification is ongoing, so it cannot be swiped away while the timer
     * runs.
     */
    fun buildTickNotification(seconds: Long, workoutId: String?, context: Context): Notification {
        val secText = String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
        val builder = NotificationCompat.Builder(context, "timer_tick_1")
        builder.setSmallIcon(R.drawable.notification_icon_timer)
        builder.setColor(context.getColor(R.color.app_main_color))
        builder.setContentTitle(secText)
        builder.setContentText(context.getString(R.string.timer__tick_notification_text))
        builder.setChannelId("timer_tick_1")
        builder.setSound(null)
        builder.setOngoing(true)
        builder.setContentIntent(createContentIntent(context, workoutId))
        return builder.build()
    }

    @Throws(InterruptedException::class)
    fun showMarketingNotification(title: String?, text: String?, imageUrl: String?, link: String?) {
        val style = NotificationCompat.BigTextStyle()
            .setBigContentTitle(title)
            .bigText(text)
        val builder = NotificationCompat.Builder(context, "marketing")
        builder.setStyle(style)
        builder.setSmallIcon(R.drawable.notification_icon_timer)
        builder.setColor(context.getColor(R.color.app_main_color))
        imageUrl?.let {
            val request = ImageRequest.Builder(context)
                .data(it)
                .transformations(CircleCropTransformation())
                .build()
            val circleBitmap = context.imageLoader
                .executeBlocking(request)
                .drawable?.toBitmap()
            builder.setLargeIcon(circleBitmap)
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(link ?: "repcount://")
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(pendingIntent)
        postNotification(19163, builder.build(), context)
    }

    /**
     * A null workout id gives null, which leaves notifications and the alarm-clock info without a
     * tap action. The task stack puts InitActivity beneath MainActivity and passes the id as
     * "workoutid".
     */
    fun createContentIntent(context: Context, workoutId: String?): PendingIntent? {
        if (workoutId == null) return null
        val navDeepLinkBuilder = NavDeepLinkBuilder(context)
        navDeepLinkBuilder.setGraph(R.navigation.main_nav_graph)
        navDeepLinkBuilder.setDestination(R.id.workout_nav_graph)
        navDeepLinkBuilder.setArguments(bundleOf("workoutid" to workoutId))
        navDeepLinkBuilder.setComponentName(MainActivity::class.java)
        val taskStackBuilder = navDeepLinkBuilder.createTaskStackBuilder()
        taskStackBuilder.addParentStack(InitActivity::class.java)
        return taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun areNotificationsEnabled2(): Boolean {
        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
        return notificationManager.areNotificationsEnabled()
    }

    /**
     * Safe to call repeatedly. With more than one TimerExpired channel, every one except the
     * stored id is deleted; with none, one is created; with exactly one, nothing changes. Missing
     * fixed channels are created, and legacy ids are deleted on every call.
     */
    fun ensureChannels() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channels = notificationManager.notificationChannels
        val oldChannels = channels.filter { it.id.contains("TimerExpired") }
        if (oldChannels.size > 1) {
            // Keep only the current timer channel
            for (channel in oldChannels) {
                if (channel.id != userDefaultsManager.expiredNotificationChannelId) {
                    notificationManager.deleteNotificationChannel(channel.id)
                }
            }
        } else if (oldChannels.isEmpty()) {
            createChannels(deleteExisting = false)
        }
        if (notificationManager.getNotificationChannel("timer_tick_1") == null) {
            val channelNameTick = context.getString(R.string.timer__tick_notification_text)
            val tickChannel = NotificationChannel("timer_tick_1", channelNameTick, NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(tickChannel)
        }
        if (notificationManager.getNotificationChannel("finish_reminder_2") == null) {
            val channelName = context.getString(R.string.finish_reminder__title)
            val channel = NotificationChannel("finish_reminder_2", channelName, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        if (notificationManager.getNotificationChannel("marketing") == null) {
            val channelName = context.getString(R.string.exercise__type_other)
            val channel = NotificationChannel("marketing", channelName, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }
        LEGACY_CHANNEL_IDS.forEach {
            notificationManager.deleteNotificationChannel(it)
        }
    }

    /**
     * Cancels by the two ids that TimerService exposes, using the context passed in.
     */
    fun cancelNotifications(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(TimerService.getNotificationId())
        notificationManager.cancel(TimerService.getRequestCode())
    }

    /**
     * The fixed id 19842 means a repeated expiry replaces the earlier notification instead of
     * adding another.
     */
    fun showTimerExpired(workoutId: String, context: Context) {
        val notification = buildExpiredNotification(workoutId, context)
        postNotification(19842, notification, context)
    }

    fun showFinishReminder() {
        buildFinishReminderNotification()?.let { notification ->
            postNotification(19234, notification, context)
        }
    }

    companion object {

        /**
         * Channel ids that ensureChannels deletes on every call.
         */
        private val LEGACY_CHANNEL_IDS = listOf(
            "Timer Expired", "Tick", "finish_reminder_1"
        )
    }
}
