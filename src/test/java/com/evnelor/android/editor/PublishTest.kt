package com.evnelor.android.editor

import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.resources2.StringResources
import com.evnelor.android.R
import com.evnelor.android.editor.presentation.EditorActivity
import com.evnelor.android.editor.presentation.editinfo.EditInfoFragment
import com.evnelor.android.editor.presentation.editor.VideoEditorFragment
import com.evnelor.core.widget.wheelpicker.TextWheelPickerView
import com.evnelor.android.editor.presentation.editor.VideoEditorViewModel
import com.evnelor.android.ui.SuggestionsActivity
import app.selectcommunity.SelectCommunityFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import com.evnelor.android.App
import com.evnelor.android.closeScreens
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * Describing and publishing. The editor's done button opens a new item's description;
 * it is taken, "No community" is chosen, the server then holds the published item on the user's
 * channel and its page opens; an own item's info (CoubNavigator.createCoubPageIntent with its id)
 * is edited and the server holds the new title. A new item made a draft in the privacy sheet and
 * given a later posting time is held unpublished, listed on the Drafts tab from the server's
 * scheduled list and resumed from there into the editor. On a phone-sized screen the time sheet's
 * wheels all lie within the screen and it gives the date and time they show.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WorkKeepingJobScheduler::class], qualifiers = "w400dp-h1400dp")
class PublishTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    @After
    fun stopDownloads() {
        closeScreens()
        awaitDownloadWorkerStopped()
    }

    private val app: App = ApplicationProvider.getApplicationContext()

    /** Runs the editor's Compose frames (without it Robolectric recomposes no state change). */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A new item's describe-and-publish screen, as the editor's done button opens it for the item
     * remixed from cat-jump.
     */
    private fun describeNew(): EditorActivity {
        signIn()
        val editor = remix("cat-jump")
        val activity = editor.requireActivity() as EditorActivity
        idleUntil(clockStep) { ViewModelProvider(editor)[VideoEditorViewModel::class.java].stateFlow.value.segments.isNotEmpty() }
        compose.waitForIdle()
        // The done button ends the editor's top row.
        val buttons = editor.requireView().composeNodes().filter { it.clickable }
        val top = buttons.minOf { it.boundsInRoot.top }
        buttons.filter { it.boundsInRoot.top == top }.maxBy { it.boundsInRoot.right }.click()
        idleUntil(clockStep) { activity.allFragments().any { it is EditInfoFragment && it.view != null } }
        return activity
    }

    private fun EditorActivity.info() =
        allFragments().filterIsInstance<EditInfoFragment>().single().requireView()

    @Test
    fun aNewItemIsPublishedWithItsDescriptionAndNoCommunity() {
        val activity = describeNew()
        activity.info().findViewById<EditText>(R.id.descriptionInput).setText("Harbour at dusk, with gulls")

        activity.info().findViewById<android.view.View>(R.id.nextButton).performClick()
        chooseNoCommunity(activity)

        val held = StubServer.get().state().coubs.values
        idleUntil(clockStep) { held.any { it.title == "Harbour at dusk, with gulls" } && activity.isFinishing }
        val published = held.single { it.title == "Harbour at dusk, with gulls" }
        assertEquals(11, published.channel)
        assertEquals(emptyList<Int>(), published.communities)
        assertTrue(published.extra.get("published").asBoolean)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(SuggestionsActivity::class.java.name, published.permalink),
            listOf(page.component!!.className, page.getStringExtra("permalink")))
    }

    /** The sheet shown over the screen under the tag, once it has its view. */
    private fun EditorActivity.sheet(tag: String): android.view.View {
        idleUntil(clockStep) { allFragments().any { it.tag == tag && it.view != null } }
        return allFragments().single { it.tag == tag && it.view != null }.requireView()
    }

    /** A new item described so, made a draft on the privacy sheet, which lets its posting time be set. */
    private fun describeNewDraft(description: String): EditorActivity {
        val activity = describeNew()
        activity.info().findViewById<EditText>(R.id.descriptionInput).setText(description)
        activity.info().findViewById<android.view.View>(R.id.privacyEditItem).performClick()
        activity.sheet("select_privacy_tag").findViewById<android.view.View>(R.id.draftItem).performClick()
        activity.sheet("select_privacy_tag").findViewById<android.view.View>(R.id.chooseButton).performClick()
        idleUntil(clockStep) { activity.info().findViewById<android.view.View>(R.id.postingTimeEditItem).isEnabled }
        return activity
    }

    @Test
    fun anItemScheduledForLaterIsListedOnTheDraftsTabAndResumedFromThere() {
        // As a draft, the item takes a posting time: a later day.
        val activity = describeNewDraft("Harbour later")
        activity.info().findViewById<android.view.View>(R.id.postingTimeEditItem).performClick()
        activity.sheet("select_time_tag").findViewById<TextWheelPickerView>(R.id.datePickerView).selectedIndex = 1
        activity.sheet("select_time_tag").findViewById<android.view.View>(R.id.chooseButton).performClick()
        activity.info().findViewById<android.view.View>(R.id.nextButton).performClick()
        chooseNoCommunity(activity)

        val held = StubServer.get().state().coubs.values
        idleUntil(clockStep) { held.any { it.title == "Harbour later" } && activity.isFinishing }
        assertEquals(false, held.single { it.title == "Harbour later" }.extra.get("published").asBoolean)

        // The Drafts tab lists it from the server's scheduled list (spacer, title, spacer, the item).
        val create = openCreateTab(2)
        idleUntil(clockStep) { create.drafts()?.childCount == 4 }
        assertEquals("Scheduled", create.drafts()!!.getChildAt(1).shownTexts().single())
        assertTrue("Harbour later" in create.drafts()!!.getChildAt(3).shownTexts())
        create.onDraft(R.id.editCoubItem, row = 3)
        idleUntil(clockStep) { create.allFragments().any { it is VideoEditorFragment && it.isResumed } }
        val editor = create.allFragments().filterIsInstance<VideoEditorFragment>().single()
        val segments = { ViewModelProvider(editor)[VideoEditorViewModel::class.java].stateFlow.value.segments }
        idleUntil(clockStep) { segments().isNotEmpty() }
        assertEquals(listOf(102), segments().map { it.editorSource.recordId })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun theTimeSheetOnAPhoneGivesTheTimeItsWheelsShow() {
        val activity = describeNewDraft("Harbour at 19:35")
        // Chosen untouched, the sheet gives now; then the wheels set to 4 days ahead at 19:35.
        activity.info().findViewById<android.view.View>(R.id.postingTimeEditItem).performClick()
        activity.sheet("select_time_tag").findViewById<android.view.View>(R.id.chooseButton).performClick()
        idleUntil(clockStep) { activity.allFragments().none { it.tag == "select_time_tag" } }
        assertTrue("Now" in activity.info().findViewById<android.view.View>(R.id.postingTimeEditItem).texts())
        activity.info().findViewById<android.view.View>(R.id.postingTimeEditItem).performClick()
        listOf(R.id.datePickerView to 4, R.id.hourPickerView to 19, R.id.minutePickerView to 35).forEach { (id, index) ->
            val wheel = activity.sheet("select_time_tag").findViewById<TextWheelPickerView>(id)
            // Each wheel lies within the screen, where it can be turned.
            val top = IntArray(2).also { wheel.getLocationOnScreen(it) }[1]
            assertTrue(top + wheel.height <= wheel.resources.displayMetrics.heightPixels)
            wheel.selectedIndex = index
            idleUntil(clockStep) { wheel.selectedIndex == index }
        }
        activity.sheet("select_time_tag").findViewById<android.view.View>(R.id.chooseButton).performClick()
        activity.info().findViewById<android.view.View>(R.id.nextButton).performClick()
        chooseNoCommunity(activity)

        val held = StubServer.get().state().coubs.values
        idleUntil(clockStep) { held.any { it.title == "Harbour at 19:35" } }
        val at = OffsetDateTime.parse(held.single { it.title == "Harbour at 19:35" }.extra.get("published_at").asString)
        assertEquals(LocalDate.now().plusDays(4).atTime(19, 35),
            at.atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime().truncatedTo(ChronoUnit.MINUTES))
    }

    @Test
    fun theInfoOfAnOwnItemIsEdited() {
        signIn()
        val activity = openCreate(104)
        idleUntil(clockStep) { activity.info().findViewById<EditText>(R.id.descriptionInput).text.toString() == "Night tram" }
        activity.info().findViewById<EditText>(R.id.descriptionInput).setText("Night tram in the rain")

        activity.info().findViewById<android.view.View>(R.id.nextButton).performClick()
        chooseNoCommunity(activity)

        idleUntil(clockStep) { activity.isFinishing }
        assertEquals("Night tram in the rain", StubServer.get().state().coubs.getValue(104).title)
    }

    @Test
    fun aBlankDescriptionIsAskedForAndNothingIsPublished() {
        val activity = describeNew()
        activity.info().findViewById<EditText>(R.id.descriptionInput).setText("  ")
        val held = StubServer.get().state().coubs.size

        activity.info().findViewById<android.view.View>(R.id.nextButton).performClick()

        idleUntil(clockStep) { ShadowToast.getLatestToast()?.view?.texts()?.contains(app.getString(StringResources.add_describe)) == true }
        assertEquals(emptyList<Fragment>(), activity.allFragments().filterIsInstance<SelectCommunityFragment>())
        assertEquals(held, StubServer.get().state().coubs.size)
    }

    @Test
    fun theInfoOfAnotherChannelsItemIsRefusedAndTheScreenStays() {
        signIn()
        val activity = openCreate(103)
        idleUntil(clockStep) { activity.info().findViewById<EditText>(R.id.descriptionInput).text.toString() == "The perfect drum fill" }
        activity.info().findViewById<EditText>(R.id.descriptionInput).setText("Not mine to rename")

        // The item has a community, so it is saved at once.
        activity.info().findViewById<android.view.View>(R.id.nextButton).performClick()

        idleUntil(clockStep) { ShadowToast.shownToastCount() > 0 }
        assertEquals(false, activity.isFinishing)
        assertEquals("The perfect drum fill", StubServer.get().state().coubs.getValue(103).title)
    }

    private fun android.view.View.texts(): List<String> =
        (if (this is android.widget.TextView) listOf(text.toString()) else emptyList()) +
            if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else emptyList()

    private fun chooseNoCommunity(activity: EditorActivity) {
        val select = { activity.allFragments().filterIsInstance<SelectCommunityFragment>().singleOrNull() }
        idleUntil(clockStep) { select()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0 > 0 }
        val rows = select()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("No community", rows.getChildAt(0).findViewById<android.widget.TextView>(R.id.titleLabel).text.toString())
        rows.getChildAt(0).performClick()
    }
}
