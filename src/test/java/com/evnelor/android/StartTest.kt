/*
 * Drives the app from its launch path under Robolectric against StubServer. startMain checks that
 * the application is App, shows SplashActivity and follows the intent it starts into MainActivity.
 * Both screens go through shown, so the @After closeScreens destroys them before the next test.
 * Tests reach the tabs, the drawer, shared text, the clipboard link offer, the server popup, kept
 * banners and the update toast, waiting with idleUntil, which fails after 20 seconds. Expected
 * lists come from the server state, and preferences written on one start are read by the next
 * start in the same test.
 */
package com.evnelor.android

import androidx.test.core.app.ApplicationProvider
import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.core.graphics.ColorUtils
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources2.ViewIds
import app.ui.community.showUpdateToast
import com.evnelor.core.observer.UpdateObserver
import com.evnelor.core.widget.UpdateToastView
import com.evnelor.android.editor.presentation.EditorActivity
import com.evnelor.android.editor.presentation.EditorExtra
import app.feed3.FeedMode
import com.evnelor.android.offers.BestBannerOffer
import com.evnelor.core.model.feed.FeedInfo
import dialog.MobilePopupDialog
import feed.additional.BannerContent
import coub.adapters.BannerViewHolder
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.feed.FeedAdapter2
import app.lists.model2.ListItem
import com.evnelor.android.channelProfile.ProfileActivity
import com.evnelor.android.presentation.misara.MisaRaActivity
import com.evnelor.android.presentation.navigation.NavigationItem
import com.evnelor.android.settings.SettingsActivity
import com.evnelor.android.ui.BookmarksActivity
import com.evnelor.android.ui.CommunityProfileActivity
import com.evnelor.android.ui.FeaturedActivity
import com.evnelor.android.ui.FeaturedChannelsActivity
import com.evnelor.android.ui.MyLikesActivity
import com.evnelor.android.ui.StoriesListActivity
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.evnelor.android.ui.MainActivity
import com.evnelor.android.ui.SplashActivity
import com.evnelor.core.model.CoubVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The app from its launcher: App (the manifest's application) is injected, SplashActivity's start
 * intent opens MainActivity; its tabs, shared text, the clipboard offer and the app-wide prompts are
 * reached from there (the gates: GatesTest).
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Started once for the class. Unlike the other test classes, no @Before here starts it
            // again.
            StubServer.start()
        }
    }

    /** The main screen leaves as it would on the device, handing the app's router back. */
    @After
    fun close() = closeScreens()

    /**
     * A getter, so each use reads the current test's application instead of one captured when the
     * instance was built.
     */
    private val app: App get() = ApplicationProvider.getApplicationContext()

    private fun startMain(): MainActivity {
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is App)
        val splash = shown(Robolectric.buildActivity(SplashActivity::class.java))
        // nextStartedActivity removes the intent from the shadow's queue, so later reads in a test
        // see only newer starts.
        val startIntent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, startIntent.component!!.className)
        return startMain(startIntent)
    }

    private fun startMain(intent: Intent): MainActivity = shown(Robolectric.buildActivity(MainActivity::class.java, intent))

    /** The item link the editor was opened with. */
    private fun editorLink(intent: Intent): String {
        assertEquals(EditorActivity::class.java.name, intent.component!!.className)
        // The extra must be an EditorExtra.ReCoub. Any other kind, or a missing extra, makes this
        // cast throw.
        return (intent.getParcelableExtra<EditorExtra>("extra") as EditorExtra.ReCoub).url
    }

    /** The permalinks the feed list under the fragment holds. */
    private fun listed(fragment: Fragment): List<String> {
        // feedOf searches depth first and gives null until a FeedFragment has a view, so callers
        // poll this inside idleUntil.
        val list = feedOf(fragment.childFragmentManager)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
        // With no list or a different adapter this gives an empty list. Banners and other
        // non-CoubVO items are dropped.
        return (list?.adapter as? FeedAdapter2)?.getItems().orEmpty().filterIsInstance<CoubVO>().map { it.permalink }
    }

    @Test
    fun theAppOpensOnPopularWithTheServersItems() {
        val main = startMain()
        idleUntil { main.currentFragment === main.popularFragment && listed(main.popularFragment).isNotEmpty() }
        assertTrue(main.popularFragment.isVisible)
        val served = StubServer.get().state().coubs.values.map { it.permalink }
        // The first page only has to be a subset of what the server holds.
        assertTrue(served.containsAll(listed(main.popularFragment)))

        // Scrolling on pages past the first page (8 items) to all of them.
        val list = feedOf(main.popularFragment.childFragmentManager)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Each turn scrolls one list height and advances the looper clock by 100 ms so further
        // pages can load. The loop stops once the listed count equals the server's count.
        idleUntil {
            list.scrollBy(0, list.height)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            listed(main.popularFragment).size == served.size
        }
        // Comparing sorted lists, not sizes alone, also fails if one item was listed twice while
        // another was missing.
        assertEquals(served.sorted(), listed(main.popularFragment).sorted())
    }

    @Test
    fun allFourTabsReadOnTheStartScreen() {
        val main = startMain()
        idleUntil { main.currentFragment === main.popularFragment }
        val bar = main.findViewById<View>(R.id.bottomBar)
        for (tab in listOf(R.id.feed, R.id.popular, R.id.create, R.id.chats)) {
            val color = bar.findViewById<TextView>(tab).currentTextColor
            // Each tab's text color must reach a contrast ratio of at least 4.5 against the bar's
            // color. The cast requires the bar background to be a ColorDrawable.
            assertTrue(ColorUtils.calculateContrast(color, (bar.background as ColorDrawable).color) >= 4.5)
        }
    }

    @Test
    fun tappingFeedShowsTheTimelineAndTheNextStartOpensOnIt() {
        var main = startMain()
        main.findViewById<View>(R.id.feedLayout).performClick()
        idleUntil { main.currentFragment === main.timelineFragment && main.timelineFragment.isVisible }
        // The tap leaves key_was_feed set in the default preferences, and the second start below
        // reads it.
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(main)
            .getBoolean("key_was_feed", false))
        // The first screens are destroyed so the next startMain begins from the splash screen
        // again with only the stored preference.
        closeScreens()

        main = startMain()
        idleUntil { main.currentFragment === main.timelineFragment && main.timelineFragment.isVisible }
        assertFalse(main.popularFragment.isVisible)
    }

    @Test
    fun theFeedTabListsTheServersTimeline() {
        signIn()
        // Hands the upload service's binder to binds, because the signed-in timeline's first page
        // waits for that service.
        serveUploadService()
        val main = startMain()
        main.findViewById<View>(R.id.feedLayout).performClick()
        idleUntil {
            // The list lays its rows out on the next frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            listed(main.timelineFragment).isNotEmpty()
        }
        val state = StubServer.get().state()
        val acting = state.channel(state.sessionUser().currentChannel)
        // The expected timeline is every item of the acting channel or of a channel it follows. It
        // is compared as a set, so order is not checked.
        val timeline = state.coubs.values.filter { it.channel == acting.id || acting.following.contains(it.channel) }
        assertEquals(timeline.map { it.permalink }.toSet(), listed(main.timelineFragment).toSet())
    }

    @Test
    fun eachDrawerItemOpensItsScreen() {
        signIn()
        val main = startMain()
        main.findViewById<View>(R.id.feedLayout).performClick()
        idleUntil { main.timelineFragment.view != null }
        // Tapping the timeline's avatar opens the navigation drawer.
        main.timelineFragment.requireView().findViewById<View>(R.id.avatarView).performClick()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer)
        idleUntil {
            // The drawer slides in as it is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Drawing the window onto a 1x1 bitmap runs a draw pass, which lets the drawer's slide
            // advance.
            main.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
            drawer.isDrawerOpen(GravityCompat.START)
        }

        val list = main.supportFragmentManager.findFragmentById(R.id.navigationFragment)!!
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val rows = list.adapter as AsyncListDifferDelegationAdapter<ListItem>
        // Waits until the rows include a CommunityItem before any row is opened.
        idleUntil { rows.items.orEmpty().any { it is NavigationItem.CommunityItem } }
        // Scrolls so the matching row has a bound holder, clears earlier starts, clicks the row,
        // then returns the class of the screen it started.
        fun open(row: (ListItem) -> Boolean): String {
            val position = rows.items.indexOfFirst(row)
            list.scrollToPosition(position)
            idleUntil { list.findViewHolderForAdapterPosition(position) != null }
            shadowOf(main).clearNextStartedActivities()
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            idleUntil { shadowOf(main).peekNextStartedActivity() != null }
            return shadowOf(main).nextStartedActivity.component!!.className
        }
        assertEquals(ProfileActivity::class.java.name, open { it is NavigationItem.ChannelItem2 })
        assertEquals(MyLikesActivity::class.java.name, open { it is NavigationItem.MenuItem.LikesItem })
        assertEquals(BookmarksActivity::class.java.name, open { it is NavigationItem.MenuItem.BookmarksItem })
        assertEquals(SettingsActivity::class.java.name, open { it == NavigationItem.MenuItem.SettingsItem })
        assertEquals(MisaRaActivity::class.java.name, open { it == NavigationItem.MenuItem.MisaRaItem })
        assertEquals(FeaturedActivity::class.java.name, open { it == NavigationItem.MenuItem.FeaturedItem })
        assertEquals(StoriesListActivity::class.java.name, open { it == NavigationItem.MenuItem.StoriesItem })
        assertEquals(FeaturedChannelsActivity::class.java.name, open { it == NavigationItem.MenuItem.WhoToFollowItem })
        assertEquals(CommunityProfileActivity::class.java.name, open { it is NavigationItem.CommunityItem })
    }

    @Test
    fun textSharedFromAnotherAppOpensCreateWithTheLinkInTheEditor() {
        signIn()
        // Grants the storage permission before the share arrives.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://video.example/watch?v=shared")
        // The share sheet finds the main screen through the manifest.
        val target = app.packageManager.queryIntentActivities(share, 0).single().activityInfo
        // The share intent is aimed at the activity resolved from the manifest.
        val main = startMain(share.setClassName(target.packageName, target.name))
        idleUntil { main.currentFragment === main.creationFragment && main.creationFragment.isVisible }
        // The shared text reaches the editor unchanged as the ReCoub link.
        assertEquals("https://video.example/watch?v=shared", editorLink(shadowOf(main).nextStartedActivity))
    }

    @Test
    fun aGuestsSharedTextIsIgnored() {
        // No signIn in this test, so the share arrives as from a guest.
        val share = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://video.example/watch?v=shared")
        val main = startMain(share)
        // One pass of the looper is enough for any reaction to the share to have started.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(main.currentFragment === main.creationFragment)
        // Null means no screen at all was started for the guest.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun aVideoLinkOnTheClipboardIsOfferedAndCreateTakesItToTheEditor() {
        signIn()
        // The server's popup was seen on an earlier start (the offer is not shown over it).
        app.getSharedPreferences("banner_prefs", Context.MODE_PRIVATE).edit().putString("1", "watched").commit()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The link sits inside other words, and the offer shows only the link.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "look at https://video.example/watch?v=clip42 now"))
        val main = startMain()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.linkTextView) != null }
        val offer = ShadowDialog.getLatestDialog()
        assertEquals("https://video.example/watch?v=clip42", offer.findViewById<TextView>(R.id.linkTextView).text.toString())

        // Clears earlier starts so the next read is the editor started by the Create click.
        shadowOf(main).clearNextStartedActivities()
        offer.findViewById<View>(R.id.create).performClick()
        idleUntil { main.currentFragment === main.creationFragment }
        assertEquals("https://video.example/watch?v=clip42", editorLink(shadowOf(main).nextStartedActivity))
        // Choosing Create also dismisses the offer.
        assertFalse(offer.isShowing)
    }

    @Test
    fun aDeclinedClipboardLinkIsRememberedInTheEditorPrefs() {
        signIn()
        app.getSharedPreferences("banner_prefs", Context.MODE_PRIVATE).edit().putString("1", "watched").commit()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://video.example/watch?v=declined"))
        startMain()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.noButton) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.noButton).performClick()
        val editorPrefs = app.getSharedPreferences("com.evnelor.android.editor_prefs", Context.MODE_PRIVATE)
        // The declined link is stored as a key in the editor's preferences, and the wait ends when
        // the key is written.
        idleUntil { editorPrefs.contains("https://video.example/watch?v=declined") }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theServersPopupShowsOnTheMainScreenAndItsButtonOpensItsLink() {
        val main = startMain()
        // The popup is a fragment tagged "popup", and the wait lasts until its view exists.
        idleUntil { main.supportFragmentManager.findFragmentByTag("popup")?.view != null }
        val popup = main.supportFragmentManager.findFragmentByTag("popup") as MobilePopupDialog
        val button = popup.requireView().findViewById<TextView>(R.id.actionButton)
        assertEquals("See the best items of the year", button.text.toString())
        // Seen once: the next start does not show it again.
        assertTrue(app.getSharedPreferences("banner_prefs", Context.MODE_PRIVATE).contains("1"))

        button.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The button starts an ACTION_VIEW for the popup's link.
        assertEquals("https://video.example/best", opened.dataString)
    }

    @Test
    fun theBannerOneStartKeptShowsAtTheTopOfTheNextStartsCardFeed() {
        signIn()
        serveUploadService()
        startMain()
        // The first start keeps the server's banners under "banners" in banner_prefs, and the
        // second start reads them from there.
        idleUntil { app.getSharedPreferences("banner_prefs", Context.MODE_PRIVATE).contains("banners") }
        closeScreens()

        val main = startMain()
        main.findViewById<View>(R.id.feedLayout).performClick()
        val list = { feedOf(main.timelineFragment.childFragmentManager)?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        idleUntil {
            // The list lays its cards out on the next frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            list()?.findViewHolderForAdapterPosition(0) != null
        }
        // The first adapter item must be a BannerContent, or the cast below throws.
        val top = (list()!!.adapter as FeedAdapter2).getItems().first()
        assertEquals("Best of the year", (top as BannerContent).banner.actionText)
        // Position 0 must also be bound to a BannerViewHolder.
        assertTrue(list()!!.findViewHolderForAdapterPosition(0) is BannerViewHolder)
    }

    @Test
    fun theKeptBannerIsOfferedOnlyAtTheTopOfTheFeedAndHotCards() {
        startMain()
        // BestBannerOffer reads the banners the start kept, so the test waits for them first.
        idleUntil { app.getSharedPreferences("banner_prefs", Context.MODE_PRIVATE).contains("banners") }
        val offer = BestBannerOffer(app)
        // Builds a FeedInfo from a path, mode and index. The other arguments follow from the index
        // or are fixed.
        fun at(path: String, mode: FeedMode, index: Int) = FeedInfo(path, mode, index, index + 10, 0, "")
        // True for the hot path in cards mode at index 0. The false cases below change the path,
        // the index or the mode.
        assertTrue(offer.shouldShow(at("hot", FeedMode.CARDS, 0)))
        assertFalse(offer.shouldShow(at("feed", FeedMode.CARDS, 10)))
        assertFalse(offer.shouldShow(at("feed", FeedMode.FULLSCREEN, 0)))
        assertFalse(offer.shouldShow(at("smart", FeedMode.CARDS, 0)))
    }

    @Test
    fun theUpdateToastFollowsTheDownloadAndOffersARestart() {
        val main = startMain()
        val content = main.findViewById<ViewGroup>(android.R.id.content)
        var restarted = false
        // Progress(25) adds the toast under content with its bar at 25 and the restart button
        // hidden.
        showUpdateToast(content, UpdateObserver.UpdateState.Progress(25)) { restarted = true }
        val toast = content.findViewById<UpdateToastView>(ViewIds.update_view)
        assertEquals(25, toast.binding.progressUpdate.progress)
        assertEquals(View.GONE, toast.binding.restartButton.visibility)

        showUpdateToast(content, UpdateObserver.UpdateState.Downloaded, null)
        assertEquals(View.VISIBLE, toast.binding.restartButton.visibility)
        // restarted turns true even though the Downloaded call passed null, so the button runs the
        // action given with the first call.
        toast.binding.restartButton.performClick()
        assertTrue(restarted)

        showUpdateToast(content, UpdateObserver.UpdateState.Failed, null)
        // Failed removes the toast view from content.
        assertNull(content.findViewById<View>(ViewIds.update_view))
    }
}
