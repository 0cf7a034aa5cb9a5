package com.evnelor.android.feeds

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.feed.FeedAdapter2
import app.feed3.FeedMode
import app.resources2.ViewIds
import app.sheets.SortBottomSheet
import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import android.view.MotionEvent
import android.os.SystemClock
import androidx.recyclerview.widget.LinearLayoutManager
import org.robolectric.Shadows.shadowOf
import androidx.core.view.allViews
import androidx.lifecycle.Lifecycle
import app.evnelor.VideoPlayerController
import com.evnelor.core.widget.PlayerView
import com.google.android.exoplayer2.ExoPlayer
import app.resources2.NavigationDelegate
import com.evnelor.android.R
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import com.evnelor.android.feedOf
import com.evnelor.android.closeScreens
import com.evnelor.android.ui.coubCard.CoubView
import com.evnelor.messenger.ui.openMain
import android.os.Looper
import stubserver.areas.FeedRoutes
import com.evnelor.android.shown
import org.robolectric.Robolectric
import com.evnelor.android.serveUploadService
import java.time.Duration
import com.evnelor.core.model.CoubVO
import com.evnelor.core.service.CoubPagedDataProvider
import com.evnelor.core.service.ProviderHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.State
import com.evnelor.android.best.BestActivity
import com.evnelor.android.ui.StoriesListFragment
import android.widget.TextView
import com.evnelor.android.presentation.misara.MisaRaActivity
import com.evnelor.android.ui.WeeklyActivity
import com.google.android.material.tabs.TabLayout
import stubserver.StubServer
import java.util.Calendar
import java.util.TimeZone

/**
 * The feed screens opened the way the app opens them (the navigator's intents and open* calls),
 * signed in as the stand-in server's session user: each lists in its feed the items the server
 * holds for it: explore (featured), random, best of a year (its best stories),
 * weekly digest with week stepping, a feed from extras (a held provider, a celebrity search),
 * my likes, bookmarks, the best overview (daily, weekly and yearly tabs).
 */
