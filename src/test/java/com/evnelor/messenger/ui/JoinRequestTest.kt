package com.evnelor.messenger.ui

import com.evnelor.android.signIn
import com.evnelor.android.idleUntil
import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.chat.members.JoinRequestListFragment
import app.resources2.NavigationHolder
import com.evnelor.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.terrakok.cicerone.commands.Forward
import stubserver.StubServer
import stubserver.areas.ChatRoutes

/**
 * I7: Chen asks Anna's second channel into his chat; she opens the request from the requests
 * screen and accepts or declines it there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class JoinRequestTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** What the navigator was asked to open with the router's "chat" command. */
    private var opened: Any? = null

    @Before
    fun setUp() {
        StubServer.start() // back to the seed

        NavigationHolder.navigatorHolder.setNavigator { commands ->
            commands.filterIsInstance<Forward>().filter { it.screenKey == "chat" }.forEach { opened = it.transitionData }
        }
    }

    @After
    fun tearDown() {
        NavigationHolder.navigatorHolder.removeNavigator()
    }

    private fun openTheRequest(): ChatActivity {
        signIn()
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        host.show(JoinRequestListFragment())
        val list = host.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.texts().any { it.endsWith("Can I use your cat loop in my story?") } }
        list.getChildAt(0).performClick()
        idleUntil { opened != null }
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.createIntent(app, opened)!!)
            .setup().get()
        // The buttons show at once; they act on the chat once it has loaded with its messages.
        idleUntil {
            chat.findViewById<View>(R.id.acceptRequestButton).isShown &&
                chat.findViewById<View>(android.R.id.content).texts().any { it.endsWith("Can I use your cat loop in my story?") }
        }
        return chat
    }

    @Test
    fun acceptingTheRequestMakesTheChannelAMember() {
        val chat = openTheRequest()
        chat.findViewById<View>(R.id.acceptRequestButton).performClick()
        idleUntil { ChatRoutes.memberStatus(503, 12) == "member" }
        assertEquals(emptyList<Int>(), ChatRoutes.requestIds())
        idleUntil { chat.isFinishing }
    }

    @Test
    fun decliningTheRequestDropsItAndTheInvitation() {
        val chat = openTheRequest()
        chat.findViewById<View>(R.id.declineRequestButton).performClick()
        idleUntil { ChatRoutes.requestIds().isEmpty() }
        assertNull(ChatRoutes.memberStatus(503, 12))
        idleUntil { chat.isFinishing }
    }
}
