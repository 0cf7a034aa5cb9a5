package com.evnelor.android.editor

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.resources2.StringResources
import com.evnelor.android.R
import com.evnelor.android.editor.data.db.EditorDatabase
import com.evnelor.android.editor.presentation.editor.VideoEditorFragment
import com.evnelor.android.editor.presentation.editinfo.EditInfoFragment
import app.selectcommunity.SelectCommunityFragment
import com.evnelor.android.editor.presentation.editor.EditorState
import com.evnelor.android.editor.presentation.editor.VideoEditorViewModel
import com.evnelor.core.service.UrlProvider
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import com.evnelor.android.account.texts
import com.google.android.material.tabs.TabLayout
import app.uploaderror.UploadVideoErrorFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import com.evnelor.android.App
import com.evnelor.android.closeScreens
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.areas.EditorRoutes

/**
 * An own item opened for editing again (CoubNavigator.openCommunity, the own item's
 * "edit" action)
 * comes back into the editor with its segments and soundtrack from the server's copies; its
 * soundtrack replaced by a link is fetched by the server, becomes the editor's soundtrack and is
 * kept among the recent sounds, which the sound picker lists to be picked again (an item's link
 * gives the item's own sound); its sound sheet mutes it, and the item saved again from its describe
 * screen changes on the server. A soundtrack taken from an item's link and then the playback
 * mode changed are undone and redone, Redo's popup naming the change it redoes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WorkKeepingJobScheduler::class], qualifiers = "w400dp-h1400dp")
class EditCoubTest {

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

    private val app: App = ApplicationProvider.getApplicationContext()

    @After
    fun stopDownloads() {
        closeScreens()
        awaitDownloadWorkerStopped()
    }

    private fun VideoEditorFragment.state() =
        ViewModelProvider(this)[VideoEditorViewModel::class.java].stateFlow.value

    private fun edit(permalink: String): VideoEditorFragment {
        signIn()
        val activity = openEditor { openCommunity(it, permalink) }
        idleUntil(clockStep) { activity.allFragments().any { it is VideoEditorFragment && it.isResumed } }
        val editor = activity.allFragments().filterIsInstance<VideoEditorFragment>().single()
        idleUntil(clockStep) { editor.state().segments.isNotEmpty() && editor.state().audioSegment != null }
        return editor
    }

    @Test
    fun anOwnItemComesBackIntoTheEditorWithItsSegmentsAndSoundtrack() {
        val editor = edit("tram-night")

        assertEquals(listOf(104), editor.state().segments.map { it.editorSource.recordId })
        assertEquals(104, editor.state().audioSegment!!.editorSource.recordId)
    }

    /** Taps the soundtrack's length, which opens the soundtrack's controls. */
    private fun VideoEditorFragment.openSoundtrack() {
        compose.waitForIdle()
        requireView().clickCompose(app.getString(StringResources.seconds_medium_format, "5"))
        compose.waitForIdle()
    }

    /** The sound picker, opened from the soundtrack's controls to replace it. */
    private fun VideoEditorFragment.openSoundPicker(): View {
        requireView().clickCompose(app.getString(StringResources.btn_replace))
        idleUntil(clockStep) { parentFragmentManager.findFragmentByTag("upload_audio")?.view != null }
        return parentFragmentManager.findFragmentByTag("upload_audio")!!.requireView()
    }

    /** Replaces the soundtrack by a link typed on the sound picker's Link tab. */
    private fun VideoEditorFragment.replaceSoundtrackWith(link: String) {
        openSoundtrack()
        val sheet = openSoundPicker()
        sheet.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        sheet.findViewById<EditText>(R.id.input).setText(link)
        sheet.findViewById<View>(R.id.uploadButton).performClick()
        idleUntil(clockStep) { WorkKeepingJobScheduler.enqueued.isNotEmpty() }
        runEnqueuedUploads()
    }

    @Test
    fun theSoundtrackReplacedByALinkIsKeptAmongRecentSoundsAndPickedFromThem() {
        val editor = edit("tram-night")
        editor.replaceSoundtrackWith("https://soundcloud.com/band/harbour-song")

        idleUntil(clockStep) { editor.state().audioSegment?.editorSource?.recordId != 104 }
        val upload = EditorRoutes.uploads().values.single { it.url == "https://soundcloud.com/band/harbour-song" }
        assertEquals(listOf("audio", upload.id), listOf(upload.kind, editor.state().audioSegment!!.editorSource.recordId))
        val db = Room.databaseBuilder(app, EditorDatabase::class.java, "editor-database").allowMainThreadQueries().build()
        assertEquals(listOf("harbour-song"), runBlocking { db.recentDao().getAll() }.map { it.displayName })
        db.close()

        // The picker (the soundtrack's controls stay open) lists it among the recent sounds; picked
        // there, it is fetched again as the soundtrack.
        compose.waitForIdle()
        val recent = editor.openSoundPicker().findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil(clockStep) { recent.childCount == 1 }
        assertEquals(listOf("mp3", "harbour-song"), recent.getChildAt(0).shownTexts())
        recent.getChildAt(0).performClick()
        idleUntil(clockStep) { WorkKeepingJobScheduler.enqueued.isNotEmpty() }
        runEnqueuedUploads()
        idleUntil(clockStep) { editor.state().audioSegment?.editorSource?.recordId != upload.id }
        val again = EditorRoutes.uploads().values.last()
        assertEquals(listOf(upload.url, again.id), listOf(again.url, editor.state().audioSegment!!.editorSource.recordId))
    }

    @Test
    fun anItemsLinkAsSoundtrackTakesTheItemsOwnSound() {
        val editor = edit("tram-night")
        editor.replaceSoundtrackWith(UrlProvider.COUB_VIEW + "cat-jump")

        idleUntil(clockStep) { editor.state().audioSegment?.editorSource?.recordId != 104 }
        val audio = editor.state().audioSegment!!
        assertEquals(
            listOf("Cat misses the jump", StubServer.get().baseUrl() + "media/coubs/cat-jump/audio_high.mp3"),
            listOf(audio.title, audio.editorSource.url)
        )
    }

    @Test
    fun theSoundtrackIsMutedFromItsSoundSheetAndTheItemSavedSo() {
        val editor = edit("tram-night")

        editor.openSoundtrack()
        editor.requireView().clickCompose(app.getString(StringResources.btn_volume))
        idleUntil(clockStep) { editor.parentFragmentManager.findFragmentByTag("sound")?.view != null }
        editor.parentFragmentManager.findFragmentByTag("sound")!!.requireView()
            .findViewById<View>(R.id.soundMinImage).performClick()

        idleUntil(clockStep) { editor.state().audioSegment?.editSettings?.volume == 0f }

        // Saved from the describe screen (the done button ends the editor's top row), the item
        // changes on the server.
        val activity = editor.requireActivity()
        compose.waitForIdle()
        val buttons = editor.requireView().composeNodes().filter { it.clickable }
        val top = buttons.minOf { it.boundsInRoot.top }
        buttons.filter { it.boundsInRoot.top == top }.maxBy { it.boundsInRoot.right }.click()
        val info = { activity.allFragments().filterIsInstance<EditInfoFragment>().singleOrNull()?.view }
        idleUntil(clockStep) { info() != null }
        info()!!.findViewById<EditText>(R.id.descriptionInput).setText("Night tram, muted")
        info()!!.findViewById<View>(R.id.nextButton).performClick()
        val select = { activity.allFragments().filterIsInstance<SelectCommunityFragment>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        idleUntil(clockStep) { (select()?.childCount ?: 0) > 0 }
        select()!!.getChildAt(0).performClick()
        idleUntil(clockStep) { StubServer.get().state().coubs.getValue(104).title == "Night tram, muted" }
        // Read under the server's lock, which it holds until the whole item is saved.
        val saved = StubServer.get().state().let { synchronized(it) { it.coubs.getValue(104).extra.getAsJsonObject("finalization_data") } }
        assertEquals(0f, saved.get("audio_volume").asFloat)
    }

    @Test
    fun aPlaybackModeChangeIsUndoneAndRedone() {
        val editor = edit("tram-night")
        val before = editor.state().editSettings.mode
        editor.replaceSoundtrackWith(UrlProvider.COUB_VIEW + "cat-jump")
        idleUntil(clockStep) { editor.state().audioSegment?.editorSource?.recordId != 104 && !editor.state().videoProgress }
        val added = editor.state().audioSegment
        editor.requireActivity().onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        editor.requireView().clickCompose(app.getString(StringResources.btn_back_loop))
        // The controls take taps again once the media is rebuilt for the new mode.
        idleUntil(clockStep) { editor.state().undoEnabled && !editor.state().videoProgress }

        // Undo and redo are the first two buttons of the player's row, which shows the time.
        compose.waitForIdle()
        val nodes = editor.requireView().composeNodes()
        val row = nodes.first { it.texts.any { text -> text.startsWith("/ ") } }.boundsInRoot.center.y
        val (undo, redo) = nodes.filter { it.clickable && row in it.boundsInRoot.top..it.boundsInRoot.bottom }.sortedBy { it.boundsInRoot.left }
        undo.click()
        idleUntil(clockStep) { editor.state().redoEnabled && !editor.state().videoProgress }
        assertEquals(before, editor.state().editSettings.mode)
        // Undone too, the soundtrack goes; Redo brings it back and its popup names that change.
        undo.click()
        idleUntil(clockStep) { editor.state().audioSegment != added && !editor.state().videoProgress }
        redo.click()
        idleUntil(clockStep) { editor.state().audioSegment == added && !editor.state().videoProgress }
        assertTrue(app.getString(StringResources.popup_message_redo_add_audio) in ShadowToast.getLatestToast().view!!.texts())
        redo.click()
        idleUntil(clockStep) { !editor.state().redoEnabled }
        assertEquals(EditorState.EditSettings.Mode.BackLoop, editor.state().editSettings.mode)
    }

    @Test
    fun anItemTheServerDoesNotHoldEndsOnTheErrorScreen() {
        signIn()
        val activity = openEditor { openCommunity(it, "no-such-item") }

        idleUntil(clockStep) { activity.allFragments().any { it is UploadVideoErrorFragment && it.isResumed } }
        assertEquals(emptyList<Fragment>(), activity.allFragments().filterIsInstance<VideoEditorFragment>())
    }
}
