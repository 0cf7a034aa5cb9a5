/*
 * Walks through a story screen with a signed-in user against StubServer. It reaches a story from
 * the stories list and checks its rows and the author row at the end of another channel's story.
 * It also covers likes and reposts from the bottom bar and the long presses on its counters.
 * Screens are built from the intents the navigator starts, captured either from a host activity or
 * by the started helper's wrapper context. Server-side effects are checked by fetching the story
 * again through storyOnServer.
 */
package com.evnelor.android.ui.stories

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.resources2.NavigationDelegate
import app.resources2.RetrofitFactory
import com.evnelor.android.R
import com.evnelor.android.await
import com.evnelor.android.closeScreens
import com.evnelor.android.idleUntil
import com.evnelor.android.shown
import com.evnelor.android.signIn
import com.evnelor.android.ui.StoriesListActivity
import com.evnelor.android.ui.list.StoryLikerListActivity
import com.evnelor.android.ui.list.StoryRecouberListActivity
import com.evnelor.core.repository.StoriesRepositoryImpl
import com.evnelor.core.service.StoriesApi
import melvonia.MelvoNiaBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * A story from the app's start: the stories list the drawer opens (the navigator's
 * openCoubEditor) opens a story with a tap (openUri); the story screen shows the story's header
 * and its items, and a like from its bottom bar is held by the server; another channel's story
 * ends with its author's row; a repost goes to each own channel chosen in the channel sheet. A long
 * press on a counter of the bar lists who liked or reposted the story.
 */
