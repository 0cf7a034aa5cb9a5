package com.evnelor.android

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.account.startFacebookSdk
import com.evnelor.android.ui.MainActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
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
 * A comment push carrying its text, handed to the app's service as the messaging library does
 * (push, beside PushTest: WorkManager is set up once a process): FcmWorker opens the main screen
 * with it, whose in-app card shows it (MainPresenter.handleNotificationExtras) and no system
 * notification is posted.
 */
@RunWith(RobolectricTestRunner::class)
class CommentPushTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: App get() = ApplicationProvider.getApplicationContext()

    @Before
    fun signedIn() {
        StubServer.start()
        startFacebookSdk()
        signIn()
    }

    @Test
    fun aCommentPushOpensTheMainScreenWithItsCard() {
        push("type" to "new_coub_comment", "coub" to "104", "sender" to "Boris Plays",
            "avatar_url" to "https://img.example/boris.png", "comment" to "What a ride!")

        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()

        val card = main.findViewById<LinearLayout>(R.id.bottom_sheet)
        idleUntil { BottomSheetBehavior.from<View>(card).state == BottomSheetBehavior.STATE_EXPANDED }
        assertEquals("commented on your video", card.findViewById<TextView>(R.id.titleLabel).text.toString())
        assertEquals("What a ride!", card.findViewById<TextView>(R.id.descriptionLabel).text.toString())
        assertFalse(shownNotifications().any { it.channelId == "109" })
    }
}
