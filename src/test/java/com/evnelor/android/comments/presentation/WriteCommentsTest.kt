/*
 * Writes comments through the input field and send button of item 101's comments screen, and
 * checks both the rows on screen and the records the stub server keeps. The first test posts a
 * top-level comment, replies through a row's Reply link, and edits its own comment through the
 * options sheet. It then checks the server's fields and opens the screen a second time to read
 * everything back. The second test sends a one-character text and a 1001-character text, expects
 * one toast for each, and finds no new server record and no new row.
 */
package com.evnelor.android.comments.presentation

import com.evnelor.android.signIn
import com.evnelor.android.idleUntil
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.evnelor.android.R
import com.evnelor.android.comments.presentation.dialog.CommentOptionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.areas.CommentRoutes

/** Post a comment, reply to one and edit one's own; the server holds them and reads them back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class WriteCommentsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun postReplyAndEditReachTheServerAndComeBackOnTheNextRead() {
        signIn()
        val activity = openItemComments(101)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val input = activity.findViewById<EditText>(R.id.input)
        val send = activity.findViewById<android.view.View>(R.id.sendButton)
        idleUntil { list.commentRows().size == 2 }

        input.setText("Lovely colours")
        send.performClick()
        idleUntil { list.commentRows().firstOrNull() == "Anna's loops: Lovely colours" }
        // A successful send clears the input.
        assertEquals("", input.text.toString())

        list.rowOf("What a view!").withText("Reply")!!.performClick()
        // Reply fills the input with the author's name and a comma; the whole text, prefix
        // included, is what gets sent and shown.
        idleUntil { input.text.toString() == "Boris Plays, " }
        input.setText("Boris Plays, same here")
        send.performClick()
        idleUntil { "Anna's loops: Boris Plays, same here" in list.commentRows() }

        // Tapping one's own comment opens the same options sheet, this time with the edit entry
        // available.
        list.rowOf("Shot from the pier?").performClick()
        // single() throws unless the activity holds exactly one fragment, the one that owns the
        // options dialog.
        val fragment = activity.supportFragmentManager.fragments.single()
        idleUntil { fragment.childFragmentManager.findFragmentByTag("comment_options_dialog")?.view != null }
        val options = fragment.childFragmentManager.findFragmentByTag("comment_options_dialog") as CommentOptionsFragment
        options.requireView().findViewById<android.view.View>(R.id.editItem).performClick()
        // Edit loads the comment's current body into the input, and the next send replaces that
        // comment instead of posting a new one.
        idleUntil { input.text.toString() == "Shot from the pier?" }
        input.setText("Shot from the pier at dawn")
        send.performClick()
        idleUntil { "Anna's loops: Shot from the pier at dawn" in list.commentRows() }

        val held = CommentRoutes.comments().values
        val posted = held.single { it.message == "Lovely colours" }
        // The top-level post targets item 101 as a COUB with no parent and comes from channel 11;
        // comparing one list shows all four fields if any differs.
        assertEquals(listOf("COUB", 101, null, 11), listOf(posted.entityType, posted.entityId, posted.parentId, posted.channel))
        // The reply's parent is 901, the comment whose Reply link was tapped.
        assertEquals(901, held.single { it.message == "Boris Plays, same here" }.parentId)
        // 902 is the comment edited above; the server marks it as edited.
        assertTrue(CommentRoutes.comments().getValue(902).edited)

        // A fresh screen loads from the server again, so its rows show what the server stored, not
        // the first screen's local state.
        val again = openItemComments(101).findViewById<RecyclerView>(R.id.recyclerView)
        // Three rows: the reply is under thread 901 and stays folded until Show replies is tapped,
        // so commentRows leaves it out.
        idleUntil { again.commentRows().size == 3 }
        assertEquals(
            listOf("Anna's loops: Lovely colours", "Anna's loops: Shot from the pier at dawn", "Boris Plays: What a view!"),
            again.commentRows()
        )
    }

    @Test
    fun aCommentOfOneCharacterOrOverAThousandIsNotSent() {
        signIn()
        val activity = openItemComments(101)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val input = activity.findViewById<EditText>(R.id.input)
        idleUntil { list.commentRows().isNotEmpty() }
        // Counts the held comments before sending, so the equality at the end shows nothing new
        // was stored.
        val held = CommentRoutes.comments().size

        input.setText("a")
        activity.findViewById<android.view.View>(R.id.sendButton).performClick()
        // Each rejected send shows one toast; waiting for the count to reach 1, then 2, confirms
        // each text was refused on its own.
        idleUntil { ShadowToast.shownToastCount() == 1 }
        // 1001 characters is one past the thousand that the test name gives as the limit.
        input.setText("a".repeat(1001))
        activity.findViewById<android.view.View>(R.id.sendButton).performClick()
        idleUntil { ShadowToast.shownToastCount() == 2 }

        assertEquals(held, CommentRoutes.comments().size)
        // The prefix "Anna's loops: a" matches both rejected texts, since each begins with a.
        assertEquals(null, list.commentRows().firstOrNull { it.startsWith("Anna's loops: a") })
    }
}
