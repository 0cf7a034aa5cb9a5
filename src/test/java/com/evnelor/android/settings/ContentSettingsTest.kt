package com.evnelor.android.settings

import android.widget.CompoundButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.account.AccountTestApp
import com.evnelor.android.account.idleUntil
import com.evnelor.android.account.signInAsAnna
import com.evnelor.android.settings.contentsettings.ContentSettingsActivity
import com.evnelor.android.settings.contentsettings.ContentSettingsItemView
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
 * Content settings (N5), opened as the settings hub opens them (openProfile): the screen shows the
 * user's default feed, and turning off "hide sensitive content" allows it on the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class ContentSettingsTest {

    @Before
    fun signIn() {
        StubServer.start()
        signInAsAnna(ApplicationProvider.getApplicationContext())
    }

    private fun serverSetting(name: String) =
        StubServer.get().state().users[1]!!.extra.getAsJsonObject("metainfo").get(name).asBoolean

    @Test
    fun turningOffHideSensitiveContentAllowsItOnTheServer() {
        val activity = Robolectric.buildActivity(ContentSettingsActivity::class.java).setup().get()
        val ageRestricted = activity.findViewById<ContentSettingsItemView>(R.id.ageRestrictedItemView)
        val switch = ageRestricted.findViewById<CompoundButton>(R.id.switchView)
        idleUntil { activity.findViewById<TextView>(R.id.currentFeedLabel).text.isNotEmpty() }
        assertEquals("Timeline", activity.findViewById<TextView>(R.id.currentFeedLabel).text.toString())
        assertTrue(switch.isChecked)

        ageRestricted.findViewById<android.view.View>(R.id.switchOverlayView).performClick()

        idleUntil { serverSetting("age_restricted_allow") }
    }
}
