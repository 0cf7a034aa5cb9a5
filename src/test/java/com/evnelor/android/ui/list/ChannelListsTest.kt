package com.evnelor.android.ui.list

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.items.ItemsTestApp
import com.evnelor.android.items.ItemsTestApp.Companion.idleUntil
import com.evnelor.android.ui.common.PagedListView
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.service.CoubService
import com.evnelor.core.widget.CoubToolbar
import list.BaseChannelListActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * Who liked / reposted / remixed an item (C9) and a channel's followers / followings (D10): each
 * list screen opens from the intent the navigator starts it with and lists the channels the
 * stand-in server holds, with its count in the title.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ItemsTestApp::class)
class ChannelListsTest {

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

    private fun titles(activity: BaseChannelListActivity): List<String> {
        val list = activity.findViewById<PagedListView>(R.id.listView)
        return (0 until rows(activity)).map { (list.getItemAtPosition(it) as ChannelVO).title }
    }

    private fun rows(activity: BaseChannelListActivity): Int {
        val list = activity.findViewById<PagedListView>(R.id.listView)
        return list.count - list.footerViewsCount
    }

    private fun toolbarTitle(activity: BaseChannelListActivity): String =
        activity.findViewById<CoubToolbar>(R.id.toolbar).titleLabel.text.toString()

    private fun open(activity: Class<out BaseChannelListActivity>, id: Int): BaseChannelListActivity {
        val intent = Intent(app, activity).putExtra("extra_id", id)
        val screen = Robolectric.buildActivity(activity, intent).setup().get()
        idleUntil { rows(screen) > 0 }
        return screen
    }

    @Test
    fun likersOfAnItem() {
        val screen = open(LikerListActivity::class.java, 101)
        assertEquals(listOf("Anna's loops", "Boris Plays"), titles(screen))
        idleUntil { toolbarTitle(screen).isNotEmpty() }
        assertEquals("2 likes", toolbarTitle(screen))
    }

    @Test
    fun repostersOfAnItem() {
        val screen = open(RecouberListActivity::class.java, 101)
        assertEquals(listOf("Boris Plays"), titles(screen))
        idleUntil { toolbarTitle(screen).isNotEmpty() }
        assertEquals("1 repost", toolbarTitle(screen))
    }

    @Test
    fun remixersOfAnItem() {
        val screen = open(RemixerListActivity::class.java, 102)
        assertEquals(listOf("Cats of Anna"), titles(screen))
    }

    @Test
    fun followersAndFollowingsOfAChannel() {
        val followers = open(FollowerListActivity::class.java, 31)
        assertEquals(listOf("Anna's loops", "Cats of Anna"), titles(followers))
        idleUntil { toolbarTitle(followers).isNotEmpty() }
        assertEquals("2 followers", toolbarTitle(followers))

        val following = open(FollowingListActivity::class.java, 11)
        assertEquals(listOf("Boris Plays", "Chen Outdoors"), titles(following))
    }
}
