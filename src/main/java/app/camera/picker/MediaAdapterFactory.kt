/*
 * Builds the paging adapter for the media picker grid from two view-binding delegates: one for the
 * camera tile and one for video thumbnails. createAdapter passes both delegates and a load-state
 * callback to a DelegatingPagingAdapter. Binding the camera tile starts an asynchronous
 * camera-provider lookup. When the lookup finishes, its listener runs on the main executor and
 * binds a back-camera Preview to the fragment's view lifecycle. A failure at either step is logged
 * and leaves the tile without a preview.
 */
package app.camera.picker

import android.Manifest
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.binding.ItemGalleryCameraBinding
import app.binding.ItemGalleryVideoBinding
import app.paging.LoadState
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import logging.Logger
import app.paging.DelegatingPagingAdapter
import app.ui.hasPermission
import com.bumptech.glide.Glide
import com.google.common.util.concurrent.ListenableFuture

object MediaAdapterFactory {

    fun createCameraDelegate(
        fragment: Fragment,
        onCameraClick: () -> Unit
    ): AdapterDelegate<List<Any>> {
        // The on predicate picks this delegate only for the camera object. The view is inflated
        // without attaching it to the parent, because RecyclerView attaches it itself.
        return adapterDelegateViewBinding<PickerItem.CameraItem, Any, ItemGalleryCameraBinding>(
            { layoutInflater, root ->
                ItemGalleryCameraBinding.inflate(layoutInflater, root, false)
            },
            on = { item, _, _ ->
                item is PickerItem.CameraItem
            },
            layoutInflater = { parent ->
                LayoutInflater.from(parent.context)
            }
        ) {
            bind {
                // requireContext throws if the fragment is not attached, so the tile must only be
                // bound while the fragment is attached.
                val fragmentContext = fragment.requireContext()
                // Every bind starts a new provider lookup. Each lookup unbinds all use cases
                // before binding, so only the latest preview stays bound.
                startCamera(fragment, fragmentContext, binding.previewView)
                // The label is shown exactly when the CAMERA permission is missing, checked
                // against the item view's context.
                binding.permissionLabel.isVisible = !context.hasPermission(Manifest.permission.CAMERA)
                // The tap is forwarded whether or not the permission is granted.
                itemView.setOnClickListener { onCameraClick() }
            }
        }
    }

    fun createVideoDelegate(
        onVideoClick: (Uri) -> Unit
    ): AdapterDelegate<List<Any>> {
        return adapterDelegateViewBinding<PickerItem.VideoItem, Any, ItemGalleryVideoBinding>(
            { layoutInflater, root ->
                ItemGalleryVideoBinding.inflate(layoutInflater, root, false)
            },
            on = { item, _, _ ->
                item is PickerItem.VideoItem
            },
            layoutInflater = { parent ->
                LayoutInflater.from(parent.context)
            }
        ) {
            bind {
                // Glide is tied to the application context here, not to the fragment, and loads
                // the image from the video URI into the thumbnail.
                Glide.with(context.applicationContext)
                    .load(item.videoUri)
                    .into(binding.previewImage)

                // duration arrives as an already formatted string and is shown unchanged.
                binding.durationLabel.text = item.duration
                itemView.setOnClickListener { onVideoClick(item.videoUri) }
            }
        }
    }

    /**
     * The fragment passed here supplies the view lifecycle that owns the camera preview.
     */
    fun createAdapter(
        fragment: Fragment,
        onAdapterStateChanged: (LoadState) -> Unit,
        onCameraClick: () -> Unit,
        onVideoClick: (Uri) -> Unit
    ): DelegatingPagingAdapter {
        return DelegatingPagingAdapter(
            onAdapterStateChanged,
            createVideoDelegate(onVideoClick),
            createCameraDelegate(fragment, onCameraClick)
        )
    }

    // Binds the back camera preview once the camera provider is available.
    private fun startCamera(
        fragment: Fragment,
        context: Context,
        previewView: PreviewView
    ) {
        // Without a camera implementation configured (no camera on the device, or no CameraX
        // config provider declared) the tile shows no preview; capture still goes to the camera app.
        val cameraProviderFuture = try {
            ProcessCameraProvider.getInstance(context)
        } catch (e: IllegalStateException) {
            Logger.log("Camera preview unavailable: $e")
            return
        }
        val listener = Runnable {
            bindCameraUseCases(cameraProviderFuture, fragment, previewView)
        }
        // The listener runs on the main thread after the future completes. CameraX requires
        // bindToLifecycle to be called there.
        cameraProviderFuture.addListener(listener, ContextCompat.getMainExecutor(context))
    }

    private fun bindCameraUseCases(
        cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
        fragment: Fragment,
        previewView: PreviewView
    ) {
        val cameraProvider = try {
            // get() does not block, because the listener only fires once the future is done. A
            // failed provider initialisation surfaces here as an exception.
            cameraProviderFuture.get()
        } catch (e: Exception) {
            Logger.log("Camera preview unavailable: $e")
            return
        }
        val preview = Preview.Builder().build()
        // COMPATIBLE mode renders through a TextureView, which suits a preview inside a scrolling
        // list.
        previewView.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        preview.setSurfaceProvider(previewView.surfaceProvider)
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

        try {
            cameraProvider.unbindAll()
            // The preview stops when the fragment's view is destroyed, not when the fragment
            // itself is destroyed.
            cameraProvider.bindToLifecycle(fragment.viewLifecycleOwner, cameraSelector, preview)
        } catch (exc: Exception) {
            Logger.log("Use case binding failed: $exc")
        }
    }

}
