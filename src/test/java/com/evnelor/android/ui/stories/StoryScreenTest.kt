package com.evnelor.android.ui.stories

import android.content.Intent
import android.net.Uri
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.items.ItemsTestApp
import com.evnelor.android.items.ItemsTestApp.Companion.idleUntil
import com.evnelor.core.repository.StoriesRepositoryImpl
import com.evnelor.core.service.StoriesApi
import app.resources2.RetrofitFactory
import melvonia.MelvoNiaBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * A story (K2, K3): the story screen opens from the link the navigator's openUri hands it, shows
 * the story's header and its items, and a like from its bottom bar is held by the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ItemsTestApp::class)
class StoryScreenTest {

    private val app: ItemsTestApp = ApplicationProvider.getApplicationContext()

    @Before
    fun signIn() {
        StubServer.start()
        app.signIn()
    }

    private fun storyOnServer(id: Int) =
        ItemsTestApp.await(StoriesRepositoryImpl(RetrofitFactory.buildService(StoriesApi::class.java)).getStory(id))

    @Test
    fun storyFromItsLinkShowsItsItemsAndTakesALike() {
        // As CoubNavigator.openUri starts it.
        val intent = Intent(app, StoryActivity::class.java)
            .setData(Uri.parse(StubServer.get().baseUrl() + "stories/901-cats-week"))
        val activity = Robolectric.buildActivity(StoryActivity::class.java, intent).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // header, two items, tags; no author row, the story is the signed-in user's own channel's
        assertEquals(4, list.adapter!!.itemCount)
        idleUntil { list.childCount > 0 }
        val header = list.getChildAt(0).findViewById<TextView>(R.id.subTitleLabel).text.toString()
        assertEquals("A week of cats", header)

        val bottomBar = activity.findViewById<android.view.View>(R.id.storyBottomBar)
        val likes = bottomBar.findViewById<TextView>(R.id.likeCountLabel)
        idleUntil { likes.text.toString() == "1" }
        bottomBar.findViewById<android.view.View>(R.id.likeLayout).performClick()
        idleUntil { likes.text.toString() == "2" }
        idleUntil { storyOnServer(901).likesCount == 2 }
        assertTrue(storyOnServer(901).likedBy(11))
    }

    @Test
    fun repostToAnOwnChannelChosenInTheChannelSheet() {
        val intent = Intent(app, StoryActivity::class.java)
            .setData(Uri.parse(StubServer.get().baseUrl() + "stories/902-outdoor-days"))
        val activity = Robolectric.buildActivity(StoryActivity::class.java, intent).setup().visible().get()
        val bottomBar = activity.findViewById<android.view.View>(R.id.storyBottomBar)
        val reposts = bottomBar.findViewById<TextView>(R.id.recoubCountLabel)
        idleUntil { reposts.text.toString() == "1" }

        // The signed-in user has two channels: the sheet asks which ones repost.
        bottomBar.findViewById<android.view.View>(R.id.recoubLayout).performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is MelvoNiaBottomSheet } }
        val sheet = activity.supportFragmentManager.fragments.first { it is MelvoNiaBottomSheet } as MelvoNiaBottomSheet
        idleUntil { sheet.view != null }
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { rows.childCount == 2 }
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.titleLabel).text.toString() == "Anna's loops" }
        row.findViewById<CheckBox>(R.id.checkbox).performClick()
        val button = sheet.requireView().findViewById<android.view.View>(R.id.actionButton)
        idleUntil { button.isEnabled }
        button.performClick()

        idleUntil { reposts.text.toString() == "2" }
        idleUntil { storyOnServer(902).repostsCount == 2 }
        assertTrue(storyOnServer(902).repostedBy(11))
    }
}
