/*
 * Robolectric tests of sharing and link opening, driven through NavigationDelegate with App
 * against StubServer and a user signed in before each test. A test opens a real screen, clicks a
 * share control and reads the started Intent with nextStarted; shared unwraps a chooser to the
 * Intent it offers, choose plays back the system's report of the picked app into
 * ShareResultReceiver, and loggedEvent checks the Analytics log lines that report leads to.
 * Screens are closed by closeScreens after every test. The last tests check that static pages and
 * links go to a Custom Tab or a browser found through the package manager.
 */
package app.di2

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.resources2.NavigationDelegate
import app.chat.attachment.CoubAttachmentView
import app.resources2.ViewIds
import com.evnelor.android.App
import com.evnelor.android.R
import com.evnelor.android.channelProfile.ProfileActivity
import com.evnelor.android.idleUntil
import com.evnelor.android.settings.terms.TermsAndConditionsActivity
import com.evnelor.android.signIn
import com.evnelor.android.singleCoub.SingleCoubActivity
import com.evnelor.android.ui.coubCard.CoubView
import com.evnelor.android.ui.stories.StoryActivity
import com.evnelor.core.ShareResultReceiver
import com.evnelor.messenger.ui.openChat
import com.evnelor.messenger.ui.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * Sharing and links through the navigator, with App and the stand-in server: an item's, a
 * channel's or a story's link goes to the system chooser, whose result the share receiver logs; the share sheet
 * of an item posted into a chat hands the item's video file to the chooser; static pages open in a Custom Tab.
 */
