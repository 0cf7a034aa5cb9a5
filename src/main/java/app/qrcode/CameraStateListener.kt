package app.qrcode

import com.journeyapps.barcodescanner.CameraPreview

/**
 * A camera preview listener that only hears what it overrides: every callback is empty unless a
 * listener overrides it.
 */
interface CameraStateListener : CameraPreview.StateListener {
    override fun previewSized() {}
    override fun previewStarted() {}
    override fun previewStopped() {}
    override fun cameraError(error: Exception) {
        onCameraError(error)
    }
    override fun cameraClosed() {}

    fun onCameraError(exception: Exception) {}
}