@RunWith(RobolectricTestRunner::class)
class StoryScreenTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: android.app.Application = ApplicationProvider.getApplicationContext()

    @Before
    fun signInAsSessionUser() {
        signIn()
    }

    @After
    fun close() = closeScreens()

    /**
     * Each call fetches afresh, so using it in idleUntil's condition rechecks the server until it
     * reflects the change.
     */
    private fun storyOnServer(id: Int) =
        await(StoriesRepositoryImpl(RetrofitFactory.buildService(StoriesApi::class.java)).getStory(id))

    @Test
    fun aStoryTappedInTheListShowsItsItemsAndTakesALike() {
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        NavigationDelegate.requireInstance().openCoubEditor(host, 0, "Stories", "", -1)
        val stories = Robolectric.buildActivity(StoriesListActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().visible().get()
        val rows = stories.findViewById<RecyclerView>(R.id.recyclerView)
        var story: View? = null
        idleUntil {
            // Searches only attached row views, so the story's row must be among those laid out on
            // screen.
            story = (0 until rows.childCount).map { rows.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.storyTitleTextView)?.text?.toString() == "A week of cats" }
            story != null
        }
        story!!.performClick()
        val intent = shadowOf(stories).nextStartedActivity
        assertEquals(StoryActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(StoryActivity::class.java, intent).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // header, two items, tags; no author row, the story is the signed-in user's own channel's
        assertEquals(4, list.adapter!!.itemCount)
        // Also waits for an attached child, since a nonzero adapter count alone does not mean row
        // 0 has a view yet.
        idleUntil { list.childCount > 0 }
        val header = list.getChildAt(0).findViewById<TextView>(R.id.subTitleLabel).text.toString()
        assertEquals("A week of cats", header)

        val bottomBar = activity.findViewById<View>(R.id.storyBottomBar)
        val likes = bottomBar.findViewById<TextView>(R.id.likeCountLabel)
        // Waits for the loaded count of 1 before clicking, so the next waits can expect exactly 2
        // on screen and on the server.
        idleUntil { likes.text.toString() == "1" }
        bottomBar.findViewById<View>(R.id.likeLayout).performClick()
        idleUntil { likes.text.toString() == "2" }
        idleUntil { storyOnServer(901).likesCount == 2 }
        // The like is checked on the server, not only on screen: both the count and the liker id
        // are read back.
        assertTrue(storyOnServer(901).likedBy(11))
    }

    /** The intent an open* call of the navigator started (called as from an activity). */
    private fun started(open: (Context) -> Unit): Intent {
        var intent: Intent? = null
        open(object : ContextWrapper(app) {
            override fun startActivity(i: Intent) { intent = i }
            override fun startActivity(i: Intent, options: Bundle?) { intent = i }
        })
        return intent!!
    }

    @Test
    fun aStoryOfAnotherChannelEndsWithItsAuthorsRow() {
        val intent = started {
            NavigationDelegate.requireInstance().openUri(it, Uri.parse(StubServer.get().baseUrl() + "stories/902-outdoor-days"))
        }
        val list = shown(Robolectric.buildActivity(StoryActivity::class.java, intent)).findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The last row can be off screen at first; scrolling to it and waiting for its view holder
        // gives a bound view to read.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idleUntil { list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1) != null }

        // The last row carries the author channel's title and subtitle.
        val authors = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView
        assertEquals(listOf("Chen Outdoors", "Mountains, rivers, weather"),
            listOf(R.id.titleLabel, R.id.subTitleLabel).map { authors.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun repostToEachOwnChannelChosenInTheChannelSheet() {
        val intent = started {
            NavigationDelegate.requireInstance().openUri(it, Uri.parse(StubServer.get().baseUrl() + "stories/902-outdoor-days"))
        }
        val activity = Robolectric.buildActivity(StoryActivity::class.java, intent).setup().visible().get()
        val bottomBar = activity.findViewById<View>(R.id.storyBottomBar)
        val reposts = bottomBar.findViewById<TextView>(R.id.recoubCountLabel)
        // The starting count of 1 is a repost by another channel, which
        // aStoryRepostedOnlyByAnotherChannelIsNotShownAsReposted checks is not shown as the user's
        // own.
        idleUntil { reposts.text.toString() == "1" }

        // The signed-in user has two channels: the sheet asks which ones repost.
        bottomBar.findViewById<View>(R.id.recoubLayout).performClick()
        // The sheet is found by type among the activity's fragments, and its view must exist
        // before its rows can be read.
        idleUntil { activity.supportFragmentManager.fragments.any { it is MelvoNiaBottomSheet } }
        val sheet = activity.supportFragmentManager.fragments.first { it is MelvoNiaBottomSheet } as MelvoNiaBottomSheet
        idleUntil { sheet.view != null }
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { rows.childCount == 2 }
        // Both channels ticked: each one's repost counts.
        (0 until rows.childCount).forEach { rows.getChildAt(it).findViewById<CheckBox>(R.id.checkbox).performClick() }
        val button = sheet.requireView().findViewById<View>(R.id.actionButton)
        // Waits for the button to become enabled after both boxes are ticked, before clicking it.
        idleUntil { button.isEnabled }
        button.performClick()

        // One repost was on the server before, and each of the two ticked channels adds one: 1 + 2
        // = 3.
        idleUntil { storyOnServer(902).repostsCount == 3 }
        assertTrue(storyOnServer(902).repostedBy(11) && storyOnServer(902).repostedBy(12))
        idleUntil { reposts.text.toString() == "3" }
    }

    @Test
    fun aStoryRepostedOnlyByAnotherChannelIsNotShownAsReposted() {
        // Starts the server and signs in again inside the test before opening story 902, whose
        // repost count it then expects to be 1, while the repost test above leaves that count at
        // 3.
        StubServer.start()
        signIn()
        val intent = started {
            NavigationDelegate.requireInstance().openUri(it, Uri.parse(StubServer.get().baseUrl() + "stories/902-outdoor-days"))
        }
        val activity = Robolectric.buildActivity(StoryActivity::class.java, intent).setup().visible().get()
        val bottomBar = activity.findViewById<View>(R.id.storyBottomBar)
        idleUntil { bottomBar.findViewById<TextView>(R.id.recoubCountLabel).text.toString() == "1" }
        // The one existing repost is not by the user's channels, so the bar's repost image is not
        // selected.
        assertFalse(bottomBar.findViewById<View>(R.id.recoubImage).isSelected)
    }

    /** A long press on the counter of the story's bar, once the count shows; what it started. */
    private fun longPressed(permalink: String, layout: Int, counter: Int): String {
        val intent = started {
            NavigationDelegate.requireInstance().openUri(it, Uri.parse(StubServer.get().baseUrl() + "stories/$permalink"))
        }
        val activity = shown(Robolectric.buildActivity(StoryActivity::class.java, intent))
        val bar = activity.findViewById<View>(R.id.storyBottomBar)
        idleUntil { bar.findViewById<TextView>(counter).let { it.isShown && it.text.isNotEmpty() } }
        assertTrue(bar.findViewById<View>(layout).performLongClick())
        return shadowOf(activity).nextStartedActivity.component!!.className
    }

    @Test
    fun theCountersLongPressesListWhoLikedAndWhoReposted() {
        // Story 901's like counter opens the liker list, and story 902's repost counter opens the
        // reposter list.
        assertEquals(StoryLikerListActivity::class.java.name, longPressed("901-cats-week", R.id.likeLayout, R.id.likeCountLabel))
        assertEquals(StoryRecouberListActivity::class.java.name, longPressed("902-outdoor-days", R.id.recoubLayout, R.id.recoubCountLabel))
    }
}
