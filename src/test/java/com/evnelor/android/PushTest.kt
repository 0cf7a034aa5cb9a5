package com.evnelor.android

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.account.startFacebookSdk
import com.evnelor.android.ui.MainActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.messaging.RemoteMessage
import notification.NotificationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Pushes as the messaging library hands them to the app's service (FcmListeningService), which
 * passes them on to FcmWorker through WorkManager: a like of the user's item shows on the social
 * channel (105) and is counted until it is dismissed (M2). A comment push, as the worker hands it
 * to the app's notifier, opens the main screen, whose in-app card shows it (M4,
 * MainPresenter.handleNotificationExtras).
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: App get() = ApplicationProvider.getApplicationContext()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private val tagCounts get() = app.getSharedPreferences("NOTIFICATIONS_TAGS_COUNT", Context.MODE_PRIVATE)

    @Before
    fun signedIn() {
        StubServer.start()
        startFacebookSdk()
        signIn()
    }

    /** What FcmWorker hands a comment push carrying its text to (sendNotification). */
    private val notifier get() = app.notificationManager

    @Test
    fun aLikePushShowsOnTheSocialChannelAndIsCountedUntilDismissed() {
        // The messaging library builds the message from the push's extras and calls the service
        val push = bundleOf("from" to "stand-in-sender", "type" to "like", "coub" to "104",
            "alert" to "Boris Plays liked your video")
        Robolectric.buildService(FcmListeningService::class.java).create().get().onMessageReceived(RemoteMessage(push))

        idleUntil { notifications.isNotEmpty() }
        val shown = notifications.single()
        assertEquals("105", shown.channelId)
        assertEquals("Boris Plays liked your video", shown.extras.getString("android.text"))
        assertEquals(1, tagCounts.getInt("like:104", 0))

        shown.deleteIntent.send()
        idleUntil { !tagCounts.contains("like:104") }
    }

    @Test
    fun aCommentPushOpensTheMainScreenWithItsCard() {
        notifier.sendNotification(NotificationType.new_coub_comment, mapOf("type" to "new_coub_comment",
            "coub" to "104", "sender" to "Boris Plays", "avatar_url" to "https://img.example/boris.png",
            "comment" to "What a ride!"), 104, 11, -2)

        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()

        val card = main.findViewById<LinearLayout>(R.id.bottom_sheet)
        idleUntil { BottomSheetBehavior.from<View>(card).state == BottomSheetBehavior.STATE_EXPANDED }
        assertEquals("commented on your video", card.findViewById<TextView>(R.id.titleLabel).text.toString())
        assertEquals("What a ride!", card.findViewById<TextView>(R.id.descriptionLabel).text.toString())
        assertFalse(notifications.any { it.channelId == "109" })
    }
}
