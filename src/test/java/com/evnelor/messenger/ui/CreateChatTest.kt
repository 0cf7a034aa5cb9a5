/*
 * Drives the new-chat screen from the Chats tab's button: a name typed into the tag editor finds a
 * channel, a tap on its row adds it, and the first message sent makes the server create the chat.
 * Each test snapshots channel 11's chats before starting, so sendFirstMessage can find the one new
 * chat as the set difference once the send reaches the server. The second test adds two channels,
 * taps the first tag, and then sends a backspace key event through the editor's input connection.
 */
package com.evnelor.messenger.ui

import com.evnelor.android.signIn
import com.evnelor.android.idleUntil
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.evnelor.android.R
import com.evnelor.core.widget.tagView.TagsFlowLayout
import com.evnelor.messenger.ui.widgets.SocialAutoCompleteTextView
import org.junit.Assert.assertEquals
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

/** A new chat with a channel found by name; the server holds it with the first message. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class CreateChatTest {

    /**
     * The stub server starts once for the class; neither test resets it, so chats made by one test
     * stay for the next, which is why each test takes its own snapshot.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /**
     * Closes the screens after each test so the next one starts without them.
     */
    @After
    fun close() = closeScreens()

    @Test
    fun aChatWithTheChosenChannelIsCreatedWithItsFirstMessage() {
        signIn()
        // The chats that channel 11 already has, taken before anything is created.
        val before = ChatRoutes.chatsOf(11).toSet()
        val activity = openNewChat()
        val results = activity.findViewById<RecyclerView>(R.id.recycler)
        // The search runs on the tag editor's text; the results list fills as the server answers,
        // so the test waits for the row.
        activity.findViewById<TagsFlowLayout>(R.id.userInput).editor!!.setText("chen")
        idleUntil { "Chen Outdoors" in results.texts() }
        (0 until results.childCount).map { results.getChildAt(it) }
            .first { "Chen Outdoors" in it.texts() }.performClick()

        val chat = sendFirstMessage(activity, before, "Hi Chen, love your outdoor loops")
        assertEquals(listOf("Hi Chen, love your outdoor loops"), ChatRoutes.messageBodies(chat))
        // The chosen channel is expected to be a pending member rather than a full member of the
        // new chat.
        assertEquals("pending", ChatRoutes.memberStatus(chat, 31))
        // Sending the first message is expected to close the screen.
        idleUntil { activity.isFinishing }
    }

    /** Backspace on the empty editor removes the channel whose tag was tapped, not the last one. */
    @Test
    fun backspaceRemovesTheTappedChannelFromTheNewChat() {
        signIn()
        val before = ChatRoutes.chatsOf(11).toSet()
        val activity = openNewChat()
        val results = activity.findViewById<RecyclerView>(R.id.recycler)
        val tags = activity.findViewById<TagsFlowLayout>(R.id.userInput)
        // Chen is added first, so his tag is child 0 when it is tapped below.
        for ((query, title) in listOf("chen" to "Chen Outdoors", "boris" to "Boris Plays")) {
            tags.editor!!.setText(query)
            idleUntil { title in results.texts() }
            results.rowWith(title).performClick()
        }
        tags.getChildAt(0).performClick()
        // A KEYCODE_DEL down event on the empty editor, sent the way a keyboard would send it.
        tags.editor!!.onCreateInputConnection(EditorInfo()).sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))

        val chat = sendFirstMessage(activity, before, "Hi Boris")
        // Channel 21 is expected as a member and channel 31 not at all, so only one of the two
        // channels is in the chat.
        assertEquals(listOf("member", null), listOf(21, 31).map { ChatRoutes.memberStatus(chat, it) })
    }

    /** The chat list's new-chat button (the main screen's "new_chat" command) opens the new chat screen. */
    private fun openNewChat(): CreateChatActivity {
        val main = openChats()
        // Clears earlier starts so the peek below sees only the intent from the new-chat button.
        shadowOf(main).clearNextStartedActivities()
        main.chatsFragment.requireView().findViewById<View>(R.id.newChatButton).performClick()
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(CreateChatActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Sends the new chat's first message and returns the chat that the server created for it. */
    private fun sendFirstMessage(activity: CreateChatActivity, before: Set<Int>, text: String): Int {
        val input = activity.findViewById<SocialAutoCompleteTextView>(R.id.input)
        // The input and send button may not show at once, so each is awaited before use.
        idleUntil { input.isShown }
        input.setText(text)
        val send = activity.findViewById<View>(R.id.sendButton)
        idleUntil { send.isShown }
        send.performClick()
        idleUntil { (ChatRoutes.chatsOf(11) - before).isNotEmpty() }
        // single() fails if the send created more than one chat for channel 11.
        return (ChatRoutes.chatsOf(11) - before).single()
    }
}
