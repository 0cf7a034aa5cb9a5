package app.notify

import android.app.Activity
import android.content.Context
import notification.NotificationType

/**
 * Shows the app's push notifications and keeps the per-tag counts of grouped ones.
 */
interface Notifier {
    fun showNotification(type: NotificationType, message: String, channelId: Int, parentPostId: Int, childPostId: Int)

    fun sendNotification(type: NotificationType, data: Map<String, String>, channelId: Int, parentPostId: Int, childPostId: Int)

    fun resetTagCount(context: Context, tag: String)

    fun clearAllTagCounts(context: Context)

    /**
     * The activity feed is on screen: the notifications it lists are cleared from the shade.
     */
    fun register(activity: Activity)
}
