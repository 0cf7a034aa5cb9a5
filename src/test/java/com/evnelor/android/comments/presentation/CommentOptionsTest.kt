/*
 * Drives the options sheet of a comment on item 101's comments screen and checks the results on
 * the stub server. The single test signs in, waits for the two posted rows, then uses the local
 * choose helper for each action: tap a row, wait for the fragment tagged comment_options_dialog to
 * have a view, tap one entry, and wait for the sheet to close. Each step is then checked against
 * the comments CommentRoutes holds (likes, reports, anonymous, deleted) or against the activity
 * that was started. Later steps rely on earlier ones, such as the running toast count and comment
 * 902 being anonymised before it is deleted.
 */
package com.evnelor.android.comments.presentation

import com.evnelor.android.signIn
import com.evnelor.android.idleUntil
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evnelor.android.R
import com.evnelor.android.channelProfile.ProfileActivity
import com.evnelor.android.comments.presentation.dialog.CommentOptionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.areas.CommentRoutes

/** The options of a comment (like, report, open the author; delete and anonymise one's own). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class CommentOptionsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Runs once before the class's tests, so the server is up when the comment screens
            // load and when CommentRoutes is read.
            StubServer.start()
        }
    }

    @Test
    fun likeReportOpenAuthorAnonymiseAndDelete() {
        signIn()
        val activity = openItemComments(101)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // single() throws unless the activity holds exactly one fragment, so the cast fails early
        // if the screen's fragment setup changes.
        val screen = activity.supportFragmentManager.fragments.single() as CommentsFragment
        idleUntil { list.commentRows().size == 2 }

        // Returns the sheet's root view after the dialog is gone, so the caller can still read
        // which entries it showed.
        fun choose(comment: String, item: Int): View {
            list.rowOf(comment).performClick()
            idleUntil { screen.childFragmentManager.findFragmentByTag("comment_options_dialog")?.view != null }
            val sheet = (screen.childFragmentManager.findFragmentByTag("comment_options_dialog") as CommentOptionsFragment)
                .requireView()
            sheet.findViewById<View>(item).performClick()
            // Waiting for the tag to disappear keeps the next choose from finding the old sheet
            // while it is still being removed.
            idleUntil { screen.childFragmentManager.findFragmentByTag("comment_options_dialog") == null }
            return sheet
        }

        // Another user's comment: like, report, open the author; it can't be edited or deleted.
        val sheet = choose("What a view!", R.id.likeItem)
        // Compares visibilities in the order report, edit, delete: for another user's comment only
        // report is shown.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(R.id.reportItem, R.id.editItem, R.id.deleteItem)
            .map { sheet.findViewById<View>(it).visibility })
        // Comment 901 is "What a view!"; its likes now hold only 11, the same channel id
        // WriteCommentsTest expects on a posted comment.
        idleUntil { CommentRoutes.comments().getValue(901).likes == setOf(11) }

        choose("What a view!", R.id.reportItem)
        // The report is stored as a set holding 1, and the toast check below confirms the report
        // produced a message.
        idleUntil { CommentRoutes.comments().getValue(901).reports == setOf(1) }
        idleUntil { ShadowToast.shownToastCount() == 1 }

        choose("What a view!", R.id.profileItem)
        // nextStartedActivity takes the newest started intent from the shadow's queue, so it must
        // be read straight after the profile tap.
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
        assertEquals("boris", profile.getStringExtra("arg_channel_permalink"))

        // One's own comment: anonymised (the view model's entry; no control starts it), then deleted.
        screen.viewModel.anonymizeComment(902)
        // 902 is "Shot from the pier?"; once it is anonymous its row's author reads Guest.
        idleUntil { "Guest: Shot from the pier?" in list.commentRows() }
        assertTrue(CommentRoutes.comments().getValue(902).anonymous)

        choose("Shot from the pier?", R.id.deleteItem)
        // A deleted comment stays in the list as the first row, with the author Guest and the body
        // "Message deleted", instead of being removed.
        idleUntil { list.commentRows().firstOrNull() == "Guest: Message deleted" }
        assertTrue(CommentRoutes.comments().getValue(902).deleted)
    }
}
