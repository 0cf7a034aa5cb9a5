package com.evnelor.messenger.ui

import com.evnelor.android.signIn
import com.evnelor.android.idleUntil
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evnelor.android.R
import com.evnelor.messenger.ui.widgets.SocialAutoCompleteTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer
import stubserver.areas.ChatRoutes
import org.junit.After
import com.evnelor.android.closeScreens

/** Anna, the admin of "Loop makers", moderates Boris's messages from the conversation. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class ModerationTest {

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
        signIn()
    }

    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString().replace("\u200D", "") == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Long-presses the message and picks the action with this label from the offered ones. */
    private fun pickMessageAction(list: RecyclerView, message: String, action: String) {
        idleUntil { list.withText(message) != null }
        list.withText(message)!!.performLongClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val labels = shadowOf(dialog).items.map { it.toString() }
        shadowOf(dialog).clickOnItem(labels.indexOf(action).also { check(it >= 0) { labels.toString() } })
    }

    private fun openLoopMakers(): RecyclerView {
        val chat = openChat(501)
        return chat.findViewById(R.id.recycler)
    }

    @After
    fun close() = closeScreens()

    @Test
    fun anAdminDeletesSomeoneElsesMessage() {
        val list = openLoopMakers()
        pickMessageAction(list, "Has anyone tried the new trimmer?", "Delete")
        idleUntil { "Has anyone tried the new trimmer?" !in ChatRoutes.messageBodies(501) }
        idleUntil { list.withText("Has anyone tried the new trimmer?") == null }
    }

    @Test
    fun anAdminBansTheAuthorOfAMessage() {
        val list = openLoopMakers()
        pickMessageAction(list, "Has anyone tried the new trimmer?", "Ban Boris Plays")
        idleUntil { ChatRoutes.memberStatus(501, 21) == "banned" }
        assertTrue("Has anyone tried the new trimmer?" in ChatRoutes.messageBodies(501))
    }

    @Test
    fun onTheirOwnMessagesAdminsGetOnlyReplyAndDelete() {
        val list = openLoopMakers()
        idleUntil { list.withText("Welcome to the chat") != null }
        list.withText("Welcome to the chat")!!.performLongClick()
        val own = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.map { it.toString() }
        assertEquals(listOf("Reply", "Delete"), own)
    }

    /** Whether a failed message's mark shows anywhere under this view. */
    private fun View.showsFailedMark(): Boolean = when {
        id == R.id.errorIcon -> isShown
        this is ViewGroup -> (0 until childCount).any { getChildAt(it).showsFailedMark() }
        else -> false
    }

    /**
     * A message the server fails to take stays in the conversation marked failed and offers only
     * retry and delete; retry sends it once the server takes messages again.
     */
    @Test
    fun aMessageThatFailsIsMarkedAndSentAgainByRetry() {
        val chat = openChat(501)
        val list = chat.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { list.withText("Welcome to the chat") != null }
        ChatRoutes.failMessages(true)

        chat.findViewById<SocialAutoCompleteTextView>(R.id.input).setText("Still here?")
        chat.findViewById<View>(R.id.sendButton).performClick()
        idleUntil { list.showsFailedMark() }
        assertFalse("Still here?" in ChatRoutes.messageBodies(501))
        list.withText("Still here?")!!.performLongClick()
        assertEquals(listOf("Retry", "Delete"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.map { it.toString() })

        ChatRoutes.failMessages(false)
        pickMessageAction(list, "Still here?", "Retry")
        idleUntil { ChatRoutes.messageBodies(501).last() == "Still here?" }
        idleUntil { !list.showsFailedMark() && list.withText("Still here?") != null }
    }
}
