package com.evnelor.android.settings

import android.widget.CompoundButton
import android.widget.TextView
import com.evnelor.android.R
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import com.evnelor.android.settings.contentsettings.ContentSettingsActivity
import com.evnelor.android.settings.contentsettings.ContentSettingsItemView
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
 * Content settings (N5), opened as the settings hub opens them (openProfile): the screen shows the
 * user's default feed, and turning off "hide sensitive content" allows it on the server.
 */
@RunWith(RobolectricTestRunner::class)
class ContentSettingsTest {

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

    private fun open(): ContentSettingsActivity {
        val settings = openSettings()
        settings.window.decorView.list().row("Content settings").performClick()
        return next(settings, ContentSettingsActivity::class.java)
    }

    private fun serverSetting(name: String) =
        StubServer.get().state().users[1]!!.extra.getAsJsonObject("metainfo").get(name).asBoolean

    @After
    fun close() = closeScreens()

    @Test
    fun turningOffHideSensitiveContentAllowsItOnTheServer() {
        val activity = open()
        val ageRestricted = activity.findViewById<ContentSettingsItemView>(R.id.ageRestrictedItemView)
        val switch = ageRestricted.findViewById<CompoundButton>(R.id.switchView)
        idleUntil { activity.findViewById<TextView>(R.id.currentFeedLabel).text.isNotEmpty() }
        assertEquals("Timeline", activity.findViewById<TextView>(R.id.currentFeedLabel).text.toString())
        assertTrue(switch.isChecked)

        ageRestricted.findViewById<android.view.View>(R.id.switchOverlayView).performClick()

        idleUntil { serverSetting("age_restricted_allow") }
    }
}
