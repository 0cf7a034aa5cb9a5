/*
 * Robolectric tests that open the item page or the single item screen the way the app does, then
 * drive the card's controls and sheets by clicking real views. Each test polls with idleUntil
 * until either the StubServer state or the view reflects the action, because loading and server
 * calls finish after the click returns. Order matters in two places. StubServer.start runs before
 * signIn in every test. clearStarted must run before any click whose started screen is read,
 * because startedIntent takes the next intent from Robolectric's queue of started activities.
 */
package com.evnelor.android.items

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.bottomsheets.CoubMoreBottomSheet
import app.bottomsheets.CoubMoreDialog
import app.feed.FeedAdapter2
import app.feed3.FeedMode
import app.resources2.FlagBottomSheet
import app.resources2.NavigationDelegate
import app.sheets.UrlBottomSheet
import com.evnelor.android.R
import com.evnelor.android.await
import com.evnelor.android.idleUntil
import com.evnelor.android.presentation.ixberel.IxbeRelFragment
import com.evnelor.android.shown
import com.evnelor.android.signIn
import com.evnelor.android.singleCoub.SingleCoubActivity
import com.evnelor.android.ui.CommunityProfileActivity
import com.evnelor.android.ui.SuggestionsActivity
import com.evnelor.android.ui.TagPageActivity
import com.evnelor.android.ui.coubCard.CoubCard
import com.evnelor.android.ui.coubCard.CoubView
import com.evnelor.android.ui.list.LikerListActivity
import com.evnelor.android.ui.list.RecouberListActivity
import com.evnelor.android.ui.remixes.RemixesActivity
import com.evnelor.android.ui.remixes.source.CoubSourceActivity
import com.evnelor.android.ui.common.PagedListView
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.model.CoubVO
import com.evnelor.core.service.CoubService
import com.evnelor.core.ui.common.SocialControlsView
import dialog.BottomSheetAlertFragment
import melvonia.MelvoNiaBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * The item page as the navigator opens it and one item by id, then every action the
 * page's card offers, against the stand-in server: like and dislike, repost through the
 * channel sheet, bookmark, the "more" sheet's report, own-item delete and pin,
 * the sensitive mark's appeal, the counters' lists, remixes, sources, the
 * info chips and the download.
 */
