/*
 * Shows a bottom sheet where a video can be chosen from a paged gallery grid, recorded with the
 * camera, or given as a pasted link, and hands the choice back to the parent as a fragment result
 * under "upload_video". The gallery view model drives the grid and the permission panel through
 * onState and onEvent. Link state comes from a second view model whose flow is collected while the
 * view is started. CapturePermissions forwards permission grants to the gallery view model. Every
 * success path sets the result and then dismisses the sheet.
 */
package editor.upload.video

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.capture.CapturePermissions
import app.lists.model2.BaseBottomSheetFragment
import app.capture.VideoCapture
import app.camera.picker.MediaAdapterFactory
import app.camera.picker.SpacingItemDecoration
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.paging.LoadStateFooterAdapter
import app.resources2.StringResources
import app.resources2.hideKeyboard
import app.text.TextResource.Companion.resolve
import app.ui.dpToPxInt
import app.ui.getThemeColor
import app.ui.setProgressOverlay
import app.ui.tabs.TabSelectedListenerAdapter
import app.upload.UploadLinkState
import app.upload.resources.LayoutIds
import app.util.AppUtils
import by.kirich1409.viewbindingdelegate.viewBinding
import app.binding.GalleryBinding
import com.evnelor.android.editor.presentation.upload.common.link.UploadLinkViewModel
import com.evnelor.android.editor.presentation.upload.gallery.GalleryEvent
import com.evnelor.android.editor.presentation.upload.gallery.UploadVideoGalleryViewModel
import com.google.android.material.R
import com.google.android.material.tabs.TabLayout
import gallery.UploadVideoGalleryState
import kotlinx.coroutines.launch

