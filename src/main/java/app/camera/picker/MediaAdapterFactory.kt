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
import app.delegates.AdapterDelegate
import app.delegates.dsl.DelegateBuilder
import app.lists.model2.ListItem
import app.logging.Logger
import app.paging.DelegatingPagingAdapter
import app.ui.hasPermission
import com.bumptech.glide.Glide
import com.google.common.util.concurrent.ListenableFuture

object MediaAdapterFactory {

    /**
     * Delegate for the camera tile; every bind restarts the preview and refreshes the permission
     * hint.
     */
    fun createCameraDelegate(
        fragment: Fragment,
        onCameraClick: () -> Unit
    ): AdapterDelegate<ListItem> {
        return DelegateBuilder<PickerItem.CameraItem, ListItem, ItemGalleryCameraBinding>(
            createBinding = { layoutInflater, root ->
                ItemGalleryCameraBinding.inflate(layoutInflater, root, false)
            },
            isApplicable = { item, _, _ ->
                item is PickerItem.CameraItem
            },
            initializeHolder = { holder ->
                holder.onBind {
                    // requireContext throws if the fragment is no longer attached when the row
                    // binds.
                    val context = fragment.requireContext()
                    startCamera(fragment, context, holder.binding.previewView)
                    // The label shows only while the camera permission is missing.
                    holder.binding.permissionLabel.isVisible = !holder.context.hasPermission(Manifest.permission.CAMERA)
                    holder.itemView.setOnClickListener { onCameraClick() }
                }
            },
            createLayoutInflater = { parent ->
                LayoutInflater.from(parent.context)
            }
        )
    }

    fun createVideoDelegate(
        onVideoClick: (Uri) -> Unit
    ): AdapterDelegate<ListItem> {
        return DelegateBuilder<PickerItem.VideoItem, ListItem, ItemGalleryVideoBinding>(
            createBinding = { layoutInflater, root ->
                ItemGalleryVideoBinding.inflate(layoutInflater, root, false)
            },
            isApplicable = { item, _, _ ->
                item is PickerItem.VideoItem
            },
            initializeHolder = { holder ->
                holder.onBind {
                    Glide.with(holder.context.applicationContext)
                        .load(holder.item.uri)
                        .into(holder.binding.previewImage)

                    holder.binding.durationLabel.text = holder.item.duration
                    holder.itemView.setOnClickListener { onVideoClick(holder.item.uri) }
                }
            },
            createLayoutInflater = { parent ->
                LayoutInflater.from(parent.context)
            }
        )
    }

    fun createAdapter(
        fragment: Fragment,
        onAdapterStateChanged: (Any?) -> Unit,
        onCameraClick: () -> Unit,
        onVideoClick: (Uri) -> Unit
    ): DelegatingPagingAdapter<ListItem> {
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
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        val listener = Runnable {
            bindCameraUseCases(cameraProviderFuture, fragment, previewView)
        }
        // The listener runs on the main thread, where the preview view and the lifecycle binding
        // are used.
        cameraProviderFuture.addListener(listener, ContextCompat.getMainExecutor(context))
    }

    private fun bindCameraUseCases(
        cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
        fragment: Fragment,
        previewView: PreviewView
    ) {
        // The future has completed by the time the listener runs, so get does not block here.
        val cameraProvider = cameraProviderFuture.get()
        val preview = Preview.Builder().build()
        // COMPATIBLE renders through a TextureView, which is drawn as part of the normal view
        // hierarchy inside the list.
        previewView.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        preview.setSurfaceProvider(previewView.surfaceProvider)
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

        try {
            // Unbinding first leaves only one preview bound, even when the tile is bound several
            // times.
            cameraProvider.unbindAll()
            // Tied to the fragment's view lifecycle, so the camera stops when that view is
            // destroyed; a failure is only logged.
            cameraProvider.bindToLifecycle(fragment.viewLifecycleOwner, cameraSelector, preview)
        } catch (exc: Exception) {
            Logger.log("Use case binding failed", exc)
        }
    }

}
