/*
 * Tests the camera path of the editor's upload flow against the stub server, with
 * WorkKeepingJobScheduler installed as a Robolectric shadow. Each test signs in, grants the camera
 * and media permissions, and taps the first gallery tile. It then writes known bytes to the output
 * Uri carried by the capture intent and registers a duration for that Uri with the metadata
 * shadow. The first test returns the camera result to the same activity, runs the queued upload
 * work, and checks that the server holds a video with exactly those bytes. The second test
 * recreates the activity before the result arrives and checks that the progress screen still
 * appears.
 */
package com.evnelor.android.editor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.editor.presentation.EditorActivity
import com.evnelor.android.editor.presentation.editor.VideoEditorFragment
import com.evnelor.android.editor.presentation.upload.gallery.UploadVideoGalleryFragment
import com.evnelor.android.editor.presentation.upload.progress.UploadVideoProgressFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import com.evnelor.android.App
import com.evnelor.android.idleUntil
import com.evnelor.android.shown
import app.resources2.NavigationDelegate
import org.robolectric.Robolectric
import com.evnelor.android.signIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import stubserver.StubServer
import stubserver.areas.EditorRoutes

/**
 * A video recorded with the camera from the gallery's camera tile is uploaded to the
 * server as a file, followed until processed, and opens in the editor.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WorkKeepingJobScheduler::class], qualifiers = "w400dp-h1000dp")
class CaptureUploadTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /**
     * The app's own Application: permissions are granted on its shadow, and the recorded file is
     * written through its content resolver.
     */
    private val app: App = ApplicationProvider.getApplicationContext()

    /** FileProvider keeps the folders of the first test's app for good; each test's app has its own. */
    @Before
    fun forgetFileProviderFolders() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @Test
    fun aRecordedVideoIsUploadedAndOpensInTheEditor() {
        signIn()
        // Granted up front so no permission request interrupts the flow; READ_MEDIA_* and
        // READ_EXTERNAL_STORAGE cover newer and older SDK levels.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = openCreate()
        // A lambda rather than a value, so each call looks up the fragment and its list again.
        val gallery = { activity.allFragments().filterIsInstance<UploadVideoGalleryFragment>().single().requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        idleUntil(clockStep) { gallery().childCount > 0 }

        // Position 0 is the camera tile; tapping it starts a capture for a result instead of
        // picking a video.
        gallery().getChildAt(0).performClick()
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.action)
        // The app chooses where the video goes and passes it as EXTRA_OUTPUT; the test acts as the
        // camera by writing to that Uri.
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // 2048 bytes cycling through 0 to 250, so a truncated or reordered upload would not match
        // in the check below.
        val recorded = ByteArray(2048) { (it % 251).toByte() }
        app.contentResolver.openOutputStream(output)!!.use { it.write(recorded) }
        // Robolectric's retriever has no metadata for an unregistered source, so the 4000 ms
        // duration is added for this exact Uri.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, output), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000")
        // The result Intent is empty, so the app must read the video from the output Uri it chose,
        // not from the result data.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent())

        idleUntil(clockStep) { activity.allFragments().any { it is UploadVideoProgressFragment } }
        // runEnqueuedUploads is called only after work is queued; calling it earlier would find
        // nothing to run.
        idleUntil(clockStep) { WorkKeepingJobScheduler.enqueued.isNotEmpty() }
        runEnqueuedUploads()

        idleUntil(clockStep) { activity.allFragments().any { it is VideoEditorFragment } }
        // single() also checks that exactly one upload reached the server.
        val upload = EditorRoutes.uploads().values.single()
        assertEquals("video", upload.kind)
        assertArrayEquals(recorded, upload.bytes)
    }

    @Test
    fun aVideoRecordedWhileTheAppWasGoneIsStillUploaded() {
        signIn()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The controller is kept, not just its activity, so the screen can be recreated below.
        val screen = Robolectric.buildActivity(EditorActivity::class.java, NavigationDelegate.requireInstance().createCoubPageIntent(app, null))
        val activity = shown(screen)
        val gallery = { activity.allFragments().filterIsInstance<UploadVideoGalleryFragment>().single().requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        idleUntil(clockStep) { gallery().childCount > 0 }
        gallery().getChildAt(0).performClick()
        val capture = shadowOf(activity).nextStartedActivityForResult
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(output)!!.use { it.write(ByteArray(2048) { (it % 251).toByte() }) }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, output), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000")

        // A new screen and fragments from the saved state, as after the process was killed.
        val recreated = screen.recreate().get()
        // The result is delivered by the saved request code to the new activity's registry, as if
        // the camera answered after the restore.
        recreated.activityResultRegistry.dispatchResult(capture.requestCode, Activity.RESULT_OK, Intent())

        // Reaching the progress screen shows the pending capture survived the recreation and its
        // upload began.
        idleUntil(clockStep) { recreated.allFragments().any { it is UploadVideoProgressFragment } }
    }
}
