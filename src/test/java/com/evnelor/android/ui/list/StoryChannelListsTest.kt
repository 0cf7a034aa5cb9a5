/*
 * Opens the liker and reposter lists of a story the way the navigator starts them, then checks
 * their rows and toolbar title. The open helper lets a navigator call start from a HostActivity,
 * asserts the started class, builds that screen from the intent and waits for its first rows.
 * titles and toolbarTitle then read its list and toolbar. Each story is fetched from StubServer
 * through the stories repository before the navigator call, since those calls take the story
 * object.
 */
package com.evnelor.android.ui.list

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.resources2.NavigationDelegate
import app.resources2.RetrofitFactory
import com.evnelor.android.R
import com.evnelor.android.await
import com.evnelor.android.signIn
import com.evnelor.core.repository.StoriesRepositoryImpl
import com.evnelor.core.service.StoriesApi
import com.evnelor.android.items.HostActivity
import com.evnelor.android.App
import com.evnelor.android.idleUntil
import com.evnelor.android.ui.common.PagedListView
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.service.CoubService
import com.evnelor.core.widget.CoubToolbar
import list.BaseChannelListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Who liked / reposted a story: each list opens from the intent the navigator starts for the
 * story (canOpenStory, canViewStory), lists the channels the stand-in server holds and titles
 * itself with the story's count once the story has loaded.
 */
@RunWith(RobolectricTestRunner::class)
class StoryChannelListsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: App = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        StubServer.start()
        CoubService.getInstance(app)
        signIn()
    }

    /**
     * Blocks on the repository call through await and returns the story as the server holds it.
     */
    private fun story(id: Int) =
        await(StoriesRepositoryImpl(RetrofitFactory.buildService(StoriesApi::class.java)).getStory(id))

    /**
     * Rows are the list count minus footers; headers are not subtracted, so every position from 0
     * must be a channel item.
     */
    private fun rows(activity: BaseChannelListActivity): Int {
        val list = activity.findViewById<PagedListView>(R.id.listView)
        return list.count - list.footerViewsCount
    }

    private fun titles(activity: BaseChannelListActivity): List<String> {
        val list = activity.findViewById<PagedListView>(R.id.listView)
        // Casts each row item to ChannelVO, so a non-channel row in that range fails the test with
        // a cast error.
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
        // Waits only for the first rows; the toolbar title may change after that, which the tests
        // wait on separately.
        idleUntil { rows(screen) > 0 }
        return screen
    }

    @Test
    fun likersOfAStory() {
        val screen = open({ NavigationDelegate.requireInstance().canOpenStory(it, story(901)) }, StoryLikerListActivity::class.java)
        assertEquals(listOf("Boris Plays"), titles(screen))
        // The count reaches the title after the story loads, with the singular noun for one.
        idleUntil { toolbarTitle(screen) == "1 like" }
    }

    @Test
    fun repostersOfAStory() {
        val screen = open({ NavigationDelegate.requireInstance().canViewStory(it, story(902)) }, StoryRecouberListActivity::class.java)
        assertEquals(listOf("Boris Plays"), titles(screen))
        idleUntil { toolbarTitle(screen) == "1 repost" }
    }

    @Test
    fun aListStartedWithoutTheIdCloses() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        NavigationDelegate.requireInstance().canOpenStory(host, story(901))
        // Only extra_id is removed from an otherwise valid intent, so the screen finishing during
        // setup comes from that one missing extra.
        val intent = shadowOf(host).nextStartedActivity.apply { removeExtra("extra_id") }
        val screen = Robolectric.buildActivity(StoryLikerListActivity::class.java, intent).setup().get()
        assertTrue(screen.isFinishing)
    }
}
