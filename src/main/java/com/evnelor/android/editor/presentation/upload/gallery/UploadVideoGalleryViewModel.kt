/*
 * Drives a paged video picker: it tracks camera and storage permission, loads device videos from
 * the repository in pages, and exposes them as screen state with a leading camera tile. Initial
 * state reflects the permissions read at construction. Once storage is granted, reloadVideos
 * starts a pager whose pages become picker items in state. The adapter's load states toggle the
 * progress flag and surface errors.
 */
package com.evnelor.android.editor.presentation.upload.gallery

import android.Manifest
import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.camera.picker.PickerItem
import app.fragment.flow.BaseViewModel
import app.paging.LoadState
import app.paging.PagerFactory
import app.paging.PagingResult
import app.permission.PermissionNames
import app.resources2.StringResources
import app.text.TextResource
import app.ui.hasPermission
import com.evnelor.android.editor.data.repository.MediaSourceRepository
import com.evnelor.android.editor.domain.model.GalleryVideoModel
import gallery.UploadVideoGalleryState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.collectLatest
import java.util.concurrent.TimeUnit

class UploadVideoGalleryViewModel(
    context: Context,
    private val mediaSourceRepository: MediaSourceRepository
) : BaseViewModel<UploadVideoGalleryState, GalleryEvent>() {

    /**
     * Holds the running pager collection so a reload can cancel it before starting another.
     */
    private var loadJob: Job? = null
    /**
     * Both flags are read once at construction and later only set to true by the grant callbacks.
     */
    private var hasCameraPermission = context.hasPermission(Manifest.permission.CAMERA)
    private var hasStoragePermission = context.hasPermission(PermissionNames.Storage.permission)

    override fun createInitialState(): UploadVideoGalleryState {
        return UploadVideoGalleryState(
            galleryPermissionViewVisible = !hasStoragePermission,
            permissionViewCameraText = when {
                hasCameraPermission -> TextResource.StringResource(StringResources.go_to_camera)
                else -> TextResource.StringResource(StringResources.give_access_to_camera)
            }
        ).also {
            // Asks the UI for permissions whenever either one is absent at startup.
            if (!hasStoragePermission || !hasCameraPermission) {
                sendEvent(GalleryEvent.RequestPermissionEvent)
            }
        }
    }

    fun onPermissionGranted() {
        hasStoragePermission = true
        sendState { copy(galleryPermissionViewVisible = false) }
        // This grant path starts the video load, or restarts it if one was running.
        reloadVideos()
    }

    /**
     * Only page offset 0 gets the camera tile, so the camera sits at position 0 of the list.
     */
    private fun buildItems(galleryVideos: List<GalleryVideoModel>, offset: Int) = buildList {
        // The first page starts with the camera tile
        if (offset == 0) {
            add(PickerItem.CameraItem)
        }
        galleryVideos.forEach { item ->
            add(
                PickerItem.VideoItem(
                    mediaId = item.id,
                    duration = formatDuration(item.duration),
                    videoUri = Uri.parse(item.uri)
                )
            )
        }
    }

    private fun formatDuration(duration: Long): String {
        // Example: 125,000 ms gives 2 minutes and 5 seconds, formatted as "02:05".
        val durationMinute = TimeUnit.MILLISECONDS.toMinutes(duration) % 60
        val durationSecond = TimeUnit.MILLISECONDS.toSeconds(duration) % 60
        return String.format("%02d:%02d", durationMinute, durationSecond)
    }

    fun reloadVideos() {
        // Cancelling first leaves a single pager feeding state, so an older one cannot overwrite
        // items.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                PagerFactory.createPager(pageSize = 20) { offset, pageSize ->
                    val videos = mediaSourceRepository.getGalleryVideoPage(pageSize, offset)
                    val items = buildItems(videos, offset)
                    Result.success(PagingResult(items, items.size))
                }.flow.cachedIn(this).collectLatest {
                    sendState { copy(items = it) }
                }
            }
        }
    }

    fun onAdapterStateChanged(adapterState: LoadState) {
        // Clearing on every state change keeps a previous error from outliving the next load
        // state.
        clearError()
        when (adapterState) {
            is LoadState.Loading -> sendState { copy(inProgress = true) }
            is LoadState.Error -> {
                sendState { copy(inProgress = false) }
                postError(adapterState.throwable)
            }
            is LoadState.Idle, is LoadState.Done -> sendState { copy(inProgress = false) }
        }
    }

    fun onCameraPermissionGranted() {
        hasCameraPermission = true
        sendState {
            copy(
                galleryPermissionViewVisible = !hasStoragePermission,
                permissionViewCameraText = TextResource.StringResource(StringResources.go_to_camera)
            )
        }
        // The list, with its camera tile at position 0, loads only after storage access, so the
        // redraw is sent just then.
        if (hasStoragePermission) {
            sendEvent(GalleryEvent.NotifyItemChangedEvent(0))
        }
    }
}
