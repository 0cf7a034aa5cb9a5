package com.evnelor.android

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.account.startFacebookSdk
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * A push as the messaging library hands it to the app's service: it builds the message from the
 * push's extras and calls the service's onMessageReceived.
 */
fun push(vararg data: Pair<String, String>) {
    val message = RemoteMessage(bundleOf("from" to "stand-in-sender", *data))
    Robolectric.buildService(FcmListeningService::class.java).create().get().onMessageReceived(message)
}

/** The notifications the app has posted and not cancelled. */
fun shownNotifications(): List<Notification> {
    val app: App = ApplicationProvider.getApplicationContext()
    return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
}

/**
 * A push as the messaging library hands it to the app's service (FcmListeningService), which
 * passes it on to FcmWorker through WorkManager: a like of the user's item shows on the social
 * channel (105) and is counted until it is dismissed. One push test a class: WorkManager is
 * set up once a process, with the first test's App.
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
    private val tagCounts get() = app.getSharedPreferences("NOTIFICATIONS_TAGS_COUNT", Context.MODE_PRIVATE)

    @Before
    fun signedIn() {
        StubServer.start()
        startFacebookSdk()
        signIn()
    }

    @Test
    fun aLikePushShowsOnTheSocialChannelAndIsCountedUntilDismissed() {
        push("type" to "like", "coub" to "104", "alert" to "Boris Plays liked your video")

        idleUntil { shownNotifications().isNotEmpty() }
        val shown = shownNotifications().single()
        assertEquals("105", shown.channelId)
        assertEquals("Boris Plays liked your video", shown.extras.getString("android.text"))
        assertEquals(1, tagCounts.getInt("like:104", 0))

        shown.deleteIntent.send()
        idleUntil { !tagCounts.contains("like:104") }
    }
}
