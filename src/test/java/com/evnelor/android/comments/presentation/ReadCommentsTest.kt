/*
 * Reads comments from the stub server through the screens the app itself uses: openItemComments
 * for item 101 and openStoryComments for a story link. Posted rows are compared as "author: body"
 * strings. The item test checks that comments are listed newest first, then opens the one thread
 * that has replies and checks that its reply follows its parent. The story test checks the single
 * comment on the story.
 */
package com.evnelor.android.comments.presentation

import com.evnelor.android.signIn
import com.evnelor.android.idleUntil
import androidx.recyclerview.widget.RecyclerView
import com.evnelor.android.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The comments of an item and of a story, and the replies of a comment, from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class ReadCommentsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun itemCommentsNewestFirstThenTheRepliesOfAThread() {
        signIn()
        val activity = openItemComments(101)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for the row count before comparing, so the assert never sees a half-filled list.
        idleUntil { list.commentRows().size == 2 }
        assertEquals(listOf("Anna's loops: Shot from the pier?", "Boris Plays: What a view!"), list.commentRows())

        // Only the thread with replies offers them; they load from the server when opened.
        list.withText("Show replies")!!.performClick()
        idleUntil { list.commentRows().size == 3 }
        assertEquals(
            listOf("Anna's loops: Shot from the pier?", "Boris Plays: What a view!", "Chen Outdoors: Thanks, Boris!"),
            list.commentRows()
        )
        // Null means the Show replies button is gone once the replies are listed.
        assertEquals(null, list.withText("Show replies"))
    }

    @Test
    fun storyComments() {
        signIn()
        val activity = openStoryComments("stories/901-cats-week")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.commentRows().isNotEmpty() }
        assertEquals(listOf("Boris Plays: Nice story"), list.commentRows())

    }
}
