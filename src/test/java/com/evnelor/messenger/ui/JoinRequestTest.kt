package com.evnelor.messenger.ui

import com.evnelor.android.signIn
import com.evnelor.android.idleUntil
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.members.JoinRequestListFragment
import com.evnelor.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.areas.ChatRoutes
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * Chen asks Anna's second channel into his chat; she opens the request from the requests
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

    @Before
    fun setUp() {
        StubServer.start() // back to the seed
    }

    /** From the Chats tab: the requests row, then the request (the main screen's "chat" command). */
    private fun openTheRequest(): ChatActivity {
        signIn()
        val main = openChats()
        idleUntil { "Requests" in main.chatList.texts() }
        main.chatList.rowWith("Requests").performClick()
        idleUntil { (main.currentFragment as? JoinRequestListFragment)?.view?.isShown == true }
        val list = main.currentFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.texts().any { it.endsWith("Can I use your cat loop in my story?") } }
        shadowOf(main).clearNextStartedActivities()
        list.getChildAt(0).performClick()
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()
        // The buttons show at once; they act on the chat once it has loaded with its messages.
        idleUntil {
            chat.findViewById<View>(R.id.acceptRequestButton).isShown &&
                chat.findViewById<View>(android.R.id.content).texts().any { it.endsWith("Can I use your cat loop in my story?") }
        }
        return chat
    }

    @After
    fun close() = closeScreens()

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
