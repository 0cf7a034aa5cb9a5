/*
 * Shows upload progress with a looping video animation and moves to the next screen when the view
 * model emits an event. The view model pushes UploadState values through onState, which copies the
 * progress to the bar. Events go through onEvent, which replaces this fragment with the error
 * screen, the editor for a new or edited source, or the upload screen. The animation starts in
 * onStart and stops in onStop, so it plays only while the screen is visible.
 */
package com.evnelor.android.editor.presentation.upload.progress

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import base.BaseViewBindingFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.editor.databinding.FragmentUploadVideoProgressBinding
import com.evnelor.android.editor.presentation.editor.VideoEditorExtra
import com.evnelor.android.editor.presentation.editor.VideoEditorFragment
import app.fragments.backOrFinish
import app.fragments.replaceFragment
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.upload.resources.AnimationIds
import app.upload.resources.LayoutIds
import app.ui.applyWindowInsetsPadding
import editor.upload.UploadVideoFragment
import app.uploaderror.UploadVideoErrorFragment
import state.UploadState

class UploadVideoProgressFragment : BaseViewBindingFragment(LayoutIds.fragment_upload_video_progress),
    ViewModelHost {

    companion object {

        /**
         * Each value is stored in the arguments under the keys "url", "uri" and "permalink". Any
         * reader must use the same strings, and an omitted value is stored as a null entry.
         */
        fun newInstance(
            url: String? = null,
            uri: String? = null,
            permalink: String? = null
        ): UploadVideoProgressFragment {
            return UploadVideoProgressFragment().apply {
                arguments = bundleOf(
                    "url" to url,
                    "uri" to uri,
                    "permalink" to permalink
                )
            }
        }
    }

    /**
     * This binding is tied to the fragment's view, so read it only while that view exists. The
     * onStart and onStop calls fall within that span.
     */
    val viewBinding: FragmentUploadVideoProgressBinding by viewBinding(FragmentUploadVideoProgressBinding::bind)

    /**
     * viewModels() scopes the view model to this fragment, so it survives configuration changes
     * but not the fragment's removal.
     */
    override val viewModel: UploadVideoProgressViewModel by viewModels()

    override fun onEvent(event: UiEvent) {
        when (event) {
            is UploadProgressEvent.Error -> {
                val errorFragment = UploadVideoErrorFragment.newInstance(event.error)
                // Unlike the editor cases, this passes true, so this screen stays in the back
                // stack behind the error screen.
                replaceFragment(errorFragment, true, false)
            }

            is UploadProgressEvent.NewCoub -> {
                val editorFragment = VideoEditorFragment.newInstance(
                    VideoEditorExtra.NewCoub(
                        event.draftId,
                        event.newCoubSource
                    )
                )
                // No back-stack entry: leaving the editor does not come back to this screen.
                replaceFragment(editorFragment, false, false)
            }

            is UploadProgressEvent.EditCoub -> {
                val editorFragment = VideoEditorFragment.newInstance(
                    VideoEditorExtra.EditCoub(
                        event.editCoubSource
                    )
                )
                replaceFragment(editorFragment, false, false)
            }

            is UploadProgressEvent.Close -> {
                val nextFragment = UploadVideoFragment.newInstance()
                // Closing also keeps a back-stack entry, so the upload screen is added on top of
                // this one rather than replacing it in the history.
                replaceFragment(nextFragment, true, false)
            }
        }
    }

    override fun onState(state: UiState) {
        // Only `UploadState` states are expected here; any other state type fails with a
        // `ClassCastException`.
        state as UploadState
        renderState(state)
    }

    fun renderState(state: UploadState) {
        // ProgressBar clamps the value to its own range. If the range were 0 to 100, a value of
        // 120 would show as full.
        viewBinding.progressBar.progress = state.progress
    }

    override fun onStart() {
        super.onStart()
        // This restarts the animation each time the screen becomes visible again after onStop.
        playUploadAnimation()
    }

    override fun onStop() {
        super.onStop()
        // stopPlayback releases the player, so the next onStart must set the URI again instead of
        // resuming.
        stopUploadAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            // Keep the toolbar below the system bars
            root.applyWindowInsetsPadding(applyBottomPadding = true) { insets ->
                toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // With a 24 px status bar, the toolbar's top margin becomes 24 px.
                    topMargin = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
                }
            }
            toolbar.setOnNavigateBack { backOrFinish() }
            cancelButton.setOnClickListener {
                // This only notifies the view model. Any screen change comes back through onEvent.
                viewModel.cancel()
            }
        }
    }

    fun playUploadAnimation() {
        with(viewBinding.videoView) {
            // Looping is set in the prepared callback because the MediaPlayer is only available
            // once the video is prepared.
            setOnPreparedListener { player -> player.isLooping = true }
            val uri = Uri.parse("android.resource://" + requireContext().packageName + "/" + AnimationIds.upload_animation)
            setVideoURI(uri)
            // VideoView defers start until preparation finishes, so calling it right after
            // setVideoURI is fine.
            start()
        }
    }

    fun stopUploadAnimation() {
        viewBinding.videoView.stopPlayback()
    }

}
