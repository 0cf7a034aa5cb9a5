/*
 * Opens NotificationSettingsActivity from the settings list's Notifications row after a fresh
 * server start and sign-in. It toggles the new comments switch through its overlay and polls
 * server user 1's metainfo until the setting arrives. serverSetting gives null for a key the
 * metainfo does not hold, which the last check uses to show the reply setting was not written.
 */
package com.evnelor.android.settings

import com.evnelor.android.R
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import com.evnelor.android.settings.contentsettings.ContentSettingsItemView
import com.evnelor.android.settings.notification.NotificationSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import com.evnelor.android.account.list
import com.evnelor.android.account.next
import com.evnelor.android.account.openSettings
import com.evnelor.android.account.row
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * Notification settings, opened as the settings hub opens them (openLikes): a switch sends
 * the new setting to the server, which then holds it, and the screen keeps the switch as set.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    /**
     * Starts the server once for the class; signedIn starts it again and signs in before each
     * test.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    @Before
    fun signedIn() {
        StubServer.start()
        signIn()
    }

    private fun open(): NotificationSettingsActivity {
        val settings = openSettings()
        settings.window.decorView.list().row("Notifications").performClick()
        // The row is found by its title in the settings list, and next takes the activity its
        // click started.
        return next(settings, NotificationSettingsActivity::class.java)
    }

    private fun serverSetting(name: String) =
        StubServer.get().state().users[1]!!.extra.getAsJsonObject("metainfo").get(name)?.asBoolean

    @After
    fun close() = closeScreens()

    @Test
    fun turningOnNewCommentPushesIsStoredOnTheServer() {
        val activity = open()
        val newComments = activity.findViewById<ContentSettingsItemView>(R.id.newCommentsItemView)
        val switch = newComments.findViewById<android.widget.CompoundButton>(R.id.switchView)
        idleUntil { true }
        // The switch starts off for this user.
        assertEquals(false, switch.isChecked)

        // The click goes to the overlay view laid over the switch.
        newComments.findViewById<android.view.View>(R.id.switchOverlayView).performClick()

        // Waits for the server to hold the setting as true before checking the switch.
        idleUntil { serverSetting("new_coub_comment_app_push") == true }
        // The switch must stay on after the server has taken the change.
        idleUntil { switch.isChecked }
        // Only the toggled key is written; the reply key is still absent.
        assertTrue(serverSetting("new_reply_to_comment_app_push") == null)
    }
}
