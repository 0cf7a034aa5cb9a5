package com.evnelor.messenger.ui

import com.evnelor.android.signIn
import com.evnelor.android.idleUntil
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.attachment.CoubAttachmentView
import com.evnelor.android.R
import com.evnelor.messenger.ui.widgets.SocialAutoCompleteTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.areas.ChatRoutes
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * Open a chat the way the navigator does, read its messages (marking them read), send one, page
 * back, share an item into it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class ConversationTest {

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
    fun theChatShowsItsMessagesAndASentMessageReachesTheServer() {
        signIn()
        assertTrue(ChatRoutes.isUnread(501, 1))
        val activity = openChatFromList("Loop makers")
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { "Has anyone tried the new trimmer?" in list.texts() }
        idleUntil { !ChatRoutes.isUnread(501, 1) }

        val input = activity.findViewById<SocialAutoCompleteTextView>(R.id.input)
        input.setText("Yes, it works")
        activity.findViewById<android.view.View>(R.id.sendButton).performClick()
        idleUntil { ChatRoutes.messageBodies(501).last() == "Yes, it works" }
        idleUntil { "Yes, it works" in list.texts() }
        assertEquals("", input.text.toString())
    }

    /**
     * A chat link names the chat by permalink and no channel: the chat loads by its permalink,
     * as the session's channel, and is marked read by its id.
     */
    @Test
    fun aChatLinkOpensTheChatByItsPermalink() {
        StubServer.start() // back to the seed
        signIn()
        val activity = openChat("loop-makers")
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { "Has anyone tried the new trimmer?" in list.texts() }
        idleUntil { !ChatRoutes.isUnread(501, 1) }
    }

    /** While the chat is open, what another member posts shows there and what they delete goes. */
    @Test
    fun anotherMembersNewAndDeletedMessagesShowLive() {
        StubServer.start() // back to the seed
        signIn()
        val activity = openChat(501)
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { "Has anyone tried the new trimmer?" in list.texts() }

        ChatRoutes.postAs(31, 501, "Trimmer works great")
        idleUntil { "Trimmer works great" in list.texts() }
        ChatRoutes.deleteAs(704)
        idleUntil { "Has anyone tried the new trimmer?" !in list.texts() }
        assertTrue("Trimmer works great" in list.texts())
    }

    /**
     * Post as channel: a user with two channels in the chat picks the other one at the input;
     * the server keeps it as their channel in the chat and what they send comes from it.
     */
    @Test
    fun theUserPostsAsTheOtherChannelTheyPick() {
        StubServer.start() // back to the seed
        signIn()
        ChatRoutes.setMemberStatus(501, 12, "member")
        val activity = openChat(501)
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { "Has anyone tried the new trimmer?" in list.texts() }

        val avatar = activity.findViewById<android.view.View>(R.id.avatarImageView)
        idleUntil {
            avatar.performClick()
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true
        }
        val dialog = org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
        dialog.clickOnItem(dialog.items.map { it.toString() }.indexOf("Cats of Anna"))

        activity.findViewById<SocialAutoCompleteTextView>(R.id.input).setText("Meow")
        activity.findViewById<android.view.View>(R.id.sendButton).performClick()
        idleUntil { ChatRoutes.messageBodies(501).last() == "Meow" }
        assertEquals(12, ChatRoutes.lastMessageChannel(501))
    }

    @Test
    fun scrollingBackLoadsTheOlderMessages() {
        StubServer.start() // back to the seed
        signIn()
        for (i in 1..30) ChatRoutes.postAs(if (i % 2 == 0) 21 else 31, 501, "Loop tip $i")
        val activity = openChat(501)
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { "Loop tip 30" in list.texts() }
        assertFalse("Loop tip 5" in list.texts())
        assertEquals(20, list.adapter!!.itemCount)

        list.scrollBy(0, -100_000)
        idleUntil { list.adapter!!.itemCount > 20 }
        list.scrollBy(0, -100_000)
        idleUntil { "Hi all" in list.texts() }
    }

    @Test
    fun anItemSharedIntoTheChatPlaysThereAndCanBeLiked() {
        StubServer.start() // back to the seed
        signIn()
        val activity = openChat(502)
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { "Sure!" in list.texts() }
        activity.findViewById<SocialAutoCompleteTextView>(R.id.input).setText("https://video.example/view/cat-jump")
        activity.findViewById<android.view.View>(R.id.sendButton).performClick()

        idleUntil { list.attachment()?.findViewById<TextView>(R.id.likeButton)?.text?.toString() == "1" }
        list.attachment()!!.findViewById<android.view.View>(R.id.likeButton).performClick()
        idleUntil { 11 in StubServer.get().state().coub("cat-jump").likes }
    }

    private fun android.view.View.attachment(): CoubAttachmentView? = when (this) {
        is CoubAttachmentView -> this
        is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).attachment() }
        else -> null
    }
}
