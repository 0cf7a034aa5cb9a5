package com.evnelor.android.settings

import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.account.AccountTestApp
import com.evnelor.android.account.idleUntil
import com.evnelor.android.account.signInAsAnna
import com.evnelor.android.settings.contentsettings.ContentSettingsItemView
import com.evnelor.android.settings.notification.NotificationSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * Notification settings (M5), opened as the settings hub opens them (openLikes): a switch sends
 * the new setting to the server, which then holds it, and the screen keeps the switch as set.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class NotificationSettingsTest {

    @Before
    fun signIn() {
        StubServer.start()
        signInAsAnna(ApplicationProvider.getApplicationContext())
    }

    private fun serverSetting(name: String) =
        StubServer.get().state().users[1]!!.extra.getAsJsonObject("metainfo").get(name)?.asBoolean

    @Test
    fun turningOnNewCommentPushesIsStoredOnTheServer() {
        val activity = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        val newComments = activity.findViewById<ContentSettingsItemView>(R.id.newCommentsItemView)
        val switch = newComments.findViewById<android.widget.CompoundButton>(R.id.switchView)
        idleUntil { true }
        assertEquals(false, switch.isChecked)

        newComments.findViewById<android.view.View>(R.id.switchOverlayView).performClick()

        idleUntil { serverSetting("new_coub_comment_app_push") == true }
        idleUntil { switch.isChecked }
        assertTrue(serverSetting("new_reply_to_comment_app_push") == null)
    }
}
