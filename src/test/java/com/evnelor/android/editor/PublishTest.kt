package com.evnelor.android.editor

import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.resources2.StringResources
import com.evnelor.android.R
import com.evnelor.android.editor.domain.model.EditInfoSource
import com.evnelor.android.editor.presentation.EditorActivity
import com.evnelor.android.editor.presentation.EditorExtra
import com.evnelor.android.editor.presentation.editinfo.EditInfoFragment
import com.evnelor.android.editor.presentation.editinfo.PrivacyOption
import com.evnelor.core.dto.editor.PublishSegment
import app.selectcommunity.SelectCommunityFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * J9 and J11: describing and publishing. A new item's description is taken, "No community" is
 * chosen, and the server then holds the published item on the user's channel; an own item's info
 * is edited and the server holds the new title.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EditorTestApp::class, shadows = [WorkKeepingJobScheduler::class], qualifiers = "w400dp-h1000dp")
class PublishTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: EditorTestApp = ApplicationProvider.getApplicationContext()

    /** A new item's describe-and-publish screen, as the editor opens it for an upload. */
    private fun describeNew(description: String): EditorActivity {
        app.signIn()
        val segment = PublishSegment("video", 0f, 5f, 77, intArrayOf(640, 360), intArrayOf(0, 0, 640, 360), false, null)
        val extra = EditorExtra.NewCoub(
            previewUrl = StubServer.get().baseUrl() + "media/uploads/77/screen_0.png",
            publishSegments = listOf(segment),
            playback = "loop",
            volume = 1f,
            cuttedAudio = null,
            duration = 5f,
            info = EditInfoSource(description, emptyList(), -1, PrivacyOption.PUBLIC, null, false, true),
            permalink = null,
            channelId = null,
            withSound = true,
            categoryId = null,
            description = null,
            isPublic = false,
        )
        return Robolectric.buildActivity(EditorActivity::class.java, EditorActivity.createIntent(app, extra))
            .setup().get()
    }

    private fun EditorActivity.info() =
        supportFragmentManager.fragments.filterIsInstance<EditInfoFragment>().single().requireView()

    @Test
    fun aNewItemIsPublishedWithItsDescriptionAndNoCommunity() {
        val activity = describeNew("Harbour at dusk")
        idleUntil { activity.info().findViewById<EditText>(R.id.descriptionInput).text.toString() == "Harbour at dusk" }
        activity.info().findViewById<EditText>(R.id.descriptionInput).setText("Harbour at dusk, with gulls")

        activity.info().findViewById<android.view.View>(R.id.nextButton).performClick()
        chooseNoCommunity(activity)

        val held = StubServer.get().state().coubs.values
        idleUntil { held.any { it.title == "Harbour at dusk, with gulls" } && activity.isFinishing }
        val published = held.single { it.title == "Harbour at dusk, with gulls" }
        assertEquals(11, published.channel)
        assertEquals(emptyList<Int>(), published.communities)
        assertTrue(published.extra.get("published").asBoolean)
        assertEquals("openWebPage", EditorTestApp.navigated.last())
    }

    @Test
    fun theInfoOfAnOwnItemIsEdited() {
        app.signIn()
        val activity = Robolectric.buildActivity(EditorActivity::class.java, EditorTestApp.createCoubPageIntent(app, 104))
            .setup().get()
        idleUntil { activity.info().findViewById<EditText>(R.id.descriptionInput).text.toString() == "Night tram" }
        activity.info().findViewById<EditText>(R.id.descriptionInput).setText("Night tram in the rain")

        activity.info().findViewById<android.view.View>(R.id.nextButton).performClick()
        chooseNoCommunity(activity)

        idleUntil { activity.isFinishing }
        assertEquals("Night tram in the rain", StubServer.get().state().coubs.getValue(104).title)
    }

    @Test
    fun aBlankDescriptionIsAskedForAndNothingIsPublished() {
        val activity = describeNew("Harbour at dusk")
        idleUntil { activity.info().findViewById<EditText>(R.id.descriptionInput).text.toString() == "Harbour at dusk" }
        activity.info().findViewById<EditText>(R.id.descriptionInput).setText("  ")
        val held = StubServer.get().state().coubs.size

        activity.info().findViewById<android.view.View>(R.id.nextButton).performClick()

        idleUntil { ShadowToast.getLatestToast()?.view?.texts()?.contains(app.getString(StringResources.add_describe)) == true }
        assertEquals(emptyList<Fragment>(), activity.supportFragmentManager.fragments.filterIsInstance<SelectCommunityFragment>())
        assertEquals(held, StubServer.get().state().coubs.size)
    }

    @Test
    fun theInfoOfAnotherChannelsItemIsRefusedAndTheScreenStays() {
        app.signIn()
        val activity = Robolectric.buildActivity(EditorActivity::class.java, EditorTestApp.createCoubPageIntent(app, 103))
            .setup().get()
        idleUntil { activity.info().findViewById<EditText>(R.id.descriptionInput).text.toString() == "The perfect drum fill" }
        activity.info().findViewById<EditText>(R.id.descriptionInput).setText("Not mine to rename")

        // The item has a community, so it is saved at once.
        activity.info().findViewById<android.view.View>(R.id.nextButton).performClick()

        idleUntil { ShadowToast.shownToastCount() > 0 }
        assertEquals(false, activity.isFinishing)
        assertEquals("The perfect drum fill", StubServer.get().state().coubs.getValue(103).title)
    }

    private fun android.view.View.texts(): List<String> =
        (if (this is android.widget.TextView) listOf(text.toString()) else emptyList()) +
            if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else emptyList()

    private fun chooseNoCommunity(activity: EditorActivity) {
        val select = { activity.supportFragmentManager.fragments.filterIsInstance<SelectCommunityFragment>().singleOrNull() }
        idleUntil { select()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0 > 0 }
        val rows = select()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("No community", rows.getChildAt(0).findViewById<android.widget.TextView>(R.id.titleLabel).text.toString())
        rows.getChildAt(0).performClick()
    }
}
