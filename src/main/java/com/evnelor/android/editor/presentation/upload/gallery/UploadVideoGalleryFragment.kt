/*
 * Shows a paged grid of device videos for upload, gated by storage and camera permissions, and
 * opens the upload progress screen for a tapped or newly recorded video. The view model drives the
 * screen: onState renders its UploadVideoGalleryState, and onEvent handles one-off requests to ask
 * for storage permission or to redraw a single item. Permission callbacks and onStart both report
 * grants back to the view model. Tapping a video in the adapter and finishing a capture both end
 * in navigateToUploadProgress with that video's Uri.
 */
package com.evnelor.android.editor.presentation.upload.gallery

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import app.capture.CapturePermissions
import app.capture.VideoCapture
import com.evnelor.android.editor.databinding.FragmentUploadVideoGalleryBinding
import com.evnelor.android.editor.presentation.upload.progress.UploadVideoProgressFragment
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.fragments.replaceFragment
import app.paging.DelegatingPagingAdapter
import app.paging.LoadStateFooterAdapter
import app.camera.picker.MediaAdapterFactory
import app.camera.picker.SpacingItemDecoration
import app.upload.resources.LayoutIds
import app.text.TextResource.Companion.resolve
import app.ui.dpToPxInt
import app.ui.setProgressOverlay
import gallery.BaseHiltFragment
import gallery.UploadVideoGalleryState

class UploadVideoGalleryFragment : BaseHiltFragment(LayoutIds.fragment_upload_video_gallery), ViewModelHost {

    private val viewModelDelegate by viewModels<UploadVideoGalleryViewModel>()

    override val viewModel: UploadVideoGalleryViewModel
        get() = viewModelDelegate

    /**
     * The ordinary camera grant both notifies the view model and starts capture, so a grant from
     * requestCameraPermission goes straight into recording; the force-granted callbacks only
     * notify the view model.
     */
    private val galleryPermissions = CapturePermissions(
        fragment = this,
        onStoragePermissionGranted = { viewModel.onPermissionGranted() },
        onCameraPermissionGranted = {
            viewModel.onCameraPermissionGranted()
            launchVideoPicker()
        },
        onStorageForcePermissionGranted = { viewModel.onPermissionGranted() },
        onCameraForcePermissionGranted = { viewModel.onCameraPermissionGranted() }
    )
    private val videoPicker = VideoCapture(this) { navigateToUploadProgress(it) }

    /**
     * The adapter is built on first access, not at construction; galleryAdapter reads through this
     * delegate.
     */
    private val galleryAdapterDelegate = lazy {
        MediaAdapterFactory.createAdapter(
            fragment = this,
            onAdapterStateChanged = { viewModel.onAdapterStateChanged(it) },
            onCameraClick = ::onCameraClick,
            onVideoClick = ::navigateToUploadProgress
        )
    }

    private val galleryAdapter: DelegatingPagingAdapter by galleryAdapterDelegate

    private val viewBinding by viewBinding(FragmentUploadVideoGalleryBinding::bind)

    override fun onEvent(event: UiEvent) {
        // Used as a statement, so any other UiEvent falls through and is ignored.
        when (event) {
            is GalleryEvent.RequestPermissionEvent -> galleryPermissions.launchStoragePermission()
            is GalleryEvent.NotifyItemChangedEvent -> galleryAdapter.notifyItemChanged(event.position)
        }
    }

    override fun onStart() {
        super.onStart()
        // Report permissions that are already granted
        if (galleryPermissions.hasStoragePermission()) viewModel.onPermissionGranted()
        if (galleryPermissions.hasCameraPermission()) viewModel.onCameraPermissionGranted()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            recyclerView.apply {
                // With no animator, a notifyItemChanged from NotifyItemChangedEvent redraws the
                // cell in place without a change animation.
                itemAnimator = null
                // The footer shows paging load state, and its retry button re-runs the failed page
                // load.
                adapter = galleryAdapter.withLoadStateFooter(LoadStateFooterAdapter { galleryAdapter.retry() })
                // On a display with a density of 3, 1 dp becomes 3 px between grid cells.
                val spacingPx = context.dpToPxInt(1)
                addItemDecoration(SpacingItemDecoration(spacingPx))
            }

            permissionView.run {
                galleryButton.setOnClickListener { galleryPermissions.requestStoragePermission() }
                cameraButton.setOnClickListener { onCameraClick() }
            }
        }
    }

    override fun onState(state: UiState) {
        state as UploadVideoGalleryState

        with(viewBinding) {
            root.setProgressOverlay(state.inProgress)

            // The grid and the permission view use separate state flags, so their visibility
            // depends on the view model keeping them consistent.
            recyclerView.isVisible = state.isGalleryPermissionViewHidden
            // A null items value keeps the adapter's current data. Passing lifecycle ties the
            // paging submission to this fragment's lifecycle.
            state.items?.let { galleryAdapter.submitData(lifecycle, it) }

            permissionView.run {
                root.isVisible = state.galleryPermissionViewVisible
                cameraButton.text = state.permissionViewCameraText.resolve(requireContext())
            }
        }
    }

    private fun onCameraClick() {
        // Without permission, capture starts later from the onCameraPermissionGranted callback,
        // not here.
        if (galleryPermissions.hasCameraPermission()) {
            launchVideoPicker()
        } else {
            galleryPermissions.requestCameraPermission()
        }
    }

    private fun launchVideoPicker() {
        videoPicker.launchCapture()
    }

    private fun navigateToUploadProgress(uri: Uri) {
        // The Uri is passed as a string, and the transaction goes on the back stack so Back
        // returns to the gallery.
        replaceFragment(UploadVideoProgressFragment.newInstance(uri = uri.toString()), addToBackStack = true, false)
    }

    companion object {

        fun newInstance() = UploadVideoGalleryFragment()
    }
}
