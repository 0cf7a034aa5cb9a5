/*
 * Launches the system video capture into a fresh file in the cache directory and reports its
 * content URI once the capture succeeds. The target URI is kept in pendingUri and also saved
 * through the fragment's saved-state registry, so a result arriving after the process is recreated
 * can still find it.
 */
package app.capture

import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import java.io.File

class VideoCapture(private val fragment: Fragment, private val onVideoCaptured: (uri: Uri) -> Unit) {
    private var pendingUri: Uri? = null
    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.CaptureVideo(), ::onCaptureResult)

    init {
        // Saved with the fragment, so the URI outlives the process while the capture screen is in front.
        fragment.savedStateRegistry.registerSavedStateProvider(PENDING_URI) { bundleOf(PENDING_URI to pendingUri) }
    }

    fun launchCapture() {
        val uri = createVideoUri()
        pendingUri = uri
        launcher.launch(uri)
    }

    private fun onCaptureResult(success: Boolean) {
        // After recreation pendingUri is null, so the URI comes from restored state; the registry
        // hands that bundle out only once per key.
        val uri = pendingUri ?: fragment.savedStateRegistry.consumeRestoredStateForKey(PENDING_URI)?.getParcelable<Uri>(PENDING_URI)
        if (uri != null && success) {
            onVideoCaptured(uri)
        }
    }

    private fun createVideoUri(): Uri {
        val context = fragment.requireContext()
        // The URI comes from FileProvider; the authority built from the package name must match a
        // provider declared for this app whose paths include the cache directory, or getUriForFile
        // throws.
        return File.createTempFile(
            "tmp_video_file",
            ".mp4",
            context.cacheDir
        ).apply {
            createNewFile()
            deleteOnExit()
        }.let { file ->
            FileProvider.getUriForFile(
                context.applicationContext,
                "${context.packageName}.fileprovider",
                file
            )
        }
    }
}

private const val PENDING_URI = "app.capture.VideoCapture.pendingUri"
