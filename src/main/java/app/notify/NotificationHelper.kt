/*
 * Builds and posts the app's system notifications: server-driven ones described by
 * NotificationType, and upload results, which show as an in-app popup instead when the app is in
 * the foreground. showNotification keeps a per-tag counter in shared preferences through
 * incrementTagCount, so repeated likes or reposts on one tag add a group summary. Grouped types
 * first load the channel and its avatar through Rx before posting. resetTagCount,
 * clearAllTagCounts and register reset the counters, and register also cancels everything shown.
 * sendNotification posts nothing and fires the type's content intent directly.
 */
package app.notify

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import app.analytics.Analytics
import app.analytics.EventParams
import app.popup2.Popup
import app.resources2.CurrentActivity
import app.upload.UploadNotifier
import com.bumptech.glide.Glide
import com.evnelor.android.App
import com.evnelor.android.R
import com.evnelor.android.editor.presentation.EditorActivity
import com.evnelor.android.ui.MainActivity
import com.evnelor.android.utils.NotificationDismissedReceiver
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.repository.ChannelsRepository
import com.evnelor.core.service.AssignSchedulers
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Random
import notification.NotificationType

class NotificationHelper(
    private val context:Context,
    private val channelsRepository: ChannelsRepository
):
    Notifier, UploadNotifier {

        companion object {
            /**
             * Name of the shared-preferences file holding one counter per notification tag.
             */
            private const val NOTIFICATIONS_TAGS_COUNT_KEY = "NOTIFICATIONS_TAGS_COUNT"
            private const val GROUP_KEY_LIKES = "com.evnelor.android.GROUP_LIKES"
            private const val GROUP_KEY_REPOSTS = "com.evnelor.android.GROUP_REPOSTS"
            private const val ERROR_UPLOAD_NOTIFICATION_TAG = "com.evnelor.android.tag.ERROR_UPLOAD_NOTIFICATION"
            private const val UPLOAD_NOTIFICATION_TAG = "com.evnelor.android.tag.UPLOAD_NOTIFICATION"
            /**
             * Channel id string used for upload result notifications.
             */
            private const val COUB_UPLOADED_NOTIFICATION_CHANNEL = "104"
        }

    fun getString2(resId: Int):String{
        return this.context.getString(resId)
    }

    override fun showNotification(type:NotificationType,message:String,channelId:Int,parentPostId:Int,childPostId:Int){

        // Everything runs inside this try, so a failure while building or posting is only printed,
        // and the notification and its analytics event are lost.
        try {

            // The tag is both the notify tag and the counter key, so notifications sharing it
            // share one count.
            val tag = type.tag(channelId, parentPostId)
            // This random value serves as the notification id and as the dismiss broadcast's
            // request code. Each notification therefore posts separately instead of replacing one
            // with the same tag, and it gets its own PendingIntent.
            val requestCode = random.nextInt()

            // tagCount is the count before this notification: the first of a tag gets 0 (as do
            // uncounted types), the second 1, the third 2.
            val tagCount = incrementTagCount(this.context,tag,type.shouldCount())
            val smallIcon = type.smallIcon()
            val notificationChannel = type.notificationChannelId().toString()
            val contentIntent = buildPendingIntent(this.context,type, emptyMap(),channelId,parentPostId,childPostId,tagCount,tag)
            val deleteIntent = createDismissIntent(this.context, requestCode, type.name, tag)


            val notificationBuilder = NotificationCompat.Builder(this.context, notificationChannel)
                .setSmallIcon(smallIcon)
                .setContentTitle(getString2(R.string.app_name))
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
            if (type.isHighPriority()) {
                notificationBuilder.setDefaults(7)
            }

            when (type) {
                // Likes and reposts join their own groups so the summary posted below can gather
                // them.
                NotificationType.like -> notificationBuilder.setGroup(GROUP_KEY_LIKES)
                NotificationType.recoub -> notificationBuilder.setGroup(GROUP_KEY_REPOSTS)
                else -> {}
            }

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Grouped types post asynchronously once the avatar arrives, or without a large icon
            // on error. The summary below can therefore appear before this child does.
            if(type.isGrouped()){
               this.channelsRepository.getChannel(parentPostId).switchMap {
                   loadChannelAvatar(it)
               }.compose(AssignSchedulers<Bitmap>()).subscribeBy(
                                   onError = {
                                       it.printStackTrace()
                                       notificationManager.notify(tag, requestCode, notificationBuilder.build())
                                   },
                                   onNext = { notificationBuilder.setLargeIcon(it)
                                       notificationManager.notify(tag, requestCode, notificationBuilder.build()) }
                               )

            }else{
                notificationManager.notify(tag, requestCode, notificationBuilder.build())
            }
            // With counts starting at 0, the summary is posted from the third like or repost of
            // one tag onward.
            if (tagCount > 1 && listOf(NotificationType.like, NotificationType.recoub).contains(type)) {
                val summaryNotificationTitle = if (type == NotificationType.like)
                    "$tagCount people liked your coub"
                else
                    "$tagCount people reposted your coub"

                // Posting under the same tag and summary id as an earlier summary replaces it
                // instead of stacking a new one.
                val summaryNotificationId: Int = type.summaryId()


                val summaryNotificationBuilder = NotificationCompat.Builder(context, notificationChannel)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(getString2(R.string.app_name))
                    .setAutoCancel(true)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(summaryNotificationTitle)
                    .setGroupSummary(true)

                if (type == NotificationType.like) {
                    summaryNotificationBuilder.setGroup(GROUP_KEY_LIKES)
                } else
                    summaryNotificationBuilder.setGroup(GROUP_KEY_REPOSTS)
                notificationManager.notify(tag, summaryNotificationId, summaryNotificationBuilder.build())


            }


            // For grouped types this is logged before the asynchronous post has happened.
            Analytics.logEvent("notification_shown", EventParams.builder()
                .putString("type", type.name)
                .build())
        }catch (ex:Exception){
            ex.printStackTrace()
        }

    }

    /**
     * Forwards every argument to the type's getPendingIntent, adding null as the final argument.
     */
    fun buildPendingIntent(context:Context,type:NotificationType,data: Map<String, String>,parentPostId:Int,objId:Int,childPostId:Int,messageCount:Int,tag:String):PendingIntent
    {
        return type.getPendingIntent(context,data,parentPostId,objId,childPostId,messageCount,tag,null)
    }

    /**
     * PendingIntents whose intents differ only in extras count as the same one. The
     * per-notification request code keeps each dismiss intent's tag and type extras apart.
     */
    fun createDismissIntent(context: Context,requestCode:Int,typeName: String, tag: String): PendingIntent {
        val dismissIntent = Intent(context, NotificationDismissedReceiver::class.java)
        dismissIntent.putExtra("com.evnelor.android.EXTRA_TAG", tag)
        dismissIntent.putExtra("com.evnelor.android.EXTRA_NOTIFICATION_TYPE", typeName)
        return PendingIntent.getBroadcast(
            context.applicationContext, requestCode, dismissIntent, PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * An empty tag is ignored. Otherwise, removing the key makes the next incrementTagCount for
     * that tag start again from 0.
     */
    override fun resetTagCount(context: Context, tag: String) {
        if (!TextUtils.isEmpty(tag)) {
            val preferences: SharedPreferences = context.getSharedPreferences(
                NOTIFICATIONS_TAGS_COUNT_KEY,
                Context.MODE_PRIVATE
            )
            preferences.edit().remove(tag).apply()
        }
    }

    /**
     * Error and success use different tags with the fixed id 100, so a new result replaces only
     * the previous result of the same kind.
     */
    override fun showUploadNotification(intent: Intent, isError: Boolean) {
        val title: String
        val message: String
        val tag: String
        if (isError) {
            title = getString2(R.string.video_not_uploaded_title)
            message = getString2(R.string.video_not_uploaded_description)
            tag = ERROR_UPLOAD_NOTIFICATION_TAG
        } else {
            title = getString2(R.string.video_uploaded_title)
            message = getString2(R.string.video_uploaded_description)
            tag = UPLOAD_NOTIFICATION_TAG
        }


        // In the foreground a popup replaces the system notification, except while EditorActivity
        // is current, when nothing is shown.
        if (context is App && context.isResumed()) {
            val currentActivity: Activity? = CurrentActivity.getActivity()
            if (currentActivity is EditorActivity) {
                return
            }



            Popup.showPopup(
                currentActivity!!,
                Popup(
                    if (isError) R.drawable.ic_popup_error else R.drawable.ic_popup_coub_uploaded,
                    title = title, message = message,
                    intent = intent
                )
            )

            return
        }

        // MainActivity sits under the target intent, so backing out of it lands on the main
        // screen. FLAG_CANCEL_CURRENT with request code 0 discards any pending intent made earlier
        // here.
        val pendingIntent = TaskStackBuilder.create(context)
            .addNextIntent(Intent(context, MainActivity::class.java))
            .addNextIntent(intent)
            .getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notification = NotificationCompat.Builder(context, COUB_UPLOADED_NOTIFICATION_CHANNEL)
            .setSmallIcon(R.drawable.ic_stat_coub)
            .setContentTitle(title)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setContentText(message)
            .setDefaults(7)
            .setContentIntent(pendingIntent)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(tag, 100, notification)
    }

    /**
     * Empties the whole counter file, so every tag's next count starts at 0.
     */
    override fun clearAllTagCounts(context: Context) {
        context.getSharedPreferences(NOTIFICATIONS_TAGS_COUNT_KEY, Context.MODE_PRIVATE).edit().clear().apply()
    }

    /**
     * Removes every notification the app has posted and resets all counters, so summaries start
     * over.
     */
    override fun register(activity: Activity) {
        NotificationManagerCompat.from(activity).cancelAll()
        clearAllTagCounts(activity)
    }




    /**
     * Returns the stored value before incrementing, e.g. a stored 2 returns 2 and saves 3.
     * Uncounted types and empty tags return 0 and write nothing. apply() writes to disk later but
     * updates the in-memory value at once, so back-to-back calls see the new count.
     */
    fun incrementTagCount(context: Context, tag: String, shouldCount: Boolean): Int {
        val result: Int
        if (!shouldCount || tag.length <= 0) {
            result = 0
        } else {
            val preferences = context.getSharedPreferences(NOTIFICATIONS_TAGS_COUNT_KEY, Context.MODE_PRIVATE)
            result = preferences.getInt(tag, 0)
            preferences.edit().putInt(tag, result + 1).apply()
        }
        return result
    }


    /**
     * Supplies the notification ids and request codes in showNotification.
     */
    val random = Random()

    /**
     * Glide's submit().get() blocks inside fromCallable, which is why it is subscribed on the io
     * scheduler. The URL is requested at the platform's large-icon size, and a failed load
     * surfaces as onError, so showNotification posts without an icon.
     */
    fun loadChannelAvatar(channel: ChannelVO): Observable<Bitmap> {
        return Observable.fromCallable {
            val resources = context.resources
            val height: Int =
                resources.getDimension(android.R.dimen.notification_large_icon_height).toInt()
            val width: Int =
                resources.getDimension(android.R.dimen.notification_large_icon_width).toInt()
            Glide.with(App.appContext)
                .asBitmap().load(channel.avatarVersions.getUrl(width, height)).submit()
                .get()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Builds the type's pending intent with a count of 1 and an empty tag, then sends it at once,
     * so whatever it targets starts without any notification. Unlike in showNotification, an
     * exception from send() is not caught here.
     */
    override fun sendNotification(
        type: NotificationType, data: Map<String, String>,
        channelId: Int,
        parentPostId:Int,
        childPostId:Int
    ) {

        buildPendingIntent(context,type,data,channelId,parentPostId,childPostId,1,"").send()


    }
}
