package com.evnelor.android.editor

import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import app.resources2.StringResources
import com.evnelor.android.editor.presentation.EditorActivity
import com.evnelor.android.editor.presentation.editor.VideoEditorFragment
import com.evnelor.android.editor.presentation.upload.progress.UploadVideoProgressFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import app.uploaderror.UploadVideoErrorFragment
import editor.upload.UploadVideoFragment
import androidx.room.Room
import com.evnelor.android.editor.data.db.EditorDatabase
import dialog.BottomSheetAlertFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.areas.EditorRoutes

/**
 * J4, J5, J10 and J7: a video link is checked by the server, fetched there by the upload service
 * and followed on the progress screen until processing is done, when the editor opens with it;
 * leaving the editor keeps the work as a draft. A link the server does not take is refused on the
 * Link tab; a fetch cancelled on the progress screen goes back to Create and its result is not
 * taken into an editor.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EditorTestApp::class, shadows = [WorkKeepingJobScheduler::class], qualifiers = "w400dp-h1000dp")
class LinkUploadTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: EditorTestApp = ApplicationProvider.getApplicationContext()

    private fun EditorActivity.all(): List<Fragment> {
        fun FragmentManager.walk(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.walk() }
        return supportFragmentManager.walk()
    }

    private fun openLinkTab(): EditorActivity {
        app.signIn()
        val activity = Robolectric.buildActivity(EditorActivity::class.java, EditorTestApp.createCoubPageIntent(app, null))
            .setup().get()
        idleUntil { activity.findViewById<TabLayout>(R.id.tabLayout) != null }
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        idleUntil { activity.all().any { it.javaClass.simpleName == "UploadLinkFragment" && it.isResumed } }
        return activity
    }

    private fun EditorActivity.submit(link: String) {
        val tab = all().first { it.javaClass.simpleName == "UploadLinkFragment" }.requireView()
        tab.findViewById<EditText>(R.id.input).setText(link)
        tab.findViewById<android.view.View>(R.id.uploadButton).performClick()
    }

    @Test
    fun aLinkIsFetchedByTheServerAndOpensInTheEditorWhenProcessed() {
        val activity = openLinkTab()
        activity.submit("https://vimeo.com/76979871")

        idleUntil { activity.all().any { it is UploadVideoProgressFragment && it.isResumed } }
        idleUntil { WorkKeepingJobScheduler.enqueued.isNotEmpty() }
        runEnqueuedUploads()

        idleUntil { activity.all().any { it is VideoEditorFragment } }
        val upload = EditorRoutes.uploads().values.single { it.url == "https://vimeo.com/76979871" }
        assertEquals(listOf("video", "https://vimeo.com/76979871"), listOf(upload.kind, upload.url))
        assertEquals(true, upload.polls >= 2)

        // J7: leaving the editor offers to keep the work as a draft, which is then on the device.
        val editor = activity.all().filterIsInstance<VideoEditorFragment>().single()
        idleUntil { editor.isResumed }
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { editor.childFragmentManager.findFragmentByTag(BottomSheetAlertFragment.ALERT_KEY)?.view != null }
        editor.childFragmentManager.findFragmentByTag(BottomSheetAlertFragment.ALERT_KEY)!!.requireView()
            .findViewById<android.view.View>(R.id.okButton).performClick()
        val drafts = Room.databaseBuilder(app, EditorDatabase::class.java, "editor-database").allowMainThreadQueries().build()
        idleUntil { runBlocking { drafts.draftDao().getAllDrafts() }.size == 1 }
        drafts.close()
    }

    @Test
    fun aVideoTheServerCannotProcessEndsOnTheErrorScreen() {
        val activity = openLinkTab()
        activity.submit("https://vimeo.com/broken-clip")
        idleUntil { activity.all().any { it is UploadVideoProgressFragment && it.isResumed } }
        idleUntil { WorkKeepingJobScheduler.enqueued.isNotEmpty() }
        runEnqueuedUploads()

        idleUntil { activity.all().any { it is UploadVideoErrorFragment && it.isResumed } }
        val error = activity.all().filterIsInstance<UploadVideoErrorFragment>().single().requireView()
        assertEquals(true, error.shownTexts().contains(app.getString(StringResources.btn_choose_again)))
    }

    @Test
    fun aLinkTheServerDoesNotTakeIsRefused() {
        val activity = openLinkTab()
        activity.submit("ftp://example.org/clip")

        val tab = { activity.all().first { it.javaClass.simpleName == "UploadLinkFragment" }.requireView() }
        idleUntil { tab().shownTexts().contains(app.getString(StringResources.error_link_not_supported)) }
        assertNull(activity.all().firstOrNull { it is UploadVideoProgressFragment })
        assertEquals(emptyList<String>(), EditorRoutes.uploads().values.mapNotNull { it.url }.filter { it.startsWith("ftp") })
    }

    @Test
    fun aFetchCancelledOnTheProgressScreenGoesBackToCreate() {
        val activity = openLinkTab()
        activity.submit("https://vimeo.com/11112222")
        idleUntil { activity.all().any { it is UploadVideoProgressFragment && it.isResumed } }
        val progress = activity.all().filterIsInstance<UploadVideoProgressFragment>().single()

        progress.requireView().findViewById<android.view.View>(R.id.cancelButton).performClick()

        idleUntil { activity.all().any { it is UploadVideoFragment && it.isResumed } }
        runEnqueuedUploads()
        idleUntil { EditorRoutes.uploads().values.any { it.url == "https://vimeo.com/11112222" && it.polls >= 2 } }
        assertEquals(emptyList<Fragment>(), activity.all().filter { it is UploadVideoProgressFragment || it is VideoEditorFragment })
    }
}