@RunWith(RobolectricTestRunner::class)
class FeedScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val navigator get() = NavigationDelegate.requireInstance()
    private val server get() = StubServer.get().state()

    @Before
    fun signInAsSessionUser() {
        // A fresh server state each test (the Feed tab's test adds items).
        StubServer.start()
        signIn()
    }

    @After
    fun close() = closeScreens()

    /** The intent an open* call of the navigator started (called as from an activity: no new-task flag). */
    private fun started(open: (Context) -> Unit): Intent {
        var intent: Intent? = null
        open(object : ContextWrapper(app) {
            override fun startActivity(i: Intent) { intent = i }
            override fun startActivity(i: Intent, options: Bundle?) { intent = i }
        })
        return intent!!
    }

    /** The permalinks the screen's feed list holds once its first page is in. */
    private fun listed(activity: FragmentActivity): List<String> {
        val list = feedOf(activity.supportFragmentManager)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
        return (list?.adapter as? FeedAdapter2)?.getItems().orEmpty().filterIsInstance<CoubVO>().map { it.permalink }
    }

    /** Opens the screen and returns what its feed lists. */
    private fun listedBy(intent: Intent, check: (FragmentActivity) -> Unit = {}): List<String> {
        ActivityScenario.launch<FragmentActivity>(intent).use { scenario ->
            var items = emptyList<String>()
            idleUntil {
                scenario.onActivity { items = listed(it) }
                items.isNotEmpty()
            }
            scenario.onActivity(check)
            return items
        }
    }

    private fun newest(items: Collection<State.Coub>) =
        items.sortedWith(compareByDescending<State.Coub> { it.createdAt }.thenByDescending { it.id }).map { it.permalink }

    private fun mostLiked(items: Collection<State.Coub>) =
        items.sortedWith(compareByDescending<State.Coub> { it.likes.size }
            .thenByDescending { it.createdAt }.thenByDescending { it.id }).map { it.permalink }

    @Test
    fun exploreListsTheFeaturedItemsNewestFirst() {
        val items = listedBy(navigator.createSearchIntent(app))
        assertEquals(newest(server.coubs.values.filter { it.featured }), items)
    }

    /** The video the app's one card player holds (ExoPlayer's current item). */
    private fun heldVideo(controller: VideoPlayerController): String? {
        val f = VideoPlayerController::class.java.getDeclaredField("videoPlayer").apply { isAccessible = true }
        return (f.get(controller) as ExoPlayer).currentMediaItem?.localConfiguration?.uri?.toString()
    }

    private fun videoVolume(controller: VideoPlayerController): Float {
        val f = VideoPlayerController::class.java.getDeclaredField("videoPlayer").apply { isAccessible = true }
        return (f.get(controller) as ExoPlayer).volume
    }

    /**
     * In a feed: the card in view is the one the player is given; its first frame (the
     * texture's update, which Robolectric's missing decoder never sends, is sent here) starts it
     * muted while sound is off and counts a view on the server; sound on raises its volume; the
     * screen leaving the foreground stops it and frees its texture.
     */
    @Test
    fun theCardInViewPlaysMutedCountsAViewAndStopsWhenTheScreenPauses() {
        ActivityScenario.launch<FragmentActivity>(navigator.createSearchIntent(app)).use { scenario ->
            var items = emptyList<String>()
            idleUntil { scenario.onActivity { items = listed(it) }; items.isNotEmpty() }
            val first = server.coubs.values.first { it.permalink == items[0] }
            val viewsBefore = first.views

            var player: PlayerView? = null
            scenario.onActivity { a ->
                val list = feedOf(a.supportFragmentManager)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
                player = list.findViewHolderForAdapterPosition(0)!!.itemView.allViews.filterIsInstance<PlayerView>().first()
            }
            val controller = player!!.coubPlayer
            idleUntil { heldVideo(controller)?.contains("/media/coubs/${first.media}/") == true }

            val texture = player!!.findViewById<TextureView>(ViewIds.texture)
            texture.surfaceTextureListener!!.onSurfaceTextureUpdated(SurfaceTexture(0))
            idleUntil { first.views == viewsBefore + 1 }
            assertEquals("sound is off", 0f, videoVolume(controller))
            // The card has left its window once while the page was laid out; it still takes sound on.
            player!!.soundButton.performClick()
            idleUntil { videoVolume(controller) == 1f }
            player!!.soundButton.performClick()

            scenario.moveToState(Lifecycle.State.STARTED)
            idleUntil { texture.surfaceTextureListener == null }
        }
    }

    /**
     * From the app's start: a like on a Popular card that has left its window once (scrolled
     * away and back) sends the item's personalization event. The first item is the user's own,
     * which takes no like.
     */
    @Test
    fun aLikeOnAPopularCardBackInViewSendsItsPersonalizationEvent() {
        val main = openMain()
        var list: RecyclerView? = null
        fun card(position: Int) = list?.findViewHolderForAdapterPosition(position)?.itemView?.allViews
            ?.filterIsInstance<CoubView>()?.firstOrNull { it.coub != null && it.isAttachedToWindow }
        listOf(1, 0, 1).forEach { position ->
            idleUntil {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                list = feedOf(main.popularFragment.childFragmentManager)?.view?.findViewById(R.id.recyclerView)
                list?.scrollToPosition(position)
                card(position) != null
            }
        }
        val liked = card(1)!!.coub!!
        card(1)!!.findViewById<View>(R.id.likeButton).performClick()
        idleUntil {
            server.sessionUser().extra.getAsJsonArray(FeedRoutes.EVENTS)?.any {
                it.asJsonObject.get("itemId").asString == "${liked.id}" && it.asJsonObject.get("eventType").asString == "like"
            } == true
        }
    }

    /**
     * On a first start the app opens on Popular; the Feed tab tapped then pages, as its list is
     * scrolled, to the timeline's last item (17 items: three pages).
     */
    @Test
    fun theFeedTabReachedFromPopularPagesToItsLastItem() {
        val acting = server.channel(server.sessionUser().currentChannel)
        repeat(12) { i ->
            val id = server.nextId()
            server.coubs[id] = State.Coub().apply {
                this.id = id; channel = acting.id; permalink = "added-$i"; title = "Added $i"
                createdAt = System.currentTimeMillis() - i * 60_000L; media = "cat-jump"
            }
        }
        val timeline = newest(server.coubs.values.filter { it.channel == acting.id || it.channel in acting.following })
        serveUploadService()
        val main = openMain()
        idleUntil { main.currentFragment === main.popularFragment }
        main.findViewById<View>(R.id.feedLayout).performClick()
        var items = emptyList<String>()
        idleUntil(Duration.ofMillis(100)) {
            val list = feedOf(main.timelineFragment.childFragmentManager)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
            items = (list?.adapter as? FeedAdapter2)?.getItems().orEmpty().filterIsInstance<CoubVO>().map { it.permalink }
            list?.scrollToPosition(list.adapter!!.itemCount - 1)
            items.size >= timeline.size
        }
        assertEquals(timeline, items)
    }

    @Test
    fun randomListsTheServersItems() {
        val items = listedBy(started { navigator.openCreateCoub(it) })
        assertTrue(server.coubs.values.map { it.permalink }.containsAll(items))
        assertEquals(items.distinct(), items)
    }

    @Test
    fun myLikesListsTheItemsTheActingChannelLikes() {
        val acting = server.sessionUser().currentChannel
        val items = listedBy(started { navigator.openSubscriptions(it) })
        assertEquals(newest(server.coubs.values.filter { acting in it.likes }), items)
    }

    @Test
    fun bookmarksListTheBookmarkedItems() {
        server.coubs.values.forEach { it.bookmarkedBy.remove(server.sessionUser().id) }
        server.coubs.values.first { it.permalink == "cat-jump" }.bookmarkedBy.add(server.sessionUser().id)
        val items = listedBy(started { navigator.openFeed(it) })
        assertEquals(listOf("cat-jump"), items)
    }

    /** Choosing another order in the sort sheet loads the feed again in that order. */
    @Test
    fun bookmarksSortedByLikesReloadInThatOrder() {
        val user = server.sessionUser().id
        server.coubs.values.forEach { it.bookmarkedBy.add(user) }
        val bookmarked = server.coubs.values
        sortingByLikesReloads(started { navigator.openFeed(it) }, bookmarked) { items ->
            assertEquals(newest(bookmarked).take(items.size), items)
        }
    }

    /** The sort sheet on my likes orders that feed too: "Top" lists the most liked first. */
    @Test
    fun myLikesSortedByLikesReloadInThatOrder() {
        val acting = server.sessionUser().currentChannel
        server.coubs.values.forEach { it.likes.add(acting) }
        sortingByLikesReloads(started { navigator.openSubscriptions(it) }, server.coubs.values)
    }

    /** Opens the feed, checks its first list with [firstListed], picks the sort sheet's second order and waits for the most liked first. */
    private fun sortingByLikesReloads(start: Intent, feed: Collection<State.Coub>, firstListed: (List<String>) -> Unit = {}) {
        ActivityScenario.launch<FragmentActivity>(start).use { scenario ->
            var items = emptyList<String>()
            idleUntil { scenario.onActivity { items = listed(it) }; items.isNotEmpty() }
            firstListed(items)
            assertTrue(mostLiked(feed).take(items.size) != items)

            scenario.onActivity { it.findViewById<View>(ViewIds.endButton).performClick() }
            var rows: RecyclerView? = null
            idleUntil {
                scenario.onActivity { a -> rows = sortSheet(a.supportFragmentManager)?.view?.findViewById(ViewIds.recyclerView) }
                (rows?.childCount ?: 0) == 2
            }
            rows!!.getChildAt(1).performClick()
            idleUntil {
                scenario.onActivity { items = listed(it) }
                items.isNotEmpty() && items == mostLiked(feed).take(items.size)
            }
        }
    }

    private fun sortSheet(fragments: FragmentManager): SortBottomSheet? {
        for (f: Fragment in fragments.fragments) {
            if (f is SortBottomSheet) return f
            sortSheet(f.childFragmentManager)?.let { return it }
        }
        return null
    }

    /** The week a creation time falls in, as the server numbers digests (year * 100 + week). */
    private fun weekId(millis: Long): Int {
        val c = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = millis }
        return c.weekYear * 100 + c.get(Calendar.WEEK_OF_YEAR)
    }

    /** Scrolls the weekly list until the snackbar offers the previous week, and gives its "Watch" button. */
    private fun watchOfferedAtTheEnd(scenario: ActivityScenario<WeeklyActivity>): View {
        var watch: View? = null
        idleUntil {
            scenario.onActivity { a ->
                feedOf(a.supportFragmentManager)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollBy(0, 200)
                watch = a.window.decorView.allViews.firstOrNull { (it as? TextView)?.text?.toString() == "Watch" }
            }
            watch != null
        }
        return watch!!
    }

    @Test
    fun theWeeklyDigestListsTheWeeksItemsAndStepsBackAWeek() {
        val weeks = server.coubs.values.groupBy { weekId(it.createdAt) }.toSortedMap(compareByDescending { it })
        val (latest, earlier) = weeks.keys.take(2)
        val intent = navigator.createPlayerIntent(app, latest / 100, latest % 100)
        ActivityScenario.launch<WeeklyActivity>(intent).use { scenario ->
            var items = emptyList<String>()
            idleUntil { scenario.onActivity { items = listed(it) }; items.isNotEmpty() }
            assertEquals(mostLiked(weeks.getValue(latest)), items)

            // Scrolled to the week's last item, the snackbar offers the previous week; "Watch" lists it.
            watchOfferedAtTheEnd(scenario).performClick()
            idleUntil { scenario.onActivity { items = listed(it) }; items == mostLiked(weeks.getValue(earlier)) }
        }
    }

    @Test
    fun stepsBackFromTheOldestWeekKeepItAndBackThenClosesTheScreen() {
        val oldest = server.coubs.values.minOf { weekId(it.createdAt) }
        val intent = navigator.createPlayerIntent(app, oldest / 100, oldest % 100)
        ActivityScenario.launch<WeeklyActivity>(intent).use { scenario ->
            var items = emptyList<String>()
            idleUntil { scenario.onActivity { items = listed(it) }; items.isNotEmpty() }
            // There is no earlier week: once the digests are in, Back leaves the screen.
            watchOfferedAtTheEnd(scenario).performClick()
            var answered = false
            idleUntil { scenario.onActivity { answered = it.subscription2.isDisposed }; answered }
            var closing = false
            scenario.onActivity { it.onBackPressed(); closing = it.isFinishing }
            assertTrue(closing)
        }
    }

    @Test
    fun aChannelsCelebrityFeedListsItsItemsMostLikedFirst() {
        val coub = server.coubs.values.first()
        val channel = server.channel(coub.channel)
        val items = listedBy(navigator.createChannelEditIntent(app, channel.id, channel.title))
        assertEquals(mostLiked(server.coubs.values.filter { it.channel == channel.id }), items)
    }

    @Test
    fun aFeedHeldUnderAnIdOpensFullScreenWithItsItems() {
        val providerId = ProviderHolder.saveProvider(CoubPagedDataProvider.createCommonFeedProvider("explore/newest"))
        val items = listedBy(navigator.createCommentIntent(app, providerId, "", -1))
        assertEquals(newest(server.coubs.values).take(items.size), items)
    }

    /** The screen the intent names, shown (closed again in @After). */
    @Suppress("UNCHECKED_CAST")
    private fun show(intent: Intent): FragmentActivity =
        shown(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent))

    /** The item at the top of the screen's feed list. */
    private fun topItem(activity: FragmentActivity): String? {
        val list = feedOf(activity.supportFragmentManager)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
        val top = (list?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
        return ((list?.adapter as? FeedAdapter2)?.getItems()?.getOrNull(top) as? CoubVO)?.permalink
    }

    /** A tap on the second card's video in the featured feed opens the fullscreen feed on that item. */
    @Test
    fun aTapOnTheSecondCardsVideoOpensTheFullscreenFeedOnIt() {
        val featured = show(navigator.createSearchIntent(app))
        idleUntil { listed(featured).size > 1 }
        val list = feedOf(featured.supportFragmentManager)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.scrollToPosition(1)
        idleUntil(Duration.ofMillis(100)) { list.findViewHolderForAdapterPosition(1) != null }
        val player = list.findViewHolderForAdapterPosition(1)!!.itemView.allViews.filterIsInstance<PlayerView>().first()
        // A tap on the video, clear of its sound button (bottom right).
        val at = IntArray(2).also { player.getLocationOnScreen(it) }
        val (x, y) = at[0] + player.width / 4f to at[1] + player.height / 4f
        val down = SystemClock.uptimeMillis()
        player.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        player.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
        idleUntil(Duration.ofMillis(100)) { shadowOf(featured).peekNextStartedActivity() != null }

        val fullscreen = show(shadowOf(featured).nextStartedActivity)
        idleUntil { topItem(fullscreen) == listed(featured)[1] }
    }

    @Test
    fun theBestOfAYearNamesTheYearOnItsPickerAndListsItsBestStories() {
        // The year of the seed's story of 20 hours ago, the most liked one (and of items).
        val year = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { add(Calendar.HOUR_OF_DAY, -20) }.get(Calendar.YEAR)
        ActivityScenario.launch<BestActivity>(started { navigator.openChannelPage(it, year) }).use { scenario ->
            var text = ""
            idleUntil { scenario.onActivity { text = it.viewBinding.bestPicker.text.toString() }; text.isNotEmpty() }
            assertEquals("Best of $year", text)

            // The year's second tab lists its best stories.
            scenario.onActivity { it.viewBinding.pager.currentItem = 1 }
            var titles = emptyList<String>()
            idleUntil {
                scenario.onActivity { a ->
                    val stories = a.supportFragmentManager.fragments.filterIsInstance<StoriesListFragment>().firstOrNull()?.view
                    titles = stories?.allViews?.filter { it.id == R.id.storyTitleTextView }?.map { (it as TextView).text.toString() }?.toList().orEmpty()
                }
                titles.isNotEmpty()
            }
            assertEquals("A week of cats", titles.first())
        }
    }

    @Test
    fun theBestOverviewShowsADailyAWeeklyAndAYearlyTab() {
        ActivityScenario.launch<MisaRaActivity>(started { navigator.openRecover(it) }).use { scenario ->
            var tabs = 0
            idleUntil {
                scenario.onActivity { a -> tabs = a.findViewById<TabLayout>(R.id.tabs)?.tabCount ?: 0 }
                tabs > 0
            }
            assertEquals(3, tabs)
            // The daily tab, shown first, lists the items of the server's daily best channel.
            var items = emptyList<String>()
            idleUntil { scenario.onActivity { items = listed(it) }; items.isNotEmpty() }
            assertEquals(newest(server.coubs.values.filter { it.channel == 1029078 }), items)
        }
    }

    /** Recreated (as on a rotation), the overview's daily tab tapped again opens its feed's sort sheet. */
    @Test
    fun theBestOverviewsTabTappedAgainAfterARecreateOpensTheSortSheet() {
        ActivityScenario.launch<MisaRaActivity>(started { navigator.openRecover(it) }).use { scenario ->
            var tabs: TabLayout? = null
            idleUntil { scenario.onActivity { a -> tabs = a.findViewById(R.id.tabs) }; (tabs?.tabCount ?: 0) > 0 }
            scenario.recreate()
            idleUntil { scenario.onActivity { a -> tabs = a.findViewById(R.id.tabs) }; (tabs?.tabCount ?: 0) > 0 }
            tabs!!.getTabAt(0)!!.select()
            var sheet: SortBottomSheet? = null
            idleUntil { scenario.onActivity { a -> sheet = sortSheet(a.supportFragmentManager) }; sheet != null }
        }
    }
}
