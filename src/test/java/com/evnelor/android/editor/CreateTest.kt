package com.evnelor.android.editor

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.App
import com.evnelor.android.R
import com.evnelor.android.editor.data.db.EditorDatabase
import com.evnelor.android.editor.presentation.EditorActivity
import com.evnelor.android.editor.presentation.editor.VideoEditorFragment
import com.evnelor.android.editor.presentation.editor.VideoEditorViewModel
import com.evnelor.android.editor.presentation.widget.ChooseSegmentView
import com.evnelor.android.closeScreens
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import com.evnelor.android.ui.MainActivity
import com.evnelor.android.ui.SplashActivity
import com.google.android.material.tabs.TabLayout
import dialog.BottomSheetAlertFragment
import editor.upload.UploadVideoFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The Create tab of the main screen opens the Create screen with its Gallery, Link and
 * Drafts tabs, also after an editor with a segment added by link was kept as a draft; the Drafts
 * tab lists the items scheduled on the server and the drafts kept on the device; a draft resumed from its actions sheet opens in the editor, and one deleted there is gone
 * from the list and from the device. A video picked in Create and saved to drafts from the editor
 * closes Create with its saved-to-drafts result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WorkKeepingJobScheduler::class], qualifiers = "w400dp-h1000dp")
class CreateTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: App = ApplicationProvider.getApplicationContext()

    @After
    fun stopDownloads() {
        closeScreens()
        awaitDownloadWorkerStopped()
    }

    /** Runs the editor's Compose frames (without it Robolectric recomposes no state change). */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theCreateTabOpensTheCreateScreenWithGalleryLinkAndDrafts() {
        signIn()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()

        main.findViewById<View>(R.id.createLayout).performClick()

        idleUntil(clockStep) { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(EditorActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
        idleUntil(clockStep) { activity.supportFragmentManager.fragments.any { it is UploadVideoFragment && it.view != null } }
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Gallery", "Link", "Drafts"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun theActionsSheetOfTheDraftsTabReadsItsActions() {
        signIn()
        StubServer.get().state().coubs.getValue(104).extra.addProperty("published", false)
        val activity = openCreateTab(2)
        idleUntil(clockStep) { activity.drafts()?.childCount == 4 }

        // The server's unpublished item, the list's last row.
        assertEquals(listOf("Delete", "Edit video", "Edit info"), activity.draftActions().shownTexts())
    }

    private fun VideoEditorFragment.segments() =
        ViewModelProvider(this)[VideoEditorViewModel::class.java].stateFlow.value.segments

    /** Leaves the editor with Back and confirms keeping the work as a draft. */
    private fun VideoEditorFragment.keepAsDraft() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
        idleUntil(clockStep) { childFragmentManager.findFragmentByTag(BottomSheetAlertFragment.ALERT_KEY)?.view != null }
        childFragmentManager.findFragmentByTag(BottomSheetAlertFragment.ALERT_KEY)!!.requireView()
            .findViewById<View>(R.id.okButton).performClick()
    }

    @Test
    fun aKeptDraftIsListedWithTheScheduledItemsResumedAndDeleted() {
        signIn()
        StubServer.get().state().coubs.getValue(104).extra.addProperty("published", false)
        // A remix with an item's segment added by link in the editor, left there, is kept as a draft.
        val remix = remix("cat-jump")
        idleUntil(clockStep) { remix.segments().size == 1 }
        compose.waitForIdle()
        val chooser = remix.addItemLink("tram-night")
        (chooser as ViewGroup).let { root -> (0 until root.childCount).map { root.getChildAt(it) } }
            .filterIsInstance<ChooseSegmentView>().single().binding.previewImage.performClick()
        chooser.findViewById<View>(R.id.addButton).performClick()
        idleUntil(clockStep) { remix.segments().size == 2 }
        remix.keepAsDraft()
        val database = Room.databaseBuilder(app, EditorDatabase::class.java, "editor-database").allowMainThreadQueries().build()
        idleUntil(clockStep) { runBlocking { database.draftDao().getAllDrafts() }.size == 1 && remix.requireActivity().isFinishing }
        closeScreens()

        // Create opens on its tabs again: the editor's finished transfers are not taken up anew.
        val activity = openCreateTab(2)
        idleUntil(clockStep) { activity.drafts()?.childCount == 8 }
        assertEquals(listOf("Scheduled", "Draft", "Night tram", "Drafts"), activity.drafts()!!.shownTexts().take(4))

        // Resumed, the draft opens in the editor with the remix's segment; back from there it is listed again.
        activity.onDraft(R.id.editCoubItem)
        idleUntil(clockStep) { activity.allFragments().any { it is VideoEditorFragment && it.isResumed } }
        val editor = activity.allFragments().filterIsInstance<VideoEditorFragment>().single()
        idleUntil(clockStep) { editor.segments().size == 2 }
        assertEquals(listOf(102, 104), editor.segments().map { it.editorSource.recordId })
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil(clockStep) { activity.drafts()?.childCount == 8 }

        activity.onDraft(R.id.deleteItem)
        idleUntil(clockStep) { activity.drafts()?.childCount == 4 }
        idleUntil(clockStep) { runBlocking { database.draftDao().getAllDrafts() }.isEmpty() }
        database.close()
    }

    @Test
    fun aPickedVideoSavedToDraftsClosesCreateAndIsOnTheDraftsTabNextTime() {
        signIn()
        val activity = openCreateTab(1)
        idleUntil(clockStep) { activity.allFragments().any { it.javaClass.simpleName == "UploadLinkFragment" && it.view != null } }
        activity.submit("https://vimeo.com/76979871")
        idleUntil(clockStep) { WorkKeepingJobScheduler.enqueued.isNotEmpty() }
        runEnqueuedUploads()
        idleUntil(clockStep) { activity.allFragments().any { it is VideoEditorFragment && it.isResumed } }
        activity.allFragments().filterIsInstance<VideoEditorFragment>().single().keepAsDraft()

        // Create closes with its saved-to-drafts result; opened again, it shows its tabs and the draft.
        idleUntil(clockStep) { activity.isFinishing }
        assertEquals(true, shadowOf(activity).resultIntent.hasExtra("saved_to_drafts_result_extra"))
        closeScreens()
        val next = openCreateTab(2)
        // The draft's row gives its age ("0 minutes").
        idleUntil(clockStep) { next.drafts()?.shownTexts().orEmpty().any { "minute" in it } }
    }
}
