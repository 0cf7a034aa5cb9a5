package com.evnelor.android.editor

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.editor.presentation.EditorActivity
import com.evnelor.android.editor.presentation.EditorExtra
import com.evnelor.android.editor.presentation.editor.VideoEditorFragment
import com.evnelor.android.editor.presentation.editor.VideoEditorViewModel
import com.evnelor.android.editor.presentation.upload.progress.UploadVideoProgressFragment
import com.evnelor.android.editor.presentation.widget.ChooseSegmentView
import com.evnelor.core.service.UrlProvider
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * J6: remixing an item. The editor that CoubNavigator.openTag opens for an item's link gets the
 * item's segments from the server through the upload service and opens them in the editor; in the
 * editor, an item's link added as a video offers that item's segments in the chooser, and the
 * chosen one joins the others.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EditorTestApp::class, shadows = [WorkKeepingJobScheduler::class], qualifiers = "w400dp-h1400dp")
class RemixTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /** Runs the editor's Compose frames (without it Robolectric recomposes no state change). */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: EditorTestApp = ApplicationProvider.getApplicationContext()

    private fun EditorActivity.all(): List<Fragment> {
        fun FragmentManager.walk(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.walk() }
        return supportFragmentManager.walk()
    }

    private fun VideoEditorFragment.segments() =
        ViewModelProvider(this)[VideoEditorViewModel::class.java].stateFlow.value.segments

    /** Opens the editor as CoubNavigator.openTag does for the link of the item permalink. */
    private fun remix(permalink: String): VideoEditorFragment {
        app.signIn()
        val intent = EditorActivity.createIntent(app, EditorExtra.ReCoub(UrlProvider.COUB_VIEW + permalink))
        val activity = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
        idleUntil { activity.all().any { it is UploadVideoProgressFragment && it.isResumed } }
        idleUntil { WorkKeepingJobScheduler.enqueued.isNotEmpty() }
        runEnqueuedUploads()
        idleUntil { activity.all().any { it is VideoEditorFragment && it.isResumed } }
        return activity.all().filterIsInstance<VideoEditorFragment>().single()
    }

    @Test
    fun anItemsSegmentsOpenInTheEditor() {
        val editor = remix("cat-jump")

        idleUntil { editor.segments().isNotEmpty() }
        assertEquals(listOf(102), editor.segments().map { it.editorSource.recordId })
    }

    @Test
    fun anItemsLinkAddedInTheEditorOffersItsSegmentsToChoose() {
        val editor = remix("cat-jump")
        idleUntil { editor.segments().size == 1 }
        val manager = editor.parentFragmentManager

        // The add button ends the row of segments.
        compose.waitForIdle()
        val nodes = editor.requireView().composeNodes()
        val row = nodes.first { "5.00" in it.texts }.boundsInRoot.center.y
        nodes.filter { it.clickable && it.boundsInRoot.center.y == row }.maxBy { it.boundsInRoot.left }.click()
        idleUntil { manager.findFragmentByTag("upload_video")?.view != null }
        val sheet = manager.findFragmentByTag("upload_video")!!.requireView()
        sheet.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        sheet.findViewById<EditText>(R.id.input).setText(UrlProvider.COUB_VIEW + "tram-night")
        sheet.findViewById<View>(R.id.uploadButton).performClick()
        idleUntil { WorkKeepingJobScheduler.enqueued.isNotEmpty() }
        runEnqueuedUploads()

        idleUntil { manager.findFragmentByTag("choose_segments")?.view != null }
        val chooser = manager.findFragmentByTag("choose_segments")!!.requireView()
        val cells = (chooser as ViewGroup).let { root -> (0 until root.childCount).map { root.getChildAt(it) } }
            .filterIsInstance<ChooseSegmentView>()
        assertEquals(listOf("5.00"), cells.map { it.binding.durationLabel.text.toString() })
        cells.single().binding.previewImage.performClick()
        chooser.findViewById<View>(R.id.addButton).performClick()

        idleUntil { editor.segments().size == 2 }
        assertEquals(listOf(102, 104), editor.segments().map { it.editorSource.recordId })
    }
}
