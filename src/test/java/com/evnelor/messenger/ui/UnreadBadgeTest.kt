package com.evnelor.messenger.ui

import com.evnelor.android.R
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import com.evnelor.core.widget.CounterView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import stubserver.areas.ChatRoutes
import org.junit.After
import com.evnelor.android.closeScreens

/** The Chats tab's badge on the main screen counts the unread chats and follows new messages live. */
@RunWith(RobolectricTestRunner::class)
class UnreadBadgeTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /** A fresh server state each test (each adds messages or chats). */
    @Before
    fun freshServer() {
        StubServer.start()
    }

    @After
    fun close() = closeScreens()

    @Test
    fun theBadgeCountsTheUnreadChatsAndANewMessageRaisesIt() {
        signIn()
        val main = openMain()
        val badge = main.findViewById<CounterView>(R.id.unreadCounter)
        // Loop makers has a message Anna has not read; her chat with Boris is read.
        idleUntil { badge.isShown && badge.text == "1" }

        // Boris writes to Anna: the socket tells the main screen, which counts again.
        ChatRoutes.postAs(21, 502, "Are you coming tonight?")
        idleUntil { badge.text == "2" }
        assertEquals(true, badge.isShown)
    }

    /** From one digit to two, the badge is measured again and widens to fit the count (real text widths). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTwoDigitCountWidensTheBadge() {
        signIn()
        val main = openMain()
        val badge = main.findViewById<CounterView>(R.id.unreadCounter)
        idleUntil { badge.isShown && badge.text == "1" }
        val oneDigit = badge.width

        // Boris opens nine more chats with Anna: ten are unread.
        repeat(9) { ChatRoutes.openAs(21, 11, "Hello $it") }
        idleUntil { badge.text == "10" }
        idleUntil { badge.width > oneDigit }
    }
}
