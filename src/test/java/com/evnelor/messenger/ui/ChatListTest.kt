package com.evnelor.messenger.ui

import com.evnelor.android.signIn
import com.evnelor.android.idleUntil
import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.chat.members.ChatListFragment
import app.resources2.NavigationHolder
import com.evnelor.core.widget.SearchView
import com.evnelor.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.terrakok.cicerone.commands.Replace
import stubserver.StubServer

/** I1: the Chats tab lists the user's chats, newest message first, under the join-requests row. */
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

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun theChatsAndTheRequestsRowShow() {
        signIn()
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.show(ChatListFragment())
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        idleUntil {
            val texts = list.texts()
            "Loop makers" in texts && "Requests" in texts && "1" in texts
        }
        val texts = list.texts()
        assertTrue(texts.toString(), texts.indexOf("Requests") < texts.indexOf("Loop makers"))
        assertEquals("Boris Plays: Has anyone tried the new trimmer?", texts[texts.indexOf("Loop makers") + 1])
    }

    /** Typing in the search field lists only the chats whose title holds the text. */
    @Test
    fun searchingListsOnlyTheChatsWhoseTitleMatches() {
        signIn()
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.show(ChatListFragment())
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { list.texts().any { it.endsWith("Sure!") } && "Loop makers" in list.texts() }

        activity.findViewById<SearchView>(R.id.searchView).setText("makers")
        idleUntil { list.texts().none { it.endsWith("Sure!") } }
        assertTrue(list.texts().toString(), "Loop makers" in list.texts())
    }

    /** The requests row shows the requests list in place of the chats, as the main screen does for "join_requests". */
    @Test
    fun theRequestsRowOpensTheRequestsInPlace() {
        signIn()
        val replaced = mutableListOf<String>()
        NavigationHolder.navigatorHolder.setNavigator { commands ->
            commands.filterIsInstance<Replace>().forEach { replaced += it.screenKey }
        }
        try {
            val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
            activity.show(ChatListFragment())
            val list = activity.findViewById<RecyclerView>(R.id.recycler)
            idleUntil { "Requests" in list.texts() }
            (0 until list.childCount).map { list.getChildAt(it) }.first { "Requests" in it.texts() }.performClick()
            idleUntil { replaced.isNotEmpty() }
            assertEquals(listOf("join_requests"), replaced)
        } finally {
            NavigationHolder.navigatorHolder.removeNavigator()
        }
    }
}
