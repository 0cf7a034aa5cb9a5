/*
 * Lets the user pick a profile or background picture, crops it and hands the result to the
 * Listener. The host must forward its onActivityResult calls here. Two pieces of state carry a
 * request across screens. pictureTarget is set by showPictureSourceDialog or the background
 * methods; it chooses the crop shape and is returned with the cropped file. cropSourcePath holds
 * the camera's output path until the camera result arrives. The camera starts only after
 * PermissionChecker grants CAMERA. Gallery picking goes straight to the Crop library.
 */
package app.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.analytics.Analytics
import app.permission.PermissionChecker
import app.resources2.AuthProvider
import app.resources2.StringResources
import app.sheets.ChangePictureSheet
import app.ui.showErrorToast
import app.ui.showToast
import bottomsheet.FragmentBottomSheet
import com.soundcloud.android.crop.Crop
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PictureChooser(
    private val activity: AppCompatActivity,
    private val listener: Listener,
    private val socialEnabled: Boolean = false,
    registry: PermissionChecker.PermissionHost = PermissionChecker.PermissionHost.ActivityHost(activity),
) {

    /**
     * The rationale dialog's button text depends on isNormalScenario, and either button calls
     * fallbackOrOpenSettings. A grant calls startCameraCapture.
     */
    private val permissionChecker = PermissionChecker(
        registry = registry,
        permission = Manifest.permission.CAMERA,
        rationale = { checker, isNormalScenario ->
            AlertDialog.Builder(activity)
                .setMessage(StringResources.permission_camera_request)
                .setPositiveButton(
                    if (isNormalScenario) StringResources.btn_ok else StringResources.permission_go_to_settings,
                ) { _, _ -> checker.fallbackOrOpenSettings() }
                .show()
        },
        onGranted = ::startCameraCapture,
    )

    /**
     * Set when a camera file is created and read back when result code 2 arrives. It is cleared on
     * cancel or on a file-creation failure.
     */
    private var cropSourcePath: String? = null
    /**
     * Stays empty until a request method sets it. With an empty or unknown target, cropImage
     * launches nothing.
     */
    private var pictureTarget: String = ""

    @Throws(IOException::class)
    fun createImageFile(): File {
        // Locale.US keeps the digits ASCII. createTempFile adds its own random part, which gives a
        // name like IMG_<timestamp>_<random>.jpg.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val imageFileName = "IMG_" + timeStamp + "_"
        return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            getPicturesDir(),
        )
    }

    /**
     * Can return null when external storage is unavailable. createTempFile then falls back to the
     * system temp directory.
     */
    fun getPicturesDir(): File? = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

    fun prepareCameraOutput(): File {
        val photoFile = createImageFile()
        // Kept so onActivityResult can locate the photo. The camera result intent is not read for
        // it.
        cropSourcePath = photoFile.absolutePath

        return photoFile
    }

    fun startCameraCapture() {
        try {
            val take = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val file = prepareCameraOutput()
            take.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
            // The authority must match a FileProvider declared as packageName + ".fileprovider".
            take.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    activity,
                    activity.packageName + ".fileprovider",
                    file,
                ),
            )
            // Request code 2 is the one onActivityResult matches to crop the captured photo.
            activity.startActivityForResult(take, 2)
        } catch (e: IOException) {
            // No camera is launched and no message is shown.
            cropSourcePath = null
        }
    }

    // Intent Helper Methods

    /**
     * Request permission from user
     * to use camera to take picture.
     *
     */
    fun requestBackgroundCameraPermission() {
        pictureTarget = "com.evnelor.android.BACKGROUND"
        permissionChecker.request()
    }

    /**
     * Pick image from user storage.
     *
     */
    fun pickBackgroundImage() {
        pictureTarget = "com.evnelor.android.BACKGROUND"
        // The picker's result returns with the code that onActivityResult handles as "picked from
        // storage".
        Crop.pickImage(activity)
    }

    /**
     * User library to crop captured image.
     *
     * @param uri image uri with source to crop.
     */
    fun cropImage(uri: Uri?) {
        // Both targets write to the same cache file and overwrite it on each crop.
        // handleCropResult reads it back from there.
        val dest = Uri.fromFile(File(activity.cacheDir, "cropped.jpeg"))
        if ("com.evnelor.android.AVATAR" == pictureTarget) {
            Crop.of(uri, dest).asSquare().start(activity)
        }
        if ("com.evnelor.android.BACKGROUND" == pictureTarget) {
            Crop.of(uri, dest).start(activity)
        }
    }

    /**
     * requestCode is stored as pictureTarget and later passed unchanged to onCropSuccess.
     */
    fun showPictureSourceDialog(requestCode: String, withSocial: Boolean = false) {
        Analytics.logEvent("changePicture_touched")
        this.pictureTarget = requestCode

        val loginBottomSheetFragment = ChangePictureSheet.newInstance(socialEnabled, withSocial)

        // Gallery and camera choices stay inside this class, while the social and delete choices
        // are handed to the listener.
        loginBottomSheetFragment.setListener(object : ChangePictureSheet.Listener {

            override fun onDelete() {
                listener.onCameraRequested()
            }

            override fun onChooseFromGallery() {
                Crop.pickImage(activity)
            }

            override fun onTakeFromFacebook() {
                listener.shareTo(AuthProvider.facebook)
            }

            override fun onTakePhoto() {
                permissionChecker.request()
            }

            override fun onTakeFromTwitter() {
                listener.shareTo(AuthProvider.twitter)
            }

            override fun onTakeFromVk() {
                listener.shareTo(AuthProvider.vkontakte)
            }

        })

        FragmentBottomSheet()
            .withFragment(loginBottomSheetFragment)
            .show(activity.supportFragmentManager, null)

        Analytics.logEvent("changeUserpic_dialog_shown")
    }

    /**
     * Handle result of crop.
     *
     * @param resultCode result of crop
     */
    fun handleCropResult(resultCode: Int) {
        // On RESULT_OK the listener is called only if cropped.jpeg exists as a regular file. Any
        // other code is ignored, except the failure branch, which shows a toast.
        when (resultCode) {
            Activity.RESULT_OK -> {
                val file = File(activity.cacheDir, "cropped.jpeg")
                if (file.exists() && file.isFile) {
                    listener.onCropSuccess(file, pictureTarget)
                }
            }

            // crop failed
            404 -> activity.showToast(StringResources.cropped_failed)
            else -> return
        }
    }

    /**
     * A canceled result from any request clears cropSourcePath and stops before any crop.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_CANCELED) {
            cropSourcePath = null
            return
        }

        when (requestCode) {
            // image picked from storage
            9162 -> {
                // The picked URI is cropped directly, and its path is only recorded.
                cropSourcePath = intent?.data?.path
                cropImage(intent?.data)
            }

            // crop finished
            6709 -> handleCropResult(resultCode)

            2 -> try {
                // If cropSourcePath is null, File(null) throws NullPointerException, which is
                // shown as an error toast.
                cropImage(Uri.fromFile(File(cropSourcePath)))
            } catch (e: NullPointerException) {
                activity.showErrorToast(e)
            }
        }
    }

    /**
     * Callbacks into the host: the cropped file with its target, social source choices and the
     * delete option.
     */
    interface Listener {
        fun onCropSuccess(file: File, target: String)

        fun shareTo(provider: AuthProvider)

        fun onCameraRequested()
    }

    companion object
}
