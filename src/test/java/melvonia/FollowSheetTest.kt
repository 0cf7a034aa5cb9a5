package melvonia

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.items.ItemsTestApp
import com.evnelor.android.items.ItemsTestApp.Companion.idleUntil
import com.evnelor.android.ui.common.PagedListView
import com.evnelor.android.ui.common.lists.items.ChannelItem
import com.evnelor.android.ui.list.FollowingListActivity
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * Follow / unfollow, choosing which own channels follow (D2): the follow button of a channel row
 * opens the channel sheet; checking a second own channel and confirming makes it follow on the
 * server, and the session learns of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ItemsTestApp::class)
class FollowSheetTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: ItemsTestApp = ApplicationProvider.getApplicationContext()

    @Before
    fun signIn() {
        StubServer.start()
        CoubService.getInstance(app)
        app.signIn()
    }

    @Test
    fun secondOwnChannelFollowsFromTheSheet() {
        // Anna's followings: Boris Plays (21) and Chen Outdoors (31).
        val intent = Intent(app, FollowingListActivity::class.java).putExtra("extra_id", 11)
        val screen = Robolectric.buildActivity(FollowingListActivity::class.java, intent).setup().visible().get()
        val list = screen.findViewById<PagedListView>(R.id.listView)
        idleUntil { list.count - list.footerViewsCount == 2 && list.childCount > 0 }
        val boris = list.getChildAt(0) as ChannelItem
        assertEquals("Boris Plays", boris.titleView.text.toString())
        boris.unfollowButton.performClick()

        idleUntil { screen.supportFragmentManager.fragments.any { it is MelvoNiaBottomSheet } }
        val sheet = screen.supportFragmentManager.fragments.first { it is MelvoNiaBottomSheet } as MelvoNiaBottomSheet
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { rows.childCount == 2 }
        // Anna's loops already follows Boris; Cats of Anna does not.
        val loops = rows.getChildAt(0).findViewById<CheckBox>(R.id.checkbox)
        val cats = rows.getChildAt(1).findViewById<CheckBox>(R.id.checkbox)
        assertTrue(loops.isChecked)
        assertTrue(!cats.isChecked)
        cats.performClick()
        val button = sheet.requireView().findViewById<View>(R.id.actionButton)
        idleUntil { button.isEnabled }
        button.performClick()

        val server = StubServer.get().state()
        idleUntil { server.channel(12).following.contains(21) }
        assertTrue(server.channel(11).following.contains(21))
        idleUntil { SessionManager.lastSession!!.amIFollow(SessionManager.lastSession!!.channels[1], 21) }
    }
}
