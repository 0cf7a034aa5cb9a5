package com.evnelor.android.channelProfile

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.resources2.NavigationDelegate
import com.evnelor.android.R
import com.evnelor.android.App
import com.evnelor.android.items.signIn
import com.evnelor.android.items.ItemsTestApp.Companion.idleUntil
import com.evnelor.core.service.CoubService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * A channel's profile as the navigator opens it (D1) and its notification bell (D3), against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ChannelProfileTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: App = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        CoubService.getInstance(app)
        signIn(app)
    }

    private fun openProfile(channelId: Int): ProfileActivity {
        val intent = NavigationDelegate.requireInstance().createCoubIntent(app, channelId, "test")
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().visible().get()
        idleUntil { profile.findViewById<TextView>(R.id.nameLabel)?.text?.isNotEmpty() == true }
        return profile
    }

    @Test
    fun profileShowsTheChannel() {
        val profile = openProfile(21)
        assertEquals("Boris Plays", profile.findViewById<TextView>(R.id.nameLabel).text.toString())
    }

    @Test
    fun bellSubscribesToTheChannelsNotifications() {
        val server = StubServer.get().state()
        val profile = openProfile(21)
        assertFalse(server.channel(21).notifiedUsers.contains(server.sessionUser().id))
        profile.findViewById<View>(R.id.subscribeButton).performClick()
        idleUntil { server.channel(21).notifiedUsers.contains(server.sessionUser().id) }
    }
}
