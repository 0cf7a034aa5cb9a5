package com.evnelor.android.ui.list

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.items.HostActivity
import com.evnelor.android.items.ItemsTestApp
import com.evnelor.android.items.ItemsTestApp.Companion.idleUntil
import com.evnelor.android.ui.common.PagedListView
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.service.CoubService
import com.evnelor.core.widget.CoubToolbar
import list.BaseChannelListActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * Who liked / reposted a story (K4): each list opens from the intent its launch builds (as the
 * story screen starts it), lists the channels the stand-in server holds and titles itself with the
 * story's count once the story has loaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ItemsTestApp::class)
class StoryChannelListsTest {

    private val app: ItemsTestApp = ApplicationProvider.getApplicationContext()

    @Before
    fun signIn() {
        StubServer.start()
        CoubService.getInstance(app)
        app.signIn()
    }

    private fun rows(activity: BaseChannelListActivity): Int {
        val list = activity.findViewById<PagedListView>(R.id.listView)
        return list.count - list.footerViewsCount
    }

    private fun titles(activity: BaseChannelListActivity): List<String> {
        val list = activity.findViewById<PagedListView>(R.id.listView)
        return (0 until rows(activity)).map { (list.getItemAtPosition(it) as ChannelVO).title }
    }

    private fun toolbarTitle(activity: BaseChannelListActivity): String =
        activity.findViewById<CoubToolbar>(R.id.toolbar).titleLabel.text.toString()

    private fun open(launch: (Context) -> Unit, activity: Class<out BaseChannelListActivity>): BaseChannelListActivity {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        launch(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(activity.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(activity, intent).setup().get()
        idleUntil { rows(screen) > 0 }
        return screen
    }

    @Test
    fun likersOfAStory() {
        val screen = open({ StoryLikerListActivity.launch(it, 901, 0) }, StoryLikerListActivity::class.java)
        assertEquals(listOf("Boris Plays"), titles(screen))
        idleUntil { toolbarTitle(screen) == "1 like" }
    }

    @Test
    fun repostersOfAStory() {
        val screen = open({ StoryRecouberListActivity.launch(it, 902, 0) }, StoryRecouberListActivity::class.java)
        assertEquals(listOf("Boris Plays"), titles(screen))
        idleUntil { toolbarTitle(screen) == "1 repost" }
    }
}
