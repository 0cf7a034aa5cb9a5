/*
 * Drives the Create screen's Link tab under Robolectric against the StubServer and checks what the
 * app and the server record for each submitted link. Each test opens the tab through openLinkTab,
 * submits a URL, then waits for the progress fragment and for WorkKeepingJobScheduler.enqueued to
 * fill before calling runEnqueuedUploads, so queued work is only run once it exists. Outcomes are
 * read back from EditorRoutes.uploads(), the notification manager shadow, the activity's fragments
 * and the editor's Room database. After each test, awaitDownloadWorkerStopped is called.
 */
package com.evnelor.android.editor

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.ui.MainActivity
import app.resources2.NavigationDelegate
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
import org.junit.After
import org.junit.BeforeClass
import com.evnelor.android.App
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.areas.EditorRoutes
import java.time.Duration

/**
 * A video link is checked by the server, fetched there by the upload service
 * and followed on the progress screen until processing is done, when the editor opens with it;
 * leaving the editor keeps the work as a draft. A video processed while the app is away is told
 * by the ready notification, which opens the editor screen over the main screen, and the editor
 * is there on return. A link the server does not take is refused on the
 * Link tab; a fetch cancelled on the progress screen goes back to Create and its result is not
 * taken into an editor.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WorkKeepingJobScheduler::class], qualifiers = "w400dp-h1000dp")
class LinkUploadTest {

    /**
     * One server is started for the whole class, so upload records from earlier tests stay in
     * EditorRoutes.uploads(); each test therefore submits its own URL and filters records by it.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /**
     * JUnit runs this after every test, passing or failing.
     */
    @After
    fun stopDownloads() = awaitDownloadWorkerStopped()

    private val app: App = ApplicationProvider.getApplicationContext()

    /** The Create screen the navigator opens (CoubNavigator.createCoubPageIntent), on its Link tab. */
    private fun openLinkTab(): ActivityController<EditorActivity> {
        signIn()
        val intent = NavigationDelegate.requireInstance().createCoubPageIntent(app, null)
        val controller = Robolectric.buildActivity(EditorActivity::class.java, intent).setup()
        val activity = controller.get()
        // Waits in clockStep increments until the tab layout exists; getTabAt(1)!! throws if the
        // layout has fewer than two tabs, so the Link tab must stay second.
        idleUntil(clockStep) { activity.findViewById<TabLayout>(R.id.tabLayout) != null }
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // The link fragment is matched by its simple class name rather than by type, and must be
        // resumed before submit is called on the activity.
        idleUntil(clockStep) { activity.allFragments().any { it.javaClass.simpleName == "UploadLinkFragment" && it.isResumed } }
        return controller
    }

    @Test
    fun aLinkIsFetchedByTheServerAndOpensInTheEditorWhenProcessed() {
        val activity = openLinkTab().get()
        activity.submit("https://vimeo.com/76979871")

        idleUntil(clockStep) { activity.allFragments().any { it is UploadVideoProgressFragment && it.isResumed } }
        // Orders the steps: the submit must have queued work with the scheduler before
        // runEnqueuedUploads is called.
        idleUntil(clockStep) { WorkKeepingJobScheduler.enqueued.isNotEmpty() }
        runEnqueuedUploads()

        idleUntil(clockStep) { activity.allFragments().any { it is VideoEditorFragment } }
        // single fails if the shared server holds this URL zero or several times, which is why the
        // URL is used by this test only.
        val upload = EditorRoutes.uploads().values.single { it.url == "https://vimeo.com/76979871" }
        assertEquals(listOf("video", "https://vimeo.com/76979871"), listOf(upload.kind, upload.url))
        // At least two polls means the status was asked for more than once before the editor
        // showed.
        assertEquals(true, upload.polls >= 2)

        // Leaving the editor offers to keep the work as a draft, which is then on the device.
        val editor = activity.allFragments().filterIsInstance<VideoEditorFragment>().single()
        idleUntil(clockStep) { editor.isResumed }
        // Going back from the editor shows the keep-as-draft alert in the editor's child fragment
        // manager, under ALERT_KEY.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil(clockStep) { editor.childFragmentManager.findFragmentByTag(BottomSheetAlertFragment.ALERT_KEY)?.view != null }
        editor.childFragmentManager.findFragmentByTag(BottomSheetAlertFragment.ALERT_KEY)!!.requireView()
            .findViewById<android.view.View>(R.id.okButton).performClick()
        // A separate Room handle on "editor-database"; main-thread queries are allowed because the
        // check runs on the test thread, and the handle is closed afterwards.
        val drafts = Room.databaseBuilder(app, EditorDatabase::class.java, "editor-database").allowMainThreadQueries().build()
        // getAllDrafts suspends, so it runs in runBlocking; the wait ends once exactly one draft
        // is stored.
        idleUntil(clockStep) { runBlocking { drafts.draftDao().getAllDrafts() }.size == 1 }
        drafts.close()
    }

    /** The processing status is asked for again ten seconds after the last answer, not sooner. */
    @Test
    fun theProcessingStatusIsPolledEveryTenSeconds() {
        val activity = openLinkTab().get()
        activity.submit("https://vimeo.com/33334444")
        idleUntil(clockStep) { WorkKeepingJobScheduler.enqueued.isNotEmpty() }
        runEnqueuedUploads()
        // Yields 0 until the server has a record for this URL.
        val polls = { EditorRoutes.uploads().values.singleOrNull { it.url == "https://vimeo.com/33334444" }?.polls ?: 0 }
        idleUntil(clockStep) { polls() == 1 }

        // Fifty steps of 100 ms advance the main looper by 5 s, with 10 ms real sleeps between
        // them for background threads; a count still at 1 shows no second poll came within those 5
        // s.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
        assertEquals(1, polls())
        // The second poll is then waited for in 1 s steps.
        idleUntil(Duration.ofSeconds(1)) { polls() == 2 }
    }

    @Test
    fun aLinkProcessedWhileTheAppIsAwayIsNotifiedAndOpensInTheEditorOnReturn() {
        val controller = openLinkTab()
        val activity = controller.get()
        activity.submit("https://vimeo.com/55550000")
        idleUntil(clockStep) { activity.allFragments().any { it is UploadVideoProgressFragment && it.isResumed } }
        idleUntil(clockStep) { WorkKeepingJobScheduler.enqueued.isNotEmpty() }
        // The activity is paused and stopped before the work runs, so processing finishes while
        // the screen is in the background.
        controller.pause().stop()

        runEnqueuedUploads()

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification is found by its tag and id 100.
        idleUntil(clockStep) { notifications.getNotification("com.evnelor.android.tag.UPLOAD_NOTIFICATION", 100) != null }
        val notification = notifications.getNotification("com.evnelor.android.tag.UPLOAD_NOTIFICATION", 100)
        assertEquals(app.getString(StringResources.video_uploaded_title),
            notification.extras.getString(Notification.EXTRA_TITLE))
        // The content intent's saved intents give the stack it starts, main screen first and the
        // editor on top.
        val opened = shadowOf(notification.contentIntent).savedIntents.map { it.component!!.className }
        assertEquals(listOf(MainActivity::class.java.name, EditorActivity::class.java.name), opened)
        // Bringing the same activity back must show the editor resumed.
        controller.start().resume()
        idleUntil(clockStep) { activity.allFragments().any { it is VideoEditorFragment && it.isResumed } }
    }

    @Test
    fun aVideoTheServerCannotProcessEndsOnTheErrorScreen() {
        val activity = openLinkTab().get()
        activity.submit("https://vimeo.com/broken-clip")
        idleUntil(clockStep) { activity.allFragments().any { it is UploadVideoProgressFragment && it.isResumed } }
        idleUntil(clockStep) { WorkKeepingJobScheduler.enqueued.isNotEmpty() }
        runEnqueuedUploads()

        idleUntil(clockStep) { activity.allFragments().any { it is UploadVideoErrorFragment && it.isResumed } }
        val error = activity.allFragments().filterIsInstance<UploadVideoErrorFragment>().single().requireView()
        // The error screen must offer the choose-again button text.
        assertEquals(true, error.shownTexts().contains(app.getString(StringResources.btn_choose_again)))
    }

    @Test
    fun aLinkTheServerDoesNotTakeIsRefused() {
        val activity = openLinkTab().get()
        activity.submit("ftp://example.org/clip")

        val tab = { activity.allFragments().first { it.javaClass.simpleName == "UploadLinkFragment" }.requireView() }
        idleUntil(clockStep) { tab().shownTexts().contains(app.getString(StringResources.error_link_not_supported)) }
        // A refused link never reaches the progress screen.
        assertNull(activity.allFragments().firstOrNull { it is UploadVideoProgressFragment })
        // mapNotNull drops records without a URL; no ftp URL may have reached the server.
        assertEquals(emptyList<String>(), EditorRoutes.uploads().values.mapNotNull { it.url }.filter { it.startsWith("ftp") })
    }

    @Test
    fun aFetchCancelledOnTheProgressScreenGoesBackToCreate() {
        val activity = openLinkTab().get()
        activity.submit("https://vimeo.com/11112222")
        idleUntil(clockStep) { activity.allFragments().any { it is UploadVideoProgressFragment && it.isResumed } }
        val progress = activity.allFragments().filterIsInstance<UploadVideoProgressFragment>().single()

        progress.requireView().findViewById<android.view.View>(R.id.cancelButton).performClick()

        idleUntil(clockStep) { activity.allFragments().any { it is UploadVideoFragment && it.isResumed } }
        // The cancelled upload is still run and the server polled at least twice, so processing
        // has finished before the check that neither the progress screen nor an editor is among
        // the fragments.
        runEnqueuedUploads()
        idleUntil(clockStep) { EditorRoutes.uploads().values.any { it.url == "https://vimeo.com/11112222" && it.polls >= 2 } }
        assertEquals(emptyList<Fragment>(), activity.allFragments().filter { it is UploadVideoProgressFragment || it is VideoEditorFragment })
    }
}