@RunWith(RobolectricTestRunner::class)
class SharingTest {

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
        signIn()
    }

    /** The item page of item 103 as the navigator opens it, once its card holds the item. */
    private fun openItemPage(): Pair<SingleCoubActivity, CoubView> {
        // The intent createUserIntent gives for 103 opens SingleCoubActivity; setup and visible
        // give the page a laid-out view tree that clicks can reach.
        val intent = NavigationDelegate.requireInstance().createUserIntent(app, 103)
        val page = Robolectric.buildActivity(SingleCoubActivity::class.java, intent).setup().visible().get()
        // The card is the container's first child and loads its item asynchronously, hence the
        // wait on card.coub before returning.
        val card = page.findViewById<android.view.ViewGroup>(R.id.container).getChildAt(0) as CoubView
        idleUntil { card.coub != null }
        return page to card
    }

    private fun nextStarted(activity: FragmentActivity): Intent {
        // peek waits without consuming; nextStartedActivity then removes the intent, so the next
        // call sees only a later start.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /** What the chooser offers to share. */
    private fun Intent.shared(): Intent {
        assertEquals(Intent.ACTION_CHOOSER, action)
        // EXTRA_INTENT holds the wrapped share intent; the !! fails the test when the chooser
        // carries none.
        return getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /** Reports the app the user picked, as the system does through the chooser's result sender. */
    private fun choose(action: String, pickedPackage: String) {
        // FLAG_NO_CREATE returns only a PendingIntent already registered with the same request
        // code and an equal intent, so the !! also checks that the app set one up for this action;
        // FLAG_MUTABLE lets send fill in the extra.
        val result = PendingIntent.getBroadcast(app, 4218,
            Intent(action, null, app, ShareResultReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)!!
        // The picked app travels as EXTRA_CHOSEN_COMPONENT, the extra the system adds for the
        // target the user picked; only its package is checked later.
        result.send(app, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName(pickedPackage, "Main")))
    }

    /**
     * Compares whole messages of the Analytics tag, so the event name must match exactly.
     */
    private fun loggedEvent(name: String) =
        ShadowLog.getLogsForTag("Analytics").any { it.msg == "Event: $name" }

    @After
    fun close() = closeScreens()

    @Test
    fun sharingAnItemsLinkOffersItToTheChooserAndLogsThePickedApp() {
        val (page, card) = openItemPage()
        card.findViewById<View>(ViewIds.shareImage).performClick()
        val chooser = nextStarted(page)
        // The chooser title is the share_link string, and the offered intent is a plain-text send
        // of the item's public link.
        assertEquals(app.getString(R.string.share_link), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        val share = chooser.shared()
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals("https://video.example/view/drum-fill", share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString())

        choose("com.evnelor.intent.action.RECEIVE_SHARE_LINK_RESULT", "org.example.messenger")
        // The event name is built from the card's viewName, and a separate parameter line carries
        // the picked package.
        idleUntil { loggedEvent("${card.viewName}_share_link_occurred") }
        idleUntil { ShadowLog.getLogsForTag("Analytics").any { it.msg == "  Param: type : org.example.messenger" } }
    }

    @Test
    fun sharingAChannelFromItsProfileOffersItsLink() {
        val intent = NavigationDelegate.requireInstance().createCoubIntent(app, 21, "test")
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().visible().get()
        // The name label filling in shows the channel has loaded before the settings button is
        // clicked.
        idleUntil { profile.findViewById<TextView>(R.id.nameLabel)?.text?.isNotEmpty() == true }
        profile.findViewById<View>(R.id.settingsButton).performClick()
        // The settings click opens a dialog; the wait polls the latest one until the share item
        // appears in it.
        idleUntil { findInDialogs(R.id.shareItem) != null }
        findInDialogs(R.id.shareItem)!!.performClick()
        val share = nextStarted(profile).shared()
        assertEquals("https://video.example/boris", share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString())
    }

    @Test
    fun sharingAStoryOffersItsLink() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // openUri with a stories URL starts StoryActivity on the host; Robolectric only records
        // that start, so the recorded intent is used to build the activity.
        NavigationDelegate.requireInstance().openUri(host, Uri.parse(StubServer.get().baseUrl() + "stories/901-cats-week"))
        val story = Robolectric.buildActivity(StoryActivity::class.java, nextStarted(host)).setup().visible().get()
        idleUntil { (story.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) > 0 }
        story.findViewById<View>(R.id.storyBottomBar).findViewById<View>(R.id.shareLayout).performClick()
        val share = nextStarted(story).shared()
        // The shared link keeps only the story's number, dropping the slug that followed it in the
        // opened URL.
        assertEquals(StubServer.get().baseUrl() + "stories/901", share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString())
    }

    /** A view of the latest dialog (bottom sheet) shown. */
    private fun findInDialogs(id: Int): View? =
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView?.findViewById(id)

    /** An item posted into a chat (opened as the navigator opens it) shows as an attachment. */
    private fun itemInAChat(): Pair<FragmentActivity, View> {
        val chat = openChat(502)
        val list = chat.findViewById<RecyclerView>(R.id.recycler)
        // An earlier message showing means the chat has loaded before the new one is sent.
        idleUntil { "Sure!" in list.texts() }
        chat.findViewById<TextView>(R.id.input).text = "https://video.example/view/drum-fill"
        // A message whose text is an item link shows in the list as an item attachment.
        chat.findViewById<View>(R.id.sendButton).performClick()
        // The attachment counts the item's likes once it holds the item.
        idleUntil { list.attachment()?.findViewById<TextView>(R.id.likeButton)?.text?.isNotEmpty() == true }
        return chat to list.attachment()!!
    }

    /**
     * Depth-first over the children in order, returning the first CoubAttachmentView found, or
     * null.
     */
    private fun View.attachment(): CoubAttachmentView? = when (this) {
        is CoubAttachmentView -> this
        is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).attachment() }
        else -> null
    }

    @Test
    fun theShareSheetOfAChatsItemSharesTheLinkOrTheVideoFile() {
        val (page, attachment) = itemInAChat()
        attachment.findViewById<View>(R.id.shareButton).performClick()
        idleUntil { findInDialogs(R.id.shareLinkItem) != null }
        // The link choice first; the sheet is opened again below for the video.
        findInDialogs(R.id.shareLinkItem)!!.performClick()
        assertEquals("https://video.example/view/drum-fill",
            nextStarted(page).shared().getCharSequenceExtra(Intent.EXTRA_TEXT).toString())

        // The video: the sheet waits for the server's share file, fetches it and offers it.
        attachment.findViewById<View>(R.id.shareButton).performClick()
        // The video choice can be in the sheet yet hidden, so the wait checks isShown rather than
        // just finding it.
        idleUntil { findInDialogs(R.id.shareVideoItem)?.isShown == true }
        findInDialogs(R.id.shareVideoItem)!!.performClick()
        val chooser = nextStarted(page)
        assertEquals(app.getString(R.string.share_video), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        val share = chooser.shared()
        assertEquals("video/mp4", share.type)
        assertEquals("https://video.example/view/drum-fill", share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString())
        // EXTRA_STREAM is a content Uri under the app's FileProvider authority; reading it through
        // the content resolver shows the file was written and is not empty.
        val file = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.evnelor.android.fileprovider", file.authority)
        assertTrue(app.contentResolver.openInputStream(file)!!.use { it.readBytes() }.isNotEmpty())

        choose("com.evnelor.intent.action.RECEIVE_SHARE_VIDEO_RESULT", "org.example.video")
        // The attachment reports under the coubAttachment prefix, after a result sent with the
        // video action instead of the link one.
        idleUntil { loggedEvent("coubAttachment_share_video_occurred") }
    }

    @Test
    fun theVideoOfAnUnknownItemIsNotOffered() {
        val (page, _) = openItemPage()
        // A link the server has no item for: the sheet shows the try-later error as a toast and
        // starts nothing.
        NavigationDelegate.requireInstance().openUrlSheet(page, "https://video.example/view/no-such-item", "coubPage")
        // The toast's text sits inside its view, so texts walks that view tree to collect it.
        idleUntil { ShadowToast.getLatestToast()?.view?.let { texts(it) }.orEmpty()
            .contains(app.getString(R.string.common_error_try_later)) }
        // peek, so the check consumes nothing: no chooser or other activity was started.
        assertNull(shadowOf(page).peekNextStartedActivity())
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun staticPagesOpenInACustomTab() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        NavigationDelegate.requireInstance().openTermsAndConditions(host)
        val intent = nextStarted(host)
        assertEquals(TermsAndConditionsActivity::class.java.name, intent.component!!.className)
        // Robolectric records the start of the terms screen without launching it, so the test
        // builds it from that intent.
        val terms = Robolectric.buildActivity(TermsAndConditionsActivity::class.java, intent).setup().get()
        terms.findViewById<View>(R.id.termsItem).performClick()
        val tab = nextStarted(terms)
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(Uri.parse(app.getString(R.string.tos_url)), tab.data)
        // The Custom Tabs session extra marks this VIEW intent as a Custom Tab launch rather than
        // a bare browser one.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"))
        assertTrue(loggedEvent("settings_terms_touched"))
    }

    @Test
    fun linksOpenOverHttpsInTheBrowserThatOffersCustomTabs() {
        val browser = "org.example.browser"
        val pm = shadowOf(app.packageManager)
        val view = ComponentName(browser, "Browser")
        // A browser package is registered with an activity that views https links and a service
        // answering the Custom Tabs action, so there is a package offering Custom Tabs.
        pm.addActivityIfNotPresent(view)
        pm.addIntentFilterForActivity(view, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        val tabs = ComponentName(browser, "Tabs")
        pm.addServiceIfNotPresent(tabs)
        pm.addIntentFilterForService(tabs, IntentFilter("android.support.customtabs.action.CustomTabsService"))

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val navigator = NavigationDelegate.requireInstance()
        // An http link comes out as https and is pinned to the package offering Custom Tabs.
        navigator.shareToSocial(host, "http://example.org/a", "link", "test")
        nextStarted(host).let {
            assertEquals(Uri.parse("https://example.org/a"), it.data)
            assertEquals(browser, it.`package`)
        }
        // A link with no scheme also gets https; this intent names no package.
        navigator.openCommentThread(host, "example.org/b", "link", "test", false)
        nextStarted(host).let {
            assertEquals(Uri.parse("https://example.org/b"), it.data)
            assertNull(it.`package`)
        }
        // No url, nothing opens.
        navigator.openCommentThread(host, "", "link", "test", true)
        assertNull(shadowOf(host).peekNextStartedActivity())
    }
}
