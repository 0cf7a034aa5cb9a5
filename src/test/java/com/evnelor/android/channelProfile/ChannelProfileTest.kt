/*
 * Opens a channel's ProfileActivity with a tap on an item card's header, then drives the profile
 * and the sheets and fragments it shows. Server state is read after each action, along with
 * SessionManager's session where the app keeps its own copy. Channels 11 and 12 belong to the
 * signed-in user: the "tram-night" item opens 11 and "sleepy-kitten" opens 12. The "cat-jump" item
 * opens channel 21, "Boris Plays". The helpers build on each other: profileOf, then menu, then
 * settings, then the permalink steps, each waiting for its view to be filled before returning.
 * Screens started for a result are answered by hand through the profile's shadow.
 */
package com.evnelor.android.channelProfile

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.changecover.BlockUserBottomSheet
import app.changecover.ChangeCoverDialog
import app.channel.settings.ChannelPermalinkFragment
import app.sheets.ChangePictureSheet
import app.sheets.SortBottomSheet
import com.evnelor.android.R
import com.evnelor.android.account.texts
import com.evnelor.android.channelProfile.delete.ChannelDeleteFragment
import com.evnelor.android.channelProfile.settings.ChannelSettingsFragment
import com.evnelor.android.idleUntil
import com.evnelor.android.items.card
import com.evnelor.android.items.clearStarted
import com.evnelor.android.items.click
import com.evnelor.android.items.openItemPage
import com.evnelor.android.items.shown
import com.evnelor.android.items.startedScreen
import com.evnelor.android.signIn
import com.evnelor.android.ui.common.PagedListView
import com.evnelor.android.ui.common.lists.items.ChannelItem
import com.evnelor.android.ui.list.FollowerListActivity
import com.evnelor.android.ui.list.FollowingListActivity
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.service.SessionManager
import com.evnelor.core.widget.SocialNetworksView
import dialog.BottomSheetAlertFragment
import melvonia.MelvoNiaBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import androidx.test.core.app.ApplicationProvider
import stubserver.StubServer
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * A channel's profile as an item's card opens it, and what the profile offers, against the
 * stand-in server: following with a second own channel, the notification bell,
 * blocking, editing the own channel, its avatar and cover, deleting it and
 * the followers / followings lists.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelProfileTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /**
     * A getter, so each use reads the server's current state.
     */
    private val server get() = StubServer.get().state()

    @Before
    fun setUp() {
        StubServer.start()
        signIn()
    }

    /** The profile of the item's channel, opened with a tap on the card's header. */
    private fun profileOf(permalink: String): ProfileActivity {
        val page = openItemPage(permalink)
        // Clears earlier started screens so startedScreen below picks up the profile's intent and
        // not one from opening the item page.
        clearStarted()
        page.card(permalink)!!.findViewById<View>(R.id.headerLayout).performClick()
        val profile = startedScreen(ProfileActivity::class.java)
        // A non-empty name label shows the channel has loaded before the profile is returned.
        idleUntil { profile.findViewById<TextView>(R.id.nameLabel)?.text?.isNotEmpty() == true }
        return profile
    }

    private fun menu(profile: ProfileActivity): BlockUserBottomSheet {
        profile.findViewById<View>(R.id.settingsButton).performClick()
        val sheet = profile.shown<BlockUserBottomSheet>()
        // Waits until the block entry has a click listener, so taps made by tests land on a wired
        // entry.
        idleUntil { sheet.requireView().findViewById<View>(R.id.blockItem).hasOnClickListeners() }
        return sheet
    }

    /** The own channel's settings, from the profile menu's edit entry. */
    private fun settings(profile: ProfileActivity): ChannelSettingsFragment {
        menu(profile).click(R.id.editItem)
        val settings = profile.shown<ChannelSettingsFragment>()
        val name = settings.requireView().findViewById<EditText>(R.id.nameInput)
        // The name field filled from the channel shows the settings have loaded, so edits made by
        // tests are not made to an empty form.
        idleUntil { name.text.isNotEmpty() }
        return settings
    }

    /** The next screen started for a result that matches, skipping the others. */
    private fun startedForResult(screen: org.robolectric.shadows.ShadowActivity, matches: (android.content.Intent) -> Boolean): android.content.Intent {
        var found: android.content.Intent? = null
        idleUntil {
            while (found == null) {
                val next = screen.nextStartedActivityForResult ?: break
                if (matches(next.intent)) found = next.intent
            }
            found != null
        }
        return found!!
    }

    private fun listed(screen: android.app.Activity): List<String> {
        val list = screen.findViewById<PagedListView>(R.id.listView)
        // PagedListView's count includes footer views, so they are subtracted to count only
        // channel rows.
        idleUntil { list.count - list.footerViewsCount > 0 }
        // Each row item is cast to ChannelVO and its title taken, keeping list order.
        return (0 until list.count - list.footerViewsCount).map { (list.getItemAtPosition(it) as ChannelVO).title }
    }

    @After
    fun close() = closeScreens()

    @Test
    fun profileOpensFromTheItemsChannelWithItsCounts() {
        val profile = profileOf("cat-jump")
        assertEquals("Boris Plays", profile.findViewById<TextView>(R.id.nameLabel).text.toString())

        // The tab picker counts the channel's stories as its Stories tab lists them (a repost).
        profile.findViewById<View>(R.id.filterFeedButton).performClick()
        val rows = profile.shown<SortBottomSheet>().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The picker shows four rows; index 3 is the Stories row, whose subtitle carries its
        // count.
        idleUntil { rows.childCount == 4 }
        val stories = rows.getChildAt(3)
        assertEquals(listOf("Stories", "1"), listOf(R.id.titleLabel, R.id.subtitleLabel).map { stories.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun aSecondOwnChannelFollowsFromTheSheet() {
        val profile = profileOf("cat-jump")
        // One own channel already follows Boris, so either the follow or the unfollow button may
        // be the visible one; the visible one is tapped.
        val follow = listOf(R.id.followButton, R.id.unfollowButton).map { profile.findViewById<View>(it) }.first { it.isShown }
        follow.performClick()

        val sheet = profile.shown<MelvoNiaBottomSheet>()
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Two rows, one for each of the user's own channels.
        idleUntil { rows.childCount == 2 }
        // Anna's loops already follows Boris; Cats of Anna does not.
        assertTrue(rows.getChildAt(0).findViewById<CheckBox>(R.id.checkbox).isChecked)
        val cats = rows.getChildAt(1).findViewById<CheckBox>(R.id.checkbox)
        assertFalse(cats.isChecked)
        cats.performClick()
        val button = sheet.requireView().findViewById<View>(R.id.actionButton)
        idleUntil { button.isEnabled }
        button.performClick()

        // Channel 12 now follows 21 and channel 11 still does. The session's second channel,
        // channels[1], must agree.
        idleUntil { server.channel(12).following.contains(21) }
        assertTrue(server.channel(11).following.contains(21))
        idleUntil { SessionManager.lastSession!!.amIFollow(SessionManager.lastSession!!.channels[1], 21) }
    }

    @Test
    fun bellSubscribesToTheChannelsNotifications() {
        val profile = profileOf("cat-jump")
        // notifiedUsers holds user ids, so the session user's id is what the bell adds.
        assertFalse(server.channel(21).notifiedUsers.contains(server.sessionUser().id))
        profile.findViewById<View>(R.id.subscribeButton).performClick()
        idleUntil { server.channel(21).notifiedUsers.contains(server.sessionUser().id) }
    }

    /** A profile recreated, as on rotation, keeps its one screen and stacks no second copy. */
    @Test
    fun aRecreatedProfileKeepsOneCopyOfItsScreen() {
        val page = openItemPage("cat-jump")
        clearStarted()
        page.card("cat-jump")!!.findViewById<View>(R.id.headerLayout).performClick()
        // The controller is built from the profile's intent so the test can call recreate() on it.
        val controller = org.robolectric.Robolectric.buildActivity(ProfileActivity::class.java, com.evnelor.android.items.startedIntent())
        com.evnelor.android.shown(controller)
        controller.recreate()
        // Idling the main looper runs any fragment work posted during recreation before the back
        // stack is counted.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(0, controller.get().supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun anotherChannelIsBlockedFromTheMenu() {
        val profile = profileOf("cat-jump")
        val sheet = menu(profile)
        // The edit entry is hidden on another user's channel.
        assertFalse(sheet.requireView().findViewById<View>(R.id.editItem).isShown)
        sheet.click(R.id.blockItem)
        idleUntil { server.sessionUser().blocked.contains(21) }
        // Blocking ends the following.
        assertFalse(server.channel(11).following.contains(21))
    }

    @Test
    fun aBlockedChannelIsUnblockedFromTheMenu() {
        // Seeded before opening, so the menu's block entry offers unblocking.
        server.sessionUser().blocked.add(21)
        val profile = profileOf("cat-jump")
        val sheet = menu(profile)
        val unblock = sheet.requireView().findViewById<com.evnelor.core.widget.ActionItemView>(R.id.blockItem)
        assertEquals("Unblock user", unblock.text.toString())
        unblock.performClick()
        idleUntil { !server.sessionUser().blocked.contains(21) }
    }

    /** A homepage saved without a scheme, which no app opens, leaves the profile up when tapped. */
    @Test
    fun aHomepageWithoutASchemeIsTappedWithoutACrash() {
        // Only channel 21's homepage is set, so the links view shows one child.
        server.channel(21).links["homepage"] = "boris.example"
        val profile = profileOf("cat-jump")
        val links = profile.findViewById<SocialNetworksView>(R.id.socialNetworksView)
        idleUntil { links.childCount == 1 }
        // With checkActivities on, Robolectric throws when a started intent resolves to no
        // activity, so an unguarded start would crash the tap.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).checkActivities(true)
        links.getChildAt(0).performClick()
        assertFalse(profile.isFinishing)
    }

    @Test
    fun ownChannelsInfoIsEditedAndSaved() {
        // tram-night is the own channel 11, so the menu offers editing.
        val profile = profileOf("tram-night")
        val settings = settings(profile)
        settings.requireView().findViewById<EditText>(R.id.descriptionInput).setText("Loops from the night city")
        settings.requireView().findViewById<EditText>(R.id.linkInput).setText("https://anna.example")
        val save = settings.requireView().findViewById<View>(R.id.saveButton)
        idleUntil { save.isShown }
        save.performClick()
        idleUntil { server.channel(11).description == "Loops from the night city" }

        // The settings opened again show the saved link.
        val again = settings(profileOf("tram-night")).requireView()
        assertEquals("https://anna.example", again.findViewById<EditText>(R.id.linkInput).text.toString())
    }

    /** Saves the settings with the permalink anna-night, confirmed on the password screen with password. */
    /** Asks for a new permalink on the own channel's settings; gives the settings and the password screen. */
    private fun askForNewPermalink(profile: ProfileActivity): Pair<ChannelSettingsFragment, ChannelPermalinkFragment> {
        // Settings are returned too, so a test can check them again after leaving the password
        // screen.
        val settings = settings(profile)
        settings.requireView().findViewById<EditText>(R.id.permalinkInput).setText("anna-night")
        // A changed permalink opens the password screen instead of saving at once.
        settings.click(R.id.saveButton)
        return settings to profile.shown<ChannelPermalinkFragment>()
    }

    private fun changePermalink(password: String): ProfileActivity {
        val profile = profileOf("tram-night")
        val confirm = askForNewPermalink(profile).second
        confirm.requireView().findViewById<EditText>(R.id.passwordEditText).setText(password)
        confirm.click(R.id.actionButton)
        return profile
    }

    @Test
    fun aNewPermalinkIsSavedWithThePassword() {
        changePermalink("loops-and-cats")
        idleUntil { server.channel(11).permalink == "anna-night" }
    }

    @Test
    fun aNewPermalinkWithAWrongPasswordIsRefusedOnTheScreen() {
        val profile = changePermalink("not-it")
        // The settings, back on the screen, show the server's refusal.
        profile.onBackPressed()
        idleUntil { ShadowToast.getLatestToast()?.view?.texts().orEmpty().contains("Wrong password") }
        // The server still holds the channel's starting permalink.
        assertEquals("anna", server.channel(11).permalink)
    }

    /** Leaving the password screen of a permalink change shows the settings again, not a spinner. */
    @Test
    fun leavingThePermalinksPasswordScreenShowsTheSettingsAgain() {
        val profile = profileOf("tram-night")
        val settings = askForNewPermalink(profile).first
        profile.onBackPressed()
        // A shown scroll view means the settings form is on screen again, not its loading state.
        idleUntil { settings.view?.findViewById<View>(R.id.scrollView)?.isShown == true }
    }

    @Test
    fun aTakenPermalinkIsRefusedOnTheScreen() {
        val profile = profileOf("tram-night")
        val settings = settings(profile)
        // "boris" is already Boris's permalink, so the server refuses it before any password
        // screen.
        settings.requireView().findViewById<EditText>(R.id.permalinkInput).setText("boris")
        settings.click(R.id.saveButton)
        val layout = settings.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.permalinkInputLayout)
        idleUntil { layout.error != null }
        // The refusal shows on the permalink field, and the stored permalink is unchanged.
        assertEquals("This link is already taken", layout.error.toString())
        assertEquals("anna", server.channel(11).permalink)
    }

    @Test
    fun ownAvatarAndCoverAreRemovedFromTheSettings() {
        // Seeds an avatar and one cover background so both delete entries have something to
        // remove.
        server.channel(11).hasAvatar = true
        server.channel(11).backgrounds.add(104)
        val profile = profileOf("tram-night")
        val settings = settings(profile)

        settings.click(R.id.changeAvatarButton)
        profile.shown<ChangePictureSheet>().click(R.id.deleteBtn)
        idleUntil { !server.channel(11).hasAvatar }

        settings.click(R.id.changeCoverButton)
        profile.shown<ChangeCoverDialog>().click(R.id.deleteButton)
        idleUntil { server.channel(11).backgrounds.isEmpty() }
    }

    @Test
    fun ownAvatarIsUploadedFromTheGalleryAfterCropping() {
        // Makes sure the mime map knows jpeg, adding the mapping only when it is missing.
        android.webkit.MimeTypeMap.getSingleton().let {
            if (!it.hasExtension("jpeg")) shadowOf(it).addExtensionMimeTypeMapping("jpeg", "image/jpeg")
        }
        val profile = profileOf("tram-night")
        settings(profile).click(R.id.changeAvatarButton)
        profile.shown<ChangePictureSheet>().click(R.id.chooseFromGalleryBtn)
        val screen = shadowOf(profile)
        val pick = startedForResult(screen) { it.action == android.content.Intent.ACTION_GET_CONTENT }

        // The gallery answers with a picture, the crop screen it opens then writes its square.
        val picture = java.io.File(profile.cacheDir, "picked.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        screen.receiveResult(pick, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(picture)))
        // The gallery answer leads the app to start the crop screen; other started screens are
        // skipped.
        val crop = startedForResult(screen) {
            it.component?.className == com.soundcloud.android.crop.CropImageActivity::class.java.name
        }
        // The cropped file is written here, as the crop screen would, before the crop result is
        // delivered.
        java.io.File(profile.cacheDir, "cropped.jpeg").writeBytes(picture.readBytes())
        screen.receiveResult(crop, android.app.Activity.RESULT_OK, android.content.Intent())
        idleUntil { server.channel(11).hasAvatar }
    }

    @Test
    fun ownChannelIsDeletedWithThePassword() {
        // sleepy-kitten's channel is 12, the user's second channel.
        val profile = profileOf("sleepy-kitten")
        settings(profile).click(R.id.deleteButton)
        // An alert asks first; only its OK leads to the password screen.
        profile.shown<BottomSheetAlertFragment>().click(R.id.okButton)

        val confirm = profile.shown<ChannelDeleteFragment>()
        confirm.requireView().findViewById<EditText>(R.id.passwordEditText).setText("loops-and-cats")
        confirm.click(R.id.actionButton)
        // After the server drops the channel, the profile closes and the user keeps only channel
        // 11.
        idleUntil { server.channel(12) == null }
        idleUntil { profile.isFinishing }
        assertEquals(listOf(11), server.sessionUser().channels)
    }

    @Test
    fun aWrongPasswordIsShownAndKeepsTheChannel() {
        val profile = profileOf("sleepy-kitten")
        settings(profile).click(R.id.deleteButton)
        profile.shown<BottomSheetAlertFragment>().click(R.id.okButton)

        val confirm = profile.shown<ChannelDeleteFragment>()
        confirm.requireView().findViewById<EditText>(R.id.passwordEditText).setText("not-it")
        confirm.click(R.id.actionButton)
        val error = confirm.requireView().findViewById<TextView>(R.id.errorLabel)
        // The error label shows the refusal while the password screen stays open.
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals("Wrong password", error.text.toString())
        assertNotNull(server.channel(12))
    }

    @Test
    fun followingsAndFollowersOpenFromTheCounters() {
        val profile = profileOf("tram-night")
        clearStarted()
        profile.findViewById<View>(R.id.followedLabel).performClick()
        // Channel 11 follows two channels, listed by title in list order.
        assertEquals(listOf("Boris Plays", "Chen Outdoors"), listed(startedScreen(FollowingListActivity::class.java)))

        profile.findViewById<View>(R.id.followersLabel).performClick()
        // Only Boris follows channel 11.
        assertEquals(listOf("Boris Plays"), listed(startedScreen(FollowerListActivity::class.java)))
    }

    /** A followed channel's row in a channel list offers unfollow only, and its unfollow tap reports the row as followed. */
    @Test
    fun aFollowedChannelsRowOffersOnlyUnfollow() {
        val profile = profileOf("tram-night")
        clearStarted()
        profile.findViewById<View>(R.id.followedLabel).performClick()
        val screen = startedScreen(FollowingListActivity::class.java)
        // listed waits for data; the child wait below waits for row views.
        listed(screen)
        val list = screen.findViewById<PagedListView>(R.id.listView)
        idleUntil { list.childCount > 0 }
        // The first row with an unfollow button, skipping any other child such as a footer.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.unfollowButton) != null }
        assertTrue(row.findViewById<View>(R.id.unfollowButton).isShown)
        assertFalse(row.findViewById<View>(R.id.followButton).isShown)

        var reported: Boolean? = null
        (row as ChannelItem).setListener(object : ChannelItem.ChannelListener {
            override fun onChannelClicked(id: Int) {}
            override fun onFollowToggled(ch: ChannelItem, channelVO: ChannelVO, following: Boolean) { reported = following }
        })
        row.unfollowButton.performClick()
        // The tap reports true, the row's followed state at tap time, not the state it asks for.
        assertEquals(true, reported)
    }
}
