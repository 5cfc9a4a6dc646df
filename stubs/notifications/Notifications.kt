// The help-desk SDK's other package for its notification displayers (see chat/notification and app/notification).
package notifications

typealias ChatNotificationDisplayer = chat.notification.ChatNotificationDisplayer
typealias NotificationDisplayer = app.notification.NotificationDisplayer
