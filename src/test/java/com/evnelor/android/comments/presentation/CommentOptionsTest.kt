package com.evnelor.android.comments.presentation

import com.evnelor.android.signIn
import com.evnelor.android.idleUntil
import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.comments.EntityType
import app.resources2.NavigationDelegate
import app.resources2.Navigator
import com.evnelor.android.R
import com.evnelor.android.comments.presentation.dialog.CommentOptionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.areas.CommentRoutes
import java.lang.reflect.Proxy

/** H3: the options of a comment (like, report, open the author; delete and anonymise one's own). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class CommentOptionsTest {

    companion object {
        /** The navigator calls the screen makes (CoubNavigator is not in the build yet). */
        val navigated = mutableListOf<String>()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
            NavigationDelegate.initialize(Proxy.newProxyInstance(
                Navigator::class.java.classLoader, arrayOf(Navigator::class.java)
            ) { _, method, args ->
                navigated.add(method.name + args.drop(1).joinToString(prefix = "(", postfix = ")"))
                null
            } as Navigator)
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun likeReportOpenAuthorAnonymiseAndDelete() {
        signIn()
        val activity = Robolectric.buildActivity(CommentsActivity::class.java, commentsIntent(app, 101, EntityType.COUB))
            .setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val screen = activity.supportFragmentManager.fragments.single() as CommentsFragment
        idleUntil { list.commentRows().size == 2 }

        fun choose(comment: String, item: Int): View {
            list.rowOf(comment).performClick()
            idleUntil { screen.childFragmentManager.findFragmentByTag("comment_options_dialog")?.view != null }
            val sheet = (screen.childFragmentManager.findFragmentByTag("comment_options_dialog") as CommentOptionsFragment)
                .requireView()
            sheet.findViewById<View>(item).performClick()
            idleUntil { screen.childFragmentManager.findFragmentByTag("comment_options_dialog") == null }
            return sheet
        }

        // Another user's comment: like, report, open the author; it can't be edited or deleted.
        val sheet = choose("What a view!", R.id.likeItem)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(R.id.reportItem, R.id.editItem, R.id.deleteItem)
            .map { sheet.findViewById<View>(it).visibility })
        idleUntil { CommentRoutes.comments().getValue(901).likes == setOf(11) }

        choose("What a view!", R.id.reportItem)
        idleUntil { CommentRoutes.comments().getValue(901).reports == setOf(1) }
        idleUntil { ShadowToast.shownToastCount() == 1 }

        choose("What a view!", R.id.profileItem)
        assertEquals(listOf("openEmailCompose(boris, comments)"), navigated)

        // One's own comment: anonymised (the view model's entry; no control starts it), then deleted.
        screen.viewModel.anonymizeComment(902)
        idleUntil { "Guest: Shot from the pier?" in list.commentRows() }
        assertTrue(CommentRoutes.comments().getValue(902).anonymous)

        choose("Shot from the pier?", R.id.deleteItem)
        idleUntil { list.commentRows().firstOrNull() == "Guest: Message deleted" }
        assertTrue(CommentRoutes.comments().getValue(902).deleted)
    }
}
