/*
 * Opens ContentSettingsActivity from the settings list's Content settings row after a fresh server
 * start and sign-in, and checks it against server user 1's metainfo JSON. Switches are toggled
 * through their overlay view. The default-feed choice is a Compose sheet, so the empty compose
 * rule lets the tests advance its clock and find its nodes by text or content description.
 */
package com.evnelor.android.settings

import android.widget.CompoundButton
import android.widget.TextView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.evnelor.android.R
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import com.evnelor.android.settings.contentsettings.ContentSettingsActivity
import com.evnelor.android.settings.contentsettings.ContentSettingsItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import com.evnelor.android.account.list
import com.evnelor.android.account.next
import com.evnelor.android.account.openSettings
import com.evnelor.android.account.row
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * Content settings, opened as the settings hub opens them (openProfile): the screen shows the
 * user's default feed, and turning off "hide sensitive content" allows it on the server.
 */
@RunWith(RobolectricTestRunner::class)
class ContentSettingsTest {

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

    private fun open(): ContentSettingsActivity {
        val settings = openSettings()
        // The row is found by its title in the settings list, and next takes the activity its
        // click started.
        settings.window.decorView.list().row("Content settings").performClick()
        return next(settings, ContentSettingsActivity::class.java)
    }

    private fun serverSetting(name: String) =
        StubServer.get().state().users[1]!!.extra.getAsJsonObject("metainfo").get(name).asBoolean

    @After
    fun close() = closeScreens()

    /** Runs the feed choice sheet's Compose frames on the test's clock. */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun turningOffHideSensitiveContentAllowsItOnTheServer() {
        val activity = open()
        val ageRestricted = activity.findViewById<ContentSettingsItemView>(R.id.ageRestrictedItemView)
        val switch = ageRestricted.findViewById<CompoundButton>(R.id.switchView)
        // The feed label is filled once the screen has loaded, so the checks wait for it.
        idleUntil { activity.findViewById<TextView>(R.id.currentFeedLabel).text.isNotEmpty() }
        assertEquals("Timeline", activity.findViewById<TextView>(R.id.currentFeedLabel).text.toString())
        // Checked means sensitive content is hidden.
        assertTrue(switch.isChecked)

        // The click goes to the overlay view laid over the switch, not to the switch itself.
        ageRestricted.findViewById<android.view.View>(R.id.switchOverlayView).performClick()

        // Turning the switch off must set the server's allow flag to true.
        idleUntil { serverSetting("age_restricted_allow") }
    }

    @Test
    fun aDefaultFeedTheServerRefusesIsNotShown() {
        val activity = open()
        val label = activity.findViewById<TextView>(R.id.currentFeedLabel)
        idleUntil { label.text.isNotEmpty() }
        // The server no longer takes this session's changes.
        StubServer.get().state().users[1]!!.token = "expired"

        // Opens the feed choice sheet; a second on the Compose clock lets it appear before a
        // choice is clicked.
        activity.findViewById<android.view.View>(R.id.feedDefaultLayout).performClick()
        compose.mainClock.advanceTimeBy(1000)
        compose.onNodeWithText("Hot").performClick()

        // The error is shown and the label goes back to the stored feed.
        idleUntil { ShadowToast.getLatestToast() != null }
        // The label must return to the feed the server still holds.
        idleUntil { label.text.toString() == "Timeline" }
    }

    @Test
    fun aTapOutsideTheFeedChoiceSheetClosesItAndItOpensAgain() {
        val activity = open()
        idleUntil { activity.findViewById<TextView>(R.id.currentFeedLabel).text.isNotEmpty() }
        activity.findViewById<android.view.View>(R.id.feedDefaultLayout).performClick()
        compose.mainClock.advanceTimeBy(1000)
        // The node described as Close sheet exists exactly while the sheet is open.
        compose.onNodeWithContentDescription("Close sheet").assertExists()

        // A tap on the dimmed screen above the sheet
        compose.onNodeWithContentDescription("Close sheet").performTouchInput { click(Offset(centerX, 1f)) }
        // Gives the sheet a second on the Compose clock to close before checking it has gone.
        compose.mainClock.advanceTimeBy(1000)
        compose.onNodeWithContentDescription("Close sheet").assertDoesNotExist()

        // Opening it again after a dismissal must work.
        activity.findViewById<android.view.View>(R.id.feedDefaultLayout).performClick()
        compose.mainClock.advanceTimeBy(1000)
        compose.onNodeWithContentDescription("Close sheet").assertExists()
    }
}
