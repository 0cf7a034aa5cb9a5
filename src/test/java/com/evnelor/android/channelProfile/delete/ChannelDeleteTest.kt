package com.evnelor.android.channelProfile.delete

import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.items.HostActivity
import com.evnelor.android.items.ItemsTestApp
import com.evnelor.android.items.ItemsTestApp.Companion.idleUntil
import com.evnelor.core.service.CoubService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * Delete a channel (D7): the password screen the profile opens for "password_confirm" deletes the
 * own channel on the server and closes the profile; a wrong password is shown on the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ItemsTestApp::class)
class ChannelDeleteTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: ItemsTestApp = ApplicationProvider.getApplicationContext()

    @Before
    fun signIn() {
        StubServer.start()
        CoubService.getInstance(app)
        app.signIn()
    }

    private fun open(host: HostActivity): ChannelDeleteFragment {
        val screen = ChannelDeleteFragment.newInstance(12)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return screen
    }

    private fun submit(screen: ChannelDeleteFragment, password: String) {
        screen.requireView().findViewById<EditText>(R.id.passwordEditText).setText(password)
        screen.requireView().findViewById<TextView>(R.id.actionButton).performClick()
    }

    @Test
    fun theChannelIsDeletedWithTheRightPassword() {
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        submit(open(controller.get()), "loops-and-cats")
        val server = StubServer.get().state()
        idleUntil { server.channel(12) == null }
        idleUntil { controller.get().isFinishing }
        assertEquals(listOf(11), server.sessionUser().channels)
    }

    @Test
    fun aWrongPasswordIsShownAndKeepsTheChannel() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val screen = open(host)
        submit(screen, "not-it")
        val error = screen.requireView().findViewById<TextView>(R.id.errorLabel)
        idleUntil { error.visibility == android.view.View.VISIBLE }
        assertEquals("Wrong password", error.text.toString())
        assertNotNull(StubServer.get().state().channel(12))
    }
}
