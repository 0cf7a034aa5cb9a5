package com.evnelor.messenger.ui

import com.evnelor.android.signIn
import com.evnelor.android.idleUntil
import app.chat.members.JoinRequestListFragment
import com.evnelor.core.widget.SearchView
import com.evnelor.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * The Chats tab lists the user's chats, newest message first, under the join-requests row; a
 * personal chat under the other member's name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class ChatListTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    @After
    fun close() = closeScreens()

    @Test
    fun theChatsAndTheRequestsRowShow() {
        signIn()
        val list = openChats().chatList
        idleUntil {
            val texts = list.texts()
            "Loop makers" in texts && "Requests" in texts && "1" in texts
        }
        val texts = list.texts()
        assertTrue(texts.toString(), texts.indexOf("Requests") < texts.indexOf("Loop makers"))
        assertEquals("Boris Plays: Has anyone tried the new trimmer?", texts[texts.indexOf("Loop makers") + 1])
        // A personal chat is titled by the other member's name.
        assertEquals("Boris Plays", texts[texts.indexOf("Boris Plays: Sure!") - 1])
    }

    /** Typing in the search field lists only the chats whose title holds the text. */
    @Test
    fun searchingListsOnlyTheChatsWhoseTitleMatches() {
        signIn()
        val main = openChats()
        val list = main.chatList
        idleUntil { list.texts().any { it.endsWith("Sure!") } && "Loop makers" in list.texts() }

        main.chatsFragment.requireView().findViewById<SearchView>(R.id.searchView).setText("makers")
        idleUntil { list.texts().none { it.endsWith("Sure!") } }
        assertTrue(list.texts().toString(), "Loop makers" in list.texts())
    }

    /** The requests row shows the requests list in place of the chats (the main screen's "join_requests"). */
    @Test
    fun theRequestsRowOpensTheRequestsInPlace() {
        signIn()
        val main = openChats()
        idleUntil { "Requests" in main.chatList.texts() }
        main.chatList.rowWith("Requests").performClick()
        idleUntil { main.currentFragment is JoinRequestListFragment && main.currentFragment.view?.isShown == true }
    }
}
