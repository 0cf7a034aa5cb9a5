/*
 * Turns an incoming push message into a system notification. The method a reads the push Intent
 * out of the job's bundle under extraKey; only message-type pushes with non-empty extras reach
 * handleExtras, which resolves the target id, channel id and notification type. When the type
 * needs a channel and the push has a target but no channel, the coub is fetched first and the
 * notification is posted from that callback. showNotification builds the text, intents and
 * defaults. It then posts at once, or hands posting to BitmapNotifier once the avatar loads, and
 * logs an analytics event.
 */
package com.evnelor.android

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evnelor.core.model.CoubVO
import com.evnelor.core.service.CoubService
import com.firebase.jobdispatcher.JobService
import com.google.android.gms.gcm.GoogleCloudMessaging
import unnamed.Analytics
import unnamed.AnalyticsEventBuilder
import unnamed.AvatarLoader
import unnamed.IntParser
import unnamed.NotificationType
import unnamed.PushNotificationHandler
import unnamed.PushTagHandler
import unnamed.ServiceSubscriber
import unnamed.bbp
import unnamed.fy

internal class GcmIntentService : JobService() {
    /**
     * Set in onCreate; the non-null assertions in showNotification depend on onCreate having run
     * first.
     */
    private var notifier: PushTagHandler? = null

    override fun onCreate() {
        super.onCreate()
        notifier = PushNotificationHandler()
    }

    override fun a(job: bbp?): Boolean {
        if (job != null && job.b() != null) {
            handleIntent(job.b()!!.getParcelable(extraKey))
        }
        return false
    }

    override fun b(job: bbp): Boolean {
        return false
    }

    private fun handleIntent(intent: Intent?) {
        val extras = intent!!.extras
        val messageType = GoogleCloudMessaging.getInstance(this).getMessageType(intent)
        // Pushes with no extras, or of any other GCM message type such as deleted-message notices,
        // are ignored.
        if (extras != null && !extras.isEmpty) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE == messageType) {
                handleExtras(extras)
            }
        }
    }

    private fun handleExtras(extras: Bundle) {
        // Falls back to defaultId when the push names no target, which later decides whether a
        // coub lookup is possible.
        val coubId = resolveTargetId(extras)
        // A missing channel key passes defaultId's text to the parser, so the later defaultId
        // comparison can detect it.
        val channelId = IntParser.parse(extras.getString("channel", defaultId.toString()))!!

        val type = extras.getString("type", "")
        // An empty or unrecognised type makes valueOf throw, and the whole push is dropped with
        // nothing shown.
        val notificationType = try {
            NotificationType.valueOf(type)
        } catch (e: IllegalArgumentException) {
            return
        }

        val text = extras.getString("alert", notificationType.defaultAlert(this))

        // No channel id in the push: load the coub to find its channel
        if (notificationType.needsChannel() && coubId != defaultId && channelId == defaultId) {
            // The fetched coub's own id and channel id replace the push values; nothing is shown
            // unless onNext is delivered.
            CoubService.getInstance(this).getCoub(coubId).b(object : ServiceSubscriber<CoubVO>() {
                override fun onNext(coubVO: CoubVO) {
                    showNotification(notificationType, text, coubVO.id, coubVO.channel.id)
                }
            })
        } else {
            showNotification(notificationType, text, coubId, channelId)
        }
    }

    /**
     * Keys are checked in a fixed order and the first present wins: extras with timeline=5 and
     * hot=9 resolve to 5. No key gives defaultId.
     */
    private fun resolveTargetId(extras: Bundle): Int {
        return when {
            extras.containsKey("coub") -> IntParser.parse(extras.getString("coub", defaultId.toString()))!!
            extras.containsKey("timeline") -> IntParser.parse(extras.getString("timeline", defaultId.toString()))!!
            extras.containsKey("featured") -> IntParser.parse(extras.getString("featured", defaultId.toString()))!!
            extras.containsKey("hot") -> IntParser.parse(extras.getString("hot", defaultId.toString()))!!
            else -> defaultId
        }
    }

    private fun showNotification(
            notificationType: NotificationType,
            text: String,
            targetId: Int,
            channelId: Int
    ) {
        try {

            // NotificationManager treats tag plus id as one slot, so a later push producing the
            // same pair replaces the shown notification.
            val tag = notificationType.tag(targetId, channelId)
            val notificationId = notificationType.notificationId()

            val channelsWithSameThread = notifier!!.countOthers(this, tag, notificationType.group())
            // With text "New like" and a count of 3 this gives "New like with other 3"; a count of
            // 0 leaves the text as is.
            val notificationText = "$text${if (channelsWithSameThread == 0) "" else " " + "with other $channelsWithSameThread"}"

            val builder = fy.c(this)
                    .a(notificationType.iconRes())
                    .a(getString(R.string.app_name))
                    .a(true)
                    .a(fy.b().a(notificationText))
                    .b(notificationText)
                    .a(notifier!!.contentIntent(this, notificationType, targetId, channelId, channelsWithSameThread, tag))
                    .b(notifier!!.deleteIntent(this, notificationId, notificationType.name, tag))

            // The three default flags are OR-ed into one bit mask.
            if (notificationType.withDefaults()) {
                builder.b(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
            }

            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Posting is deferred to the avatar callback, so the analytics event below is logged
            // before that notification actually appears.
            if (notificationType.hasLargeIcon()) {
                AvatarLoader.load(channelId, BitmapNotifier(builder, manager, tag, notificationId))
            } else {
                manager.notify(tag, notificationId, builder.a())
            }

            Analytics.logEvent("notification_shown", AnalyticsEventBuilder.create().putString("type", notificationType.name).build())

        } catch (e: Exception) {
            // Any failure while building or posting is printed and swallowed, and the analytics
            // event is then skipped.
            e.printStackTrace()
        }

    }

    companion object {
        // Marks an id that the push did not carry
        @JvmField
        var defaultId = -2
        /**
         * Bundle key under which the job carries the push Intent, read in a.
         */
        val extraKey = "extra_intent"
    }
}
