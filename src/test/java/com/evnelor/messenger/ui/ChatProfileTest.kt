/*
 * Robolectric UI tests of the profile screen of chat 501, run against StubServer. setUp resets the
 * server to its seed and signs in before each test. openProfile opens the conversation, clicks its
 * title and builds ChatProfileActivity from the intent the chat started. The add-member and
 * settings screens are built the same way from the profile's next started activity. Views are
 * found by exact text among shown TextViews, and rows by climbing to the RecyclerView child
 * holding that text. Outcomes are checked in ChatRoutes' server state, polled with idleUntil until
 * the change lands.
 */
package com.evnelor.messenger.ui

import com.evnelor.android.signIn
import com.evnelor.android.idleUntil
import android.app.Application
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.sheets.SelectChannelSheet
import com.evnelor.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.State
import stubserver.StubServer
import stubserver.areas.ChatRoutes
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * Anna, the admin of "Loop makers", opens its profile from the
 * conversation's header and manages the chat and its members from there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class ChatProfileTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        StubServer.start() // back to the seed
        signIn()
    }

    /**
     * The search is depth-first in child order and returns the first match, or null. A TextView
     * that is not shown never matches, even with the same text.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && isShown && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** The row (a list's child) that holds this text. */
    private fun View.rowWith(text: String): View {
        // The text must be present, hence !!. Climbing stops at the view whose parent is the
        // RecyclerView, which is the row itself.
        var view = withText(text)!!
        while ((view.parent as View) !is RecyclerView) view = view.parent as View
        return view
    }

    private fun openProfile(): ChatProfileActivity {
        val chat = openChat(501)
        val title = chat.findViewById<TextView>(R.id.titleLabel)
        idleUntil { title.text.toString() == "Loop makers" }
        title.performClick()
        // The click only records the intent. The profile is created from
        // shadowOf(chat).nextStartedActivity, so the test drives its lifecycle itself.
        val profile = Robolectric.buildActivity(ChatProfileActivity::class.java, shadowOf(chat).nextStartedActivity)
            .setup().get()
        // Waiting for a member's row means the first page of members has loaded before any test
        // acts on the list.
        idleUntil { profile.findViewById<View>(android.R.id.content).withText("Boris Plays") != null }
        return profile
    }

    /** Twelve more channels, "Member 1" to "Member 12", join as members: more than the list's first page. */
    private fun twelveMoreMembers() {
        for (n in 1..12) {
            val channel = State.Channel()
            // The new ids are 901 to 912.
            channel.id = 900 + n
            channel.title = "Member $n"
            channel.permalink = "member-$n"
            channel.hasAvatar = false
            // Channels go straight into the server state and are made members of chat 501 without
            // going through the app.
            StubServer.get().state().channels[channel.id] = channel
            ChatRoutes.setMemberStatus(501, channel.id, "member")
        }
    }

    /** The members list under the add-member row, once its next page has come. */
    private fun fullMemberList(profile: ChatProfileActivity): RecyclerView {
        val list = profile.findViewById<View>(android.R.id.content).rowWith("Boris Plays").parent as RecyclerView
        // The list only reaches 14 items after the next page of members has been appended, since
        // the twelve added members do not fit in the first page.
        idleUntil { list.adapter!!.itemCount == 14 }
        return list
    }

    @After
    fun close() = closeScreens()

    @Test
    fun theProfileShowsTheChatAndItsMembersByRole() {
        val profile = openProfile()
        val root = profile.findViewById<View>(android.R.id.content)
        assertEquals("Loop makers", profile.findViewById<TextView>(R.id.requisitesTitle).text.toString())
        // The seeded chat is private and reports one member.
        assertEquals("Private · 1 members", profile.findViewById<TextView>(R.id.privacyView).text.toString())
        assertEquals("Tips and tricks for perfect loops", profile.findViewById<TextView>(R.id.descriptionView).text.toString())
        assertTrue(profile.findViewById<SwitchCompat>(R.id.notificationsSwitch).isChecked)
        for (tab in listOf("Members", "Moderators", "Admins")) {
            assertTrue(tab, root.withText(tab) != null)
        }
    }

    @Test
    fun turningNotificationsOffMutesTheChat() {
        val profile = openProfile()
        profile.findViewById<SwitchCompat>(R.id.notificationsSwitch).isChecked = false
        // Unchecking the switch must lead the server to record chat 501 as muted for channel 1.
        idleUntil { ChatRoutes.isMuted(501, 1) }
    }

    @Test
    fun anAdminAddsAChannelFoundBySearch() {
        val profile = openProfile()
        profile.findViewById<View>(android.R.id.content).rowWith("Add member").performClick()
        val add = Robolectric.buildActivity(AddMemberActivity::class.java, shadowOf(profile).nextStartedActivity)
            .setup().get()
        // Passing false means the query is typed but not submitted, so results must follow from
        // typing alone.
        add.findViewById<android.widget.SearchView>(R.id.searchView).setQuery("anna", false)
        val results = add.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { results.withText("Cats of Anna") != null }
        assertTrue(results.withText("Anna's loops") == null)
        results.rowWith("Cats of Anna").performClick()
        // Picking the result must add channel 12 as a member on the server, and the add screen
        // then closes itself.
        idleUntil { ChatRoutes.memberStatus(501, 12) == "member" }
        idleUntil { add.isFinishing }
    }

    /** A plain member sees the members but gets no add-member row and no actions on them. */
    @Test
    fun aPlainMemberCanNeitherAddNorManageMembers() {
        // The signed-in user's channel 11 is set to plain member on the server before the profile
        // loads, so the screen opens with member rights.
        ChatRoutes.setMemberStatus(501, 11, "member")
        val profile = openProfile()
        val root = profile.findViewById<View>(android.R.id.content)
        assertNull(root.withText("Add member"))
        root.rowWith("Boris Plays").performLongClick()
        // A long click on a member must open no dialog at all.
        assertNull(ShadowDialog.getLatestDialog())
    }

    /** A plain member leaving from the profile's menu picks among her own channels only. */
    @Test
    fun aPlainMemberLeavesAsOneOfHerOwnChannels() {
        ChatRoutes.setMemberStatus(501, 11, "member")
        val profile = openProfile()
        profile.findViewById<View>(R.id.requisitesView).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        idleUntil { profile.supportFragmentManager.fragments.any { it is SelectChannelSheet } }
        val sheet = profile.supportFragmentManager.fragments.filterIsInstance<SelectChannelSheet>().single()
        val dialog: Dialog = sheet.dialog!!
        idleUntil { dialog.window!!.decorView.withText("Anna's loops") != null }
        // The sheet lists only the user's own channels, so another member's channel is absent from
        // it.
        assertNull(dialog.window!!.decorView.withText("Boris Plays"))
        dialog.window!!.decorView.rowWith("Anna's loops").performClick()
        // Leaving must remove chat 501 from channel 11's chats on the server.
        idleUntil { 501 !in ChatRoutes.chatsOf(11) }
    }

    /** The next page of members comes under the add-member row, each member in their own row. */
    @Test
    fun theNextPageOfMembersShowsInItsOwnRows() {
        twelveMoreMembers()
        val list = fullMemberList(openProfile())
        // Position 13 is the last of the 14 items.
        list.scrollToPosition(13)
        idleUntil { list.withText("Member 12") != null }
    }

    /** A page of members that fails once (a brief outage) is asked again, so the rest still come. */
    @Test
    fun theMembersAfterAPageThatFailedStillCome() {
        twelveMoreMembers()
        // The server fails only the next members page. Reaching 14 items anyway shows that the
        // page was asked for again.
        ChatRoutes.failNextMembersPage()
        fullMemberList(openProfile())
    }

    @Test
    fun anAdminMakesAMemberModerator() {
        val profile = openProfile()
        profile.findViewById<View>(android.R.id.content).rowWith("Boris Plays").performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        val labels = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        // The order is fixed, so index 1, clicked below, is "Make moderator".
        assertEquals(listOf("Make admin", "Make moderator", "Ban Boris Plays", "Remove Boris Plays from the chat"), labels)
        list.performItemClick(null, 1, 1)
        // Channel 21 is the member whose row was long-clicked.
        idleUntil { ChatRoutes.memberStatus(501, 21) == "moderator" }
    }

    @Test
    fun anAdminRenamesTheChatAndOpensItToEveryone() {
        val profile = openProfile()
        profile.findViewById<View>(R.id.requisitesView).performClick()
        val settings = Robolectric.buildActivity(ChatSettingsActivity::class.java, shadowOf(profile).nextStartedActivity)
            .setup().get()
        val name = settings.findViewById<TextView>(R.id.nameInput)
        idleUntil { name.text.toString() == "Loop makers" }
        assertTrue(settings.findViewById<RadioButton>(R.id.privateButton).isChecked)
        val save = settings.findViewById<View>(R.id.saveButton)
        // Save stays hidden until a field differs from the loaded values.
        assertFalse(save.isShown)

        name.text = "Loop masters"
        settings.findViewById<RadioButton>(R.id.publicButton).isChecked = true
        idleUntil { save.isShown }
        save.performClick()
        // The title and the privacy setting are both checked on the server.
        idleUntil { ChatRoutes.titleAndPrivacy(501).toList() == listOf("Loop masters", "public") }
        idleUntil { settings.isFinishing }
    }

    /** Back from another screen (the picture picker), a change still offers the save button. */
    @Test
    fun theSettingsStillOfferToSaveAfterAnotherScreen() {
        val profile = openProfile()
        profile.findViewById<View>(R.id.requisitesView).performClick()
        val screen = Robolectric.buildActivity(ChatSettingsActivity::class.java, shadowOf(profile).nextStartedActivity).setup()
        val name = screen.get().findViewById<TextView>(R.id.nameInput)
        idleUntil { name.text.toString() == "Loop makers" }
        // The settings screen goes through a full stop and restart, as when another screen covers
        // it. An edit after that must still bring up Save.
        screen.pause().stop().restart().start().resume()
        name.text = "Loop masters"
        idleUntil { screen.get().findViewById<View>(R.id.saveButton).isShown }
    }

    @Test
    fun leavingTheChatFromItsSettings() {
        val profile = openProfile()
        profile.findViewById<View>(R.id.requisitesView).performClick()
        val settings = Robolectric.buildActivity(ChatSettingsActivity::class.java, shadowOf(profile).nextStartedActivity)
            .setup().get()
        // A non-empty name shows that the settings have loaded from the server before the leave
        // button is pressed.
        idleUntil { settings.findViewById<TextView>(R.id.nameInput).text.isNotEmpty() }
        settings.findViewById<View>(R.id.leaveChatButton).performClick()
        idleUntil { settings.supportFragmentManager.fragments.any { it is SelectChannelSheet } }
        val sheet = settings.supportFragmentManager.fragments.filterIsInstance<SelectChannelSheet>().single()
        val dialog: Dialog = sheet.dialog!!
        idleUntil { dialog.window!!.decorView.withText("Anna's loops") != null }
        dialog.window!!.decorView.rowWith("Anna's loops").performClick()
        idleUntil { 501 !in ChatRoutes.chatsOf(11) }
    }
}