@RunWith(RobolectricTestRunner::class)
class ItemPageTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /**
     * A getter rather than a stored value, so every read calls StubServer.get().state() again and
     * each assertion sees the state as it is at that moment.
     */
    private val server get() = StubServer.get().state()

    @Before
    fun setUp() {
        // Runs before every test as well as once in startServer, and before signIn, so signing in
        // happens against a started server.
        StubServer.start()
        signIn()
    }

    /**
     * Holds the like, dislike, recoub, remix and bookmark buttons that the tests click or
     * long-press.
     */
    private fun controls(card: CoubCard) = card.findViewById<SocialControlsView>(R.id.socialControlsView)

    /** The card's "more" sheet, as its button opens it. */
    private fun more(page: SuggestionsActivity, card: CoubCard): CoubMoreDialog {
        // The dialog's type is inferred from the return type, so shown waits for a CoubMoreDialog
        // rather than for any fragment.
        card.findViewById<View>(R.id.showMoreButton).performClick()
        return page.shown()
    }

    private fun listed(screen: Activity): List<String> {
        val list = screen.findViewById<PagedListView>(R.id.listView)
        // The footer rows are left out of the count. For example, a count of 3 with one footer
        // gives 2 rows, so the wait only ends once real rows have loaded.
        idleUntil { list.count - list.footerViewsCount > 0 }
        // Each row is cast to ChannelVO. A row of any other type throws ClassCastException and
        // fails the test instead of being skipped.
        return (0 until list.count - list.footerViewsCount).map { (list.getItemAtPosition(it) as ChannelVO).title }
    }

    /**
     * Runs after every test, so screens started by one test are closed before the next test
     * begins.
     */
    @After
    fun close() = closeScreens()

    @Test
    fun itemPageShowsTheItemThenItsSuggestions() {
        val page = openItemPage("cat-jump")
        // The item leads; the kitten shares its tag "cats".
        assertEquals(102, page.feedIds().first())
        // Only membership is checked, because these assertions fix no order for the suggestions
        // after the leading item.
        assertTrue(page.feedIds().contains(106))
    }

    @Test
    fun oneItemOpensById() {
        // A bare activity gives the navigator a context to start from. Robolectric records the
        // intent it starts, and startedScreen then reads that intent.
        val from = Robolectric.buildActivity(Activity::class.java).create().get()
        from.startActivity(NavigationDelegate.requireInstance().createUserIntent(from, 103))
        // startedScreen asserts that the id 103 intent targets SingleCoubActivity before it builds
        // that screen.
        val screen = startedScreen(SingleCoubActivity::class.java)
        // The first child of the container is cast to CoubView. Any other view there throws
        // ClassCastException.
        val card = screen.findViewById<android.view.ViewGroup>(R.id.container).getChildAt(0) as CoubView
        // The item loads after the screen is shown, so the test waits before dereferencing coub
        // with !!.
        idleUntil { card.coub != null }
        assertEquals("drum-fill", card.coub!!.permalink)
    }

    @Test
    @Config(qualifiers = "land")
    fun anItemOpenedFullscreenKeepsTheScreenOn() {
        val from = Robolectric.buildActivity(Activity::class.java).create().get()
        NavigationDelegate.requireInstance().showCoubShareDialog(from, await(CoubService.getInstance().getCoub("drum-fill")), FeedMode.FULLSCREEN)
        val screen = startedScreen(SingleCoubActivity::class.java)
        // The window flags are a bit mask, so the keep-screen-on bit is tested with "and" rather
        // than compared for equality.
        assertTrue(screen.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
    }

    @Test
    fun likeThenDislike() {
        val page = openItemPage("cat-jump")
        val controls = controls(page.card("cat-jump")!!)
        controls.likeButton.performClick()
        idleUntil { server.coub("cat-jump").likes.contains(11) }
        // The counter must read "2" after this single like, so the item is expected to start with
        // one like.
        idleUntil { controls.likeCountView.text.toString() == "2" }

        controls.dislikeButton.performClick()
        idleUntil { server.coub("cat-jump").dislikes.contains(11) }
    }

    @Test
    fun aLikeTheServerRefusedCanBeMadeAgain() {
        val page = openItemPage("cat-jump")
        val card = page.card("cat-jump")!!
        // The account is banned from liking after the page was shown: the server refuses the like.
        val viewer = server.sessionUser()
        viewer.extra.addProperty("like_banned", true)
        controls(card).likeButton.performClick()
        // likedByMe changes as soon as the button is clicked, before the server answers. The next
        // wait then checks that the refusal undoes it.
        assertTrue(card.coub!!.likedByMe)
        idleUntil { !card.coub!!.likedByMe }

        viewer.extra.remove("like_banned")
        // This click only sends a like if the refused like was undone on the card. If it was not,
        // the click would toggle the like off instead.
        controls(card).likeButton.performClick()
        idleUntil { server.coub("cat-jump").likes.contains(11) }
    }

    @Test
    fun repostToBothOwnChannels() {
        val page = openItemPage("cat-jump")
        controls(page.card("cat-jump")!!).recoubButton.performClick()
        val sheet = page.shown<MelvoNiaBottomSheet>()
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The sheet lists two channels. Their rows load asynchronously, so the checkboxes are only
        // reached once both rows exist.
        idleUntil { rows.childCount == 2 }
        val button = sheet.requireView().findViewById<View>(R.id.actionButton)
        // The action button stays disabled until at least one channel is checked.
        assertFalse(button.isEnabled)
        for (i in 0 until 2) {
            rows.getChildAt(i).findViewById<CheckBox>(R.id.checkbox).performClick()
        }
        idleUntil { button.isEnabled }
        button.performClick()

        // The set equality requires both channels and no others to hold the repost.
        idleUntil { server.coub("cat-jump").recoubs == setOf(11, 12) }
        // The item is fetched again through CoubService, so the count is the one the service
        // reports, not the one the card holds.
        assertEquals(2, await(CoubService.getInstance().getCoub("cat-jump")).getRecoubsCount())
    }

    @Test
    fun bookmarkFromTheCard() {
        val page = openItemPage("cat-jump")
        val bookmark = controls(page.card("cat-jump")!!).bookmarkButton
        // isShown also requires every ancestor to be visible, not just the button itself.
        assertTrue(bookmark.isShown)
        bookmark.performClick()
        idleUntil { server.coub("cat-jump").bookmarkedBy.contains(server.sessionUser().id) }
        assertTrue(bookmark.isSelected)
    }

    @Test
    fun anotherChannelsItemIsReportedWithAReason() {
        val page = openItemPage("cat-jump")
        val menu = more(page, page.card("cat-jump")!!)
        // The sheet hides delete for another channel's item.
        assertEquals(View.GONE, menu.requireView().findViewById<View>(R.id.deleteItem).visibility)
        menu.click(R.id.flagCoubItem)

        page.shown<FlagBottomSheet>().click(R.id.spamItem)
        idleUntil { server.coub("cat-jump").flags.containsKey(server.sessionUser().id) }
        // A fresh fetch must carry the flag, not only the server's record of it.
        assertTrue(await(CoubService.getInstance().getCoub("cat-jump")).flag)
    }

    @Test
    fun ownItemIsDeletedAfterConfirmingAndThePageCloses() {
        val page = openItemPage("tram-night")
        val menu = more(page, page.card("tram-night")!!)
        // For the viewer's own item the sheet swaps the report entry for delete and pin.
        assertEquals(View.GONE, menu.requireView().findViewById<View>(R.id.flagCoubItem).visibility)
        menu.click(R.id.deleteItem)

        // The delete only goes ahead after the alert sheet's OK button.
        page.shown<BottomSheetAlertFragment>().click(R.id.okButton)
        // After deletion the server returns null for the permalink.
        idleUntil { server.coub("tram-night") == null }
        idleUntil { page.isFinishing }
    }

    @Test
    fun ownItemIsPinnedToItsChannel() {
        val page = openItemPage("tram-night")
        // Precondition: the channel has no pin before the tap, so the pinned value of 104 can only
        // come from this tap.
        assertNull(server.channel(11).pinnedCoub)
        more(page, page.card("tram-night")!!).click(R.id.pinItem)
        idleUntil { server.channel(11).pinnedCoub == 104 }
    }

    /** The more sheet open while the page turns (a rotation) is shown again and still pins its item. */
    @Test
    fun theMoreSheetOpenWhileThePageTurnsStillPinsItsItem() {
        val from = Robolectric.buildActivity(Activity::class.java).create().get()
        NavigationDelegate.requireInstance().openWebPage(from, "tram-night")
        // A controller is built here instead of calling startedScreen, because recreate is needed
        // later and is called on the controller.
        val screen = Robolectric.buildActivity(SuggestionsActivity::class.java, startedIntent())
        val page = shown(screen)
        idleUntil { page.card("tram-night") != null }
        more(page, page.card("tram-night")!!)
        // recreate destroys the activity and builds a new one. The sheet is looked up on the new
        // activity, where the fragment manager restored it.
        screen.recreate().get().shown<CoubMoreDialog>().click(R.id.pinItem)
        idleUntil { server.channel(11).pinnedCoub == 104 }
    }

    /** The full screen's more sheet open while the screen turns is shown again and still reports its item. */
    @Test
    @Config(qualifiers = "land")
    fun theFullScreensMoreSheetOpenWhileTheScreenTurnsStillReportsItsItem() {
        val from = Robolectric.buildActivity(Activity::class.java).create().get()
        NavigationDelegate.requireInstance().showCoubShareDialog(from, await(CoubService.getInstance().getCoub("cat-jump")), FeedMode.FULLSCREEN)
        val screen = Robolectric.buildActivity(SingleCoubActivity::class.java, startedIntent())
        // On the full screen, the share button opens a CoubMoreBottomSheet, not the CoubMoreDialog
        // used by the page's card.
        shown(screen).findViewById<View>(R.id.shareButton).performClick()
        // The activity from before the turn is destroyed, so every later lookup uses the one
        // recreate returns.
        val turned = screen.recreate().get()
        turned.shown<CoubMoreBottomSheet>().click(R.id.flagCoubItem)
        turned.shown<FlagBottomSheet>().click(R.id.spamItem)
        idleUntil { server.coub("cat-jump").flags.containsKey(server.sessionUser().id) }
    }

    @Test
    fun ownItemsEmbedCodeHoldsItsEmbedAddress() {
        val page = openItemPage("tram-night")
        more(page, page.card("tram-night")!!).click(R.id.embedItem)
        // The embed entry copies its code to the clipboard, and Robolectric's clipboard keeps it
        // for this read.
        val clipboard = page.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("<iframe src=\"https://video.example/embed/tram-night\" allowfullscreen></iframe>",
            clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun aSensitiveMarkIsAppealedOnceFromTheCard() {
        // These two properties in the item's extra data make the card show its sensitive button.
        server.coub("tram-night").extra.addProperty("age_restricted_by_admin", true)
        server.coub("tram-night").extra.addProperty("moderation_state", "sensitive")
        val page = openItemPage("tram-night")
        val button = page.card("tram-night")!!.findViewById<View>(R.id.sensitiveButton)
        assertTrue(button.isShown)
        button.performClick()

        val sheet = page.shown<IxbeRelFragment>()
        val description = sheet.requireView().findViewById<TextView>(R.id.descriptionLabel)
        // The description fills in asynchronously, so the test waits before comparing its text.
        idleUntil { description.text.isNotEmpty() }
        assertEquals("This video was marked as sensitive. Learn more", description.text.toString())
        sheet.click(R.id.actionButton)
        idleUntil { server.coub("tram-night").appealed }
        // The sheet removes itself once the appeal is sent.
        idleUntil { !sheet.isAdded }

        // The card now knows of the appeal: a second tap tells it was sent.
        button.performClick()
        // A second tap must show a fragment tagged AppealAlreadySentSheet. It is found by tag, not
        // by type.
        idleUntil { page.supportFragmentManager.findFragmentByTag("AppealAlreadySentSheet") != null }
    }

    @Test
    fun theCountersLongPressesListWhoLikedAndReposted() {
        val page = openItemPage("sunset-loop")
        val controls = controls(page.card("sunset-loop")!!)
        // Clears the page's own start from the queue, so startedScreen reads the intent started by
        // the long press.
        clearStarted()
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(controls.likeButton.performLongClick())
        assertEquals(listOf("Anna's loops", "Boris Plays"), listed(startedScreen(LikerListActivity::class.java)))

        // A long press on the remix button opens the recouber list.
        assertTrue(controls.remixButton.performLongClick())
        assertEquals(listOf("Boris Plays"), listed(startedScreen(RecouberListActivity::class.java)))
    }

    @Test
    fun anItemWithoutRepostsOpensNoList() {
        val page = openItemPage("drum-fill")
        clearStarted()
        // False means no listener handled the press. The null check then confirms that nothing was
        // started either.
        assertFalse(controls(page.card("drum-fill")!!).remixButton.performLongClick())
        assertNull(org.robolectric.Shadows.shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity)
    }

    @Test
    fun remixesOpenFromTheRepostButtonsLongPress() {
        val page = openItemPage("cat-jump")
        clearStarted()
        assertTrue(controls(page.card("cat-jump")!!).recoubButton.performLongClick())
        val remixes = startedScreen(RemixesActivity::class.java)
        // The remixed item leads, its remix follows.
        idleUntil { remixes.feedIds() == listOf(102, 106) }
    }

    @Test
    fun remixesRetryTappedBeforeTheItemHasLoadedIsIgnored() {
        val page = openItemPage("cat-jump")
        clearStarted()
        assertTrue(controls(page.card("cat-jump")!!).recoubButton.performLongClick())
        // The controller is only created here. The filter button is tapped before start and
        // resume, while the item has not loaded.
        val screen = Robolectric.buildActivity(RemixesActivity::class.java, startedIntent()).create()
        screen.get().findViewById<View>(R.id.filterButton).performClick()
        // The remaining lifecycle steps run only after that early tap, so the feed must still load
        // despite it.
        screen.start().postCreate(null).resume().visible()
        idleUntil { screen.get().feedIds() == listOf(102, 106) }
        // This screen is driven by hand, so it is also taken down by hand.
        screen.pause().stop().destroy()
    }

    @Test
    fun sourcesOfARemixOpenFromTheMoreSheet() {
        val page = openItemPage("sleepy-kitten")
        clearStarted()
        more(page, page.card("sleepy-kitten")!!).click(R.id.sourceVideosItem)
        val sources = startedScreen(CoubSourceActivity::class.java)
        val list = sources.findViewById<RecyclerView>(R.id.recyclerView)
        // The remix has exactly one source row.
        idleUntil { list.childCount == 1 }
        assertEquals("Boris Plays", list.getChildAt(0).findViewById<TextView>(R.id.titleLabel).text.toString())
        assertEquals("Cat misses the jump", list.getChildAt(0).findViewById<TextView>(R.id.subtitleLabel).text.toString())
    }

    @Test
    fun anItemWithoutSourcesHidesTheSourcesEntry() {
        val page = openItemPage("cat-jump")
        val menu = more(page, page.card("cat-jump")!!)
        // isShown is false for an item with no sources, so the entry is not visible.
        assertFalse(menu.requireView().findViewById<View>(R.id.sourceVideosItem).isShown)
    }

    @Test
    fun infoChipsOpenTheCommunityTheTagAndTheRemixedItem() {
        val page = openItemPage("sleepy-kitten")
        val card = page.card("sleepy-kitten")!!
        val chips = card.findViewById<RecyclerView>(R.id.tagsRecyclerView)
        // The chips load asynchronously. The first chip leads to the community and the second to
        // the tag.
        idleUntil { chips.childCount == 2 }
        clearStarted()
        chips.getChildAt(0).performClick()
        // The chip's click starts the community screen. Only the class of the started intent is
        // checked.
        assertEquals(CommunityProfileActivity::class.java.name, startedIntent().component!!.className)

        assertEquals("#cats", (chips.getChildAt(1) as TextView).text.toString())
        chips.getChildAt(1).performClick()
        val tag = startedIntent()
        assertEquals(TagPageActivity::class.java.name, tag.component!!.className)
        // The chip shows "#cats", but the extra carries the tag without the "#".
        assertEquals("cats", tag.getStringExtra("extra_tag"))

        // Tapping the info area opens the remixed item's own page, which is why the wait is for
        // the cat-jump card.
        card.findViewById<View>(R.id.infoLayout).performClick()
        val original = startedScreen(SuggestionsActivity::class.java)
        idleUntil { original.card("cat-jump") != null }
    }

    @Test
    fun downloadFromTheMoreSheetSavesTheVideo() {
        val page = openItemPage("cat-jump")
        more(page, page.card("cat-jump")!!).click(R.id.downloadCoubItem)
        val sheet = page.shown<UrlBottomSheet>()
        // The download sheet removes itself when the download finishes.
        idleUntil { !sheet.isAdded }
        // The file is saved in the cache's share folder, named after the permalink with an .mp4
        // extension.
        assertTrue(java.io.File(page.cacheDir, "share/cat-jump.mp4").length() > 0)
        // The popup's toast tells it is done.
        val toast = requireNotNull(ShadowToast.getLatestToast()).view!!
        // The toast's text sits inside its custom view, so the search walks every descendant of
        // that view.
        assertTrue(descendants(toast).any { it is TextView && it.text.toString() == "Downloaded" })
    }
}
