// Stand-in for the help-desk SDK's notification parts (com.melvinia.beacon.internal.presentation.push): the channel its notifications post on, the Reply action a notification carries (a RemoteInput whose text comes back to NotificationReplyReceiver), and that receiver, which hands the reply to the project's ChatNotificationReplyHandler or ConversationNotificationReplyHandler.
package com.melvinia.beacon.internal.presentation.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import app.notification.reply.ChatNotificationReplyHandler
import app.notification.reply.ConversationNotificationReplyHandler
import com.melvinia.beacon.ui.R

class NotificationReplyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val chat = ChatNotificationReplyHandler()
        val conversation = ConversationNotificationReplyHandler()
        when {
            chat.matchesChatReplyAction(intent.action) -> chat.onReceive(context, intent)
            conversation.matchesConversationReplyAction(intent.action) -> conversation.onReceive(context, intent)
        }
    }
}

object BeaconNotifications {
    const val ACTION_CHAT_REPLY = "com.melvinia.beacon.ui.ACTION_CHAT_REPLY"
    const val ACTION_REPLY = "com.melvinia.beacon.ui.ACTION_REPLY"
    const val KEY_REPLY = "com.melvinia.beacon.ui.NOTIFICATION_KEY_REPLY"
    const val EXTRA_CONVERSATION_ID = "com.melvinia.beacon.ui.EXTRA_CONVERSATION_ID"
    private const val EXTRA_NOTIFICATION_ID = "android.intent.extra.NOTIFICATION_ID"
    private const val CHANNEL_ID = "beacon_messages"

    /** A notification of the help desk; [open] is what a tap opens. */
    fun builder(context: Context, title: String, text: String, open: Intent): NotificationCompat.Builder {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.hs_beacon_notification_channel), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_icon_barbell)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }

    /** The Reply action: its text comes back with [action] (and [extras]) to [NotificationReplyReceiver]. */
    fun replyAction(context: Context, notificationId: Int, action: String, extras: Intent.() -> Unit = {}): NotificationCompat.Action {
        val intent = Intent(context, NotificationReplyReceiver::class.java)
            .setAction(action)
            .putExtra(EXTRA_NOTIFICATION_ID, notificationId)
            .apply(extras)
        val reply = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        val input = RemoteInput.Builder(KEY_REPLY).setLabel(context.getString(R.string.hs_beacon_reply)).build()
        return NotificationCompat.Action.Builder(R.drawable.notification_icon_barbell, context.getString(R.string.hs_beacon_reply), reply)
            .addRemoteInput(input)
            .build()
    }

    fun post(context: Context, notificationId: Int, builder: NotificationCompat.Builder) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            @Suppress("MissingPermission")
            NotificationManagerCompat.from(context).notify(notificationId, builder.build())
        }
    }
}