internal class UploadVideoBottomSheet :
    BaseBottomSheetFragment(LayoutIds.bottom_sheet_upload_video), ViewModelHost {

    // The sheet has no injector of its own: its view models come from the host activity's factory.
    private val galleryViewModel by viewModels<UploadVideoGalleryViewModel>(factoryProducer = { requireActivity().defaultViewModelProviderFactory })
    private val linkViewModel by viewModels<UploadLinkViewModel>(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    /**
     * Only the gallery view model is exposed through the host contract; link state reaches the UI
     * through the separate collector in onViewCreated.
     */
    override val viewModel: UploadVideoGalleryViewModel
        get() = galleryViewModel

    /**
     * Of the four callbacks, only the second also opens the camera after recording the grant; the
     * other three just notify the gallery view model.
     */
    private val uploadLinkPanel = CapturePermissions(
        this,
        { galleryViewModel.onPermissionGranted() },
        {
            galleryViewModel.onCameraPermissionGranted()
            openCamera()
        },
        { galleryViewModel.onPermissionGranted() },
        { galleryViewModel.onCameraPermissionGranted() }
    )

    private fun openCamera() {
        progressNavigator.launchCapture()
    }

    /**
     * openCamera reads this property only when it is called, which is after the fragment's
     * properties have all been initialized, so declaring it below openCamera is harmless.
     */
    private val progressNavigator = VideoCapture(this, ::navigateToUploadProgress)

    /**
     * The adapter is built lazily on first use. Its callbacks send adapter state to the view
     * model, camera taps to onCameraClick and a picked item's Uri to navigateToUploadProgress.
     */
    private val adapter by lazy {
        MediaAdapterFactory.createAdapter(
            this,
            { viewModel.onAdapterStateChanged(it) },
            ::onCameraClick,
            ::navigateToUploadProgress
        )
    }

    private val viewBinding: GalleryBinding by viewBinding(GalleryBinding::bind)

    /**
     * The Uri travels as a string under "result_uri", a different key from the "result_url" that
     * sendResultUrl uses for pasted links.
     */
    private fun navigateToUploadProgress(uri: Uri) {
        setFragmentResult(
            "upload_video",
            bundleOf("result_uri" to uri.toString())
        )
        dismiss()
    }

    /**
     * Without permission this only requests it; the grant callback that opens the camera is the
     * second one given to CapturePermissions.
     */
    private fun onCameraClick() {
        if (uploadLinkPanel.hasCameraPermission()) {
            openCamera()
        } else {
            uploadLinkPanel.requestCameraPermission()
        }
    }

    private fun renderLinkState(state: UploadLinkState) {
        with(viewBinding) {
            // The overlay covers the whole sheet while a link is being processed.
            rootView.setProgressOverlay(
                state.inProgress,
                colorBackground = requireContext().getThemeColor(R.attr.colorSurface)
            )

            // Setting null clears an earlier error once linkError turns false.
            uploadLinkView.error =
                if (state.linkError) getString(StringResources.error_link_not_supported) else null
        }

        // A non-null linkSuccess closes the sheet at once, with the URL as the result.
        state.linkSuccess?.let {
            sendResultUrl(it)
        }
    }

    private fun sendResultUrl(url: String) {
        setFragmentResult(
            "upload_video",
            bundleOf("result_url" to url)
        )
        dismiss()
    }

    override fun onEvent(event: UiEvent) {
        // Only the permission request event is handled; every other event is ignored.
        when (event) {
            is GalleryEvent.RequestPermissionEvent -> {
                uploadLinkPanel.launchStoragePermission()
            }
            else -> Unit
        }
    }

    /**
     * Permissions are checked again on each start, so grants made outside the app while the sheet
     * was stopped still reach the view model.
     */
    override fun onStart() {
        super.onStart()
        if (uploadLinkPanel.hasStoragePermission()) {
            viewModel.onPermissionGranted()
        }
        if (uploadLinkPanel.hasCameraPermission()) {
            viewModel.onCameraPermissionGranted()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            recyclerView.run {
                // Keeps the grid at least one screen tall, however few items it has.
                minimumHeight = AppUtils.getScreenHeight(context)
                (layoutManager as StaggeredGridLayoutManager).gapStrategy =
                    StaggeredGridLayoutManager.GAP_HANDLING_NONE
                itemAnimator = null
                // The footer shows paging load state, and its retry calls retry on the media
                // adapter.
                adapter = this@UploadVideoBottomSheet.adapter
                    .withLoadStateFooter(LoadStateFooterAdapter { this@UploadVideoBottomSheet.adapter.retry() })
                addItemDecoration(SpacingItemDecoration(context.dpToPxInt(1)))
            }
            permissionBinding.galleryButton.setOnClickListener { uploadLinkPanel.requestStoragePermission() }
            permissionBinding.cameraButton.setOnClickListener { onCameraClick() }

            uploadLinkView.run {
                onLinkChanged = {
                    linkViewModel.updateLinkUrl(it)
                }

                onUploadClick = {
                    linkViewModel.submitLink()
                }

                title = getString(StringResources.paste_video_link_title)
                description = getString(StringResources.paste_video_link_description)
            }

            tabLayout.addOnTabSelectedListener(
                object : TabSelectedListenerAdapter() {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        // Tab 0 is the gallery and any other tab shows the link input; the
                        // keyboard is hidden when leaving the link input.
                        if (tab.position == 0) {
                            galleryLayout.isVisible = true
                            uploadLinkView.isVisible = false
                            uploadLinkView.hideKeyboard()
                        } else {
                            galleryLayout.isVisible = false
                            uploadLinkView.isVisible = true
                        }
                    }
                }
            )
        }

        val linkStateFlow = linkViewModel.stateFlow
        val owner = viewLifecycleOwner
        // Collection runs only while the view is at least STARTED and restarts on each start, so
        // the views are never updated while stopped or after the view is destroyed.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                linkStateFlow.collect { renderLinkState(it) }
            }
        }
    }

    override fun onState(state: UiState) {
        // The cast expects every state from the gallery view model to be UploadVideoGalleryState;
        // any other type would throw.
        with(state as UploadVideoGalleryState) {
            viewBinding.rootView.setProgressOverlay(inProgress)

            // The grid is shown only while the permission panel is flagged hidden.
            viewBinding.recyclerView.isVisible = state.isGalleryPermissionViewHidden

            // Null items leave the adapter's current paging data in place.
            items?.let {
                adapter.submitData(lifecycle, it)
            }

            with(viewBinding.permissionBinding) {
                root.isVisible = galleryPermissionViewVisible

                cameraButton.text = permissionViewCameraText.resolve(requireContext())
            }
        }
    }

    companion object {
        fun create(): UploadVideoBottomSheet {
            return UploadVideoBottomSheet()
        }
    }
}
