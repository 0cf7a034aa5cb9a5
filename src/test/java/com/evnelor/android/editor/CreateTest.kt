package com.evnelor.android.editor

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.draft2.DraftRepository
import com.evnelor.android.R
import com.evnelor.android.editor.data.db.EditorDatabase
import com.evnelor.android.editor.presentation.EditorActivity
import com.evnelor.android.editor.presentation.editor.EditorState
import com.evnelor.android.editor.presentation.editor.Segment
import com.evnelor.core.entities.EditorSource
import com.google.android.material.tabs.TabLayout
import editor.cache.CacheFiles
import editor.upload.UploadVideoFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import range.Range
import stubserver.StubServer

/**
 * J1 and J13: the Create screen the navigator opens offers the Gallery, Link and Drafts tabs; the
 * Drafts tab lists the items scheduled on the server and the drafts kept on the device, and a
 * draft deleted from its actions sheet is gone from the list and from the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EditorTestApp::class, shadows = [WorkKeepingJobScheduler::class], qualifiers = "w400dp-h1000dp")
class CreateTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: EditorTestApp = ApplicationProvider.getApplicationContext()

    @Test
    fun theCreateScreenOffersGalleryLinkAndDrafts() {
        app.signIn()
        val intent = EditorTestApp.createCoubPageIntent(app, null)
        val activity = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
        idleUntil { activity.supportFragmentManager.fragments.any { it is UploadVideoFragment && it.view != null } }

        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Gallery", "Link", "Drafts"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun draftsTabListsScheduledItemsAndDraftsAndDeletesADraft() {
        app.signIn()
        val state = StubServer.get().state()
        state.coubs.getValue(104).extra.addProperty("published", false)
        val database = Room.databaseBuilder(app, EditorDatabase::class.java, "editor-database").allowMainThreadQueries().build()
        runBlocking {
            DraftRepository(database.draftDao(), CacheFiles(app))
                .saveDraft("draft-1", EditorState.EditSettings(), listOf(segment()), null).getOrThrow()
        }

        val intent = EditorTestApp.createCoubPageIntent(app, null)
        val activity = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
        idleUntil { activity.findViewById<TabLayout>(R.id.tabLayout) != null }
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        val list = { activity.supportFragmentManager.fragments.single().childFragmentManager.fragments
            .first { it.javaClass.simpleName == "UploadPrivoRioFragment" }.requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        idleUntil { list().childCount == 8 }
        assertEquals(listOf("Scheduled", "Draft", "Night tram", "Drafts"), list().shownTexts().take(4))

        list().getChildAt(7).performClick()
        val tabsFragment = activity.supportFragmentManager.fragments.single()
        idleUntil { tabsFragment.childFragmentManager.findFragmentByTag("video_draft_actions")?.view != null }
        tabsFragment.childFragmentManager.findFragmentByTag("video_draft_actions")!!.requireView()
            .findViewById<android.view.View>(R.id.deleteItem).performClick()
        idleUntil { list().childCount == 4 }
        idleUntil { runBlocking { database.draftDao().getAllDrafts() }.isEmpty() }
        database.close()
    }

    private fun segment() = Segment(
        uuid = "s1",
        path = "/cache/s1.mp4",
        editorSource = EditorSource(
            videoUrl = StubServer.get().baseUrl() + "media/coubs/tram-night/video_med.mp4",
            duration = 5000,
            recordId = 7,
            previewUrl = StubServer.get().baseUrl() + "media/coubs/tram-night/image_med.png",
            timelinePreviewUrl = StubServer.get().baseUrl() + "media/coubs/tram-night/image_med.png",
            sourceWidth = 640,
            sourceHeight = 360,
            possibleTitle = null,
        ),
        maxDuration = 5000,
        originMs = Range(0, 5000),
        editedShift = 0,
        editedMs = Range(0, 5000),
        editSettings = EditorState.SegmentState(),
        index = 0,
    )
}
