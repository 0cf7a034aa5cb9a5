/*
 * Checks the settings list a signed-in user sees and where three of its rows lead. The test opens
 * the screen with openSettings and reads the title of every attached row, in order, through the
 * titles helper. It compares those titles with the expected list, then clicks rows one after
 * another and checks each screen they start.
 */
package com.evnelor.android.settings

import com.evnelor.android.account.laidOut
import com.evnelor.android.account.list
import com.evnelor.android.account.next
import com.evnelor.android.account.openSettings
import com.evnelor.android.account.row
import com.evnelor.android.account.started
import com.evnelor.android.accountSettings.AccountSettingsActivity
import com.evnelor.android.channelProfile.ProfileActivity
import com.evnelor.android.settings.notification.NotificationSettingsActivity
import com.evnelor.android.signIn
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * The settings hub as the drawer opens it from the main screen: the signed-in user sees the
 * account items, her own channels and log out; each item opens its screen.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsHubTest {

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

    /**
     * Reads only the child views currently attached, so rows scrolled off screen are missing; each
     * title comes from titleLabel, else titleTextView, else an empty string.
     */
    private fun RecyclerView.titles(): List<String> = (0 until childCount).map { i ->
        val row = getChildAt(i)
        row.findViewById<TextView>(com.evnelor.android.R.id.titleLabel)?.text?.toString()
            ?: row.findViewById<TextView>(com.evnelor.android.R.id.titleTextView)?.text?.toString()
            ?: ""
    }

    @After
    fun close() = closeScreens()

    @Test
    fun signedInUserSeesHerItemsAndChannelsAndOpensTheirScreens() {
        val settings = openSettings()
        val list = settings.window.decorView.list().laidOut()

        // The two empty strings are rows with neither title view; the user's channel rows sit
        // between them.
        assertEquals(
            listOf("Account settings", "Notifications", "Report a problem", "Content settings", "Appearance",
                "Clear cache", "", "Anna's loops", "Cats of Anna", "", "Terms and conditions", "Log out"),
            list.titles()
        )

        list.row("Account settings").performClick()
        next(settings, AccountSettingsActivity::class.java)
        list.row("Notifications").performClick()
        next(settings, NotificationSettingsActivity::class.java)
        // An own channel's row opens the profile screen in edit mode, which the arg_edit_mode
        // check below confirms.
        list.row("Anna's loops").performClick()
        val channel = started(settings, ProfileActivity::class.java)
        assertTrue(channel.getBooleanExtra("arg_edit_mode", false))
    }
}
