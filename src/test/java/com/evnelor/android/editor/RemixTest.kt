package com.evnelor.android.editor

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.evnelor.android.R
import com.evnelor.android.editor.presentation.editor.VideoEditorFragment
import com.evnelor.android.editor.presentation.editor.VideoEditorViewModel
import com.evnelor.android.editor.presentation.widget.ChooseSegmentView
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.BeforeClass
import com.evnelor.android.closeScreens
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * Remixing an item. The editor that CoubNavigator.openTag opens for an item's link gets the
 * item's segments from the server through the upload service and opens them in the editor; in the
 * editor, an item's link added as a video offers that item's segments in the chooser, and the
 * chosen one joins the others.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WorkKeepingJobScheduler::class], qualifiers = "w400dp-h1400dp")
class RemixTest {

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

    /** Runs the editor's Compose frames (without it Robolectric recomposes no state change). */
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun VideoEditorFragment.segments() =
        ViewModelProvider(this)[VideoEditorViewModel::class.java].stateFlow.value.segments

    @Test
    fun anItemsSegmentsOpenInTheEditor() {
        signIn()
        val editor = remix("cat-jump")

        idleUntil(clockStep) { editor.segments().isNotEmpty() }
        assertEquals(listOf(102), editor.segments().map { it.editorSource.recordId })
    }

    @Test
    fun anItemsLinkAddedInTheEditorOffersItsSegmentsToChoose() {
        signIn()
        val editor = remix("cat-jump")
        idleUntil(clockStep) { editor.segments().size == 1 }
        compose.waitForIdle()
        val chooser = editor.addItemLink("tram-night")
        val cells = (chooser as ViewGroup).let { root -> (0 until root.childCount).map { root.getChildAt(it) } }
            .filterIsInstance<ChooseSegmentView>()
        assertEquals(listOf("5.00"), cells.map { it.binding.durationLabel.text.toString() })
        cells.single().binding.previewImage.performClick()
        chooser.findViewById<View>(R.id.addButton).performClick()

        idleUntil(clockStep) { editor.segments().size == 2 }
        assertEquals(listOf(102, 104), editor.segments().map { it.editorSource.recordId })
    }
}
