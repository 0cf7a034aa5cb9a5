package com.evnelor.android.editor.presentation.editor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.evnelor.android.app.fragments.backOrFinish
import com.evnelor.android.app.fragments.replaceFragment
import app.popup2.Popup
import app.resources2.AttrResources
import app.resources2.Drawables
import app.resources2.StringResources
import com.evnelor.android.app.ui.addBackPressedCallback
import com.evnelor.android.app.ui.getThemeColor
import com.evnelor.android.app.ui.requireParcelable
import com.evnelor.android.app.ui.requireParcelableList
import com.evnelor.android.app.ui.requireSerializable
import app.upload.resources.LayoutIds
import com.evnelor.android.designsystem.theme.CoubTheme
import dialog.AlertDialogHelper
import com.evnelor.android.editor.domain.model.EditInfoSource
import editor.errors.EditorErrorMessages
import com.evnelor.android.editor.presentation.editinfo.EditInfoFragment
import com.evnelor.android.editor.presentation.editor.sound.SoundBottomSheet
import editor.segments.ChooseSegmentsSheet
import editor.upload.UploadVideoFragment
import editor.upload.video.UploadVideoBottomSheet
import com.evnelor.android.editorui.BaseEditorFragment
import videoeditor.VideoEditorScreen
import com.evnelor.android.logging.Logger
import transfer.TransferStatus
import upload.audio.UploadAudioBottomSheet
import com.google.android.material.R
import kotlinx.coroutines.launch

class VideoEditorFragment : BaseEditorFragment(LayoutIds.fragment_video_editor) {

    private val viewModel by viewModels<VideoEditorViewModel>()

    private fun showErrorPopup(t: Throwable) {
        showPopup(
            title = getString(StringResources.popup_title_error),
            message = getString(StringResources.popup_description_error),
            t = t
        )
    }

    private fun showPopup(title: String, message: String, t: Throwable?) {
        // The throwable, which may be null, only goes to the log. The popup shows just the title
        // and message.
        Logger.d(t, "VideoEditorFragment: title=$title, message=$message")
        Popup.show(
            requireActivity(),
            Popup(
                iconRes = Drawables.ic_popup_error,
                title = title,
                message = message,
            )
        )
    }

    private fun handleEvent(action: EditorAction) = when (action) {
        EditorAction.Dismiss -> {
            backOrFinish()
        }

        EditorAction.Close -> {
            confirmDeleteSegment()
        }

        EditorAction.Publish -> {
            showSaveToDraftsDialog()
        }

        EditorAction.Undo -> {
            showUploadAudioSheet()
        }

        EditorAction.Redo -> {
            showUploadVideoSheet()
        }

        is EditorAction.ShowPopup -> {
            Popup.show(
                requireActivity(),
                Popup(
                    iconRes = action.iconResId,
                    titleRes = action.titleResId,
                    messageRes = action.messageResId
                )
            )
        }

        is EditorAction.ShowSoundBottomSheet -> {
            showSoundSheet(action.mode, action.volume)
        }

        EditorAction.Share -> {
            confirmDeleteAudio()
        }

        EditorAction.Save -> {
            // Added to the back stack, so back from the upload screen returns to this editor.
            replaceFragment(
                fragment = UploadVideoFragment.newInstance(),
                addToBackstack = true,
                apply = false
            )
        }

        // The activity result is set before leaving, so the "saved_to_drafts_result_extra" flag is
        // already in place if backOrFinish finishes the activity.
        EditorAction.Retry -> {
            requireActivity().setResult(
                Activity.RESULT_OK,
                Intent().putExtra("saved_to_drafts_result_extra", true)
            )
            backOrFinish()
        }

        is EditorAction.ShowError -> {
            showErrorPopup(action.error)
        }

        is EditorAction.OpenPublish -> {
            replaceFragment(
                fragment = EditInfoFragment.newInstance(action.extra)
            )
        }

        is EditorAction.TransferError -> {
            showUploadError(action.status)
        }

        is EditorAction.ChooseSegments -> {
            // The tag "choose_segments" is also the result key handled in onCreate.
            ChooseSegmentsSheet.newInstance(action.segments, action.maxCount)
                .show(parentFragmentManager, "choose_segments")
        }
    }

    private fun showUploadError(status: TransferStatus) {
        // Only an ErrorCarrier status has a throwable. Every other status passes null, for both
        // the message lookup and the log.
        val error = when (status) {
            is TransferStatus.ErrorCarrier -> status.error
            else -> null
        }
        // isSegment picks the video texts and otherwise the audio texts, for both the title and
        // the default message.
        val title = if (status.isSegment) {
            getString(StringResources.video_not_uploaded_title)
        } else {
            getString(StringResources.audio_not_uploaded_title)
        }
        val message = EditorErrorMessages.errorMessage(
            context = requireContext(),
            t = error,
            default = if (status.isSegment) {
                getString(StringResources.video_not_uploaded_description)
            } else {
                getString(StringResources.audio_not_uploaded_description)
            }
        )

        showPopup(title, message, error)
    }

    /**
     * action runs only from the positive button. No negative listener is passed.
     */
    private fun showDeleteConfirmation(titleRes: Int, messageRes: Int, action: () -> Unit) {
        AlertDialogHelper.showAlertInFragment(
            fragment = this,
            title = getString(titleRes),
            message = getString(messageRes),
            positiveButtonLabel = getString(StringResources.btn_positive_delete_segment),
            negativeButtonLabel = getString(StringResources.btn_negative_delete_segment),
            titleTextColor = requireContext().getThemeColor(android.R.attr.textColorPrimary),
            bodyTextColor = requireContext().getThemeColor(R.attr.colorOnSurface),
            positiveButtonTextColor = requireContext().getThemeColor(android.R.attr.textColorPrimary),
            negativeButtonTextColor = requireContext().getThemeColor(AttrResources.colorSurfaceAccent),
            positiveButtonListener = action
        )
    }

    private fun confirmDeleteAudio() {
        showDeleteConfirmation(
            titleRes = StringResources.delete_audio_title,
            messageRes = StringResources.delete_audio_description
        ) {
            viewModel.deleteAudio()
        }
    }

    private fun confirmDeleteSegment() {
        showDeleteConfirmation(
            titleRes = StringResources.delete_segment_title,
            messageRes = StringResources.delete_segment_description
        ) {
            viewModel.deleteSegment()
        }
    }

    private fun showSaveToDraftsDialog() {
        // The positive button saves to drafts and the negative one removes from drafts. Both
        // choices go to the view model.
        AlertDialogHelper.showAlertInFragment(
            fragment = this,
            title = getString(StringResources.save_to_drafts_title),
            message = getString(StringResources.save_to_drafts_description),
            positiveButtonLabel = getString(StringResources.btn_save_to_drafts),
            negativeButtonLabel = getString(StringResources.btn_discard),
            titleTextColor = requireContext().getThemeColor(android.R.attr.textColorPrimary),
            bodyTextColor = requireContext().getThemeColor(R.attr.colorOnSurface),
            positiveButtonTextColor = requireContext().getThemeColor(androidx.appcompat.R.attr.colorError),
            negativeButtonTextColor = requireContext().getThemeColor(R.attr.colorOnSurface),
            positiveButtonListener = {
                viewModel.saveToDrafts()
            },
            negativeButtonListener = {
                viewModel.removeFromDrafts()
            }
        )
    }

    private fun showSoundSheet(mode: SoundBottomSheet.Mode, volume: Float) {
        SoundBottomSheet.newInstance(mode = mode, volume = volume)
            .show(parentFragmentManager, "sound")
    }

    private fun showUploadAudioSheet() {
        UploadAudioBottomSheet.newInstance().show(parentFragmentManager, "upload_audio")
    }

    private fun showUploadVideoSheet() {
        UploadVideoBottomSheet.newInstance().show(parentFragmentManager, "upload_video")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses are routed to the view model, which decides via eventFlow whether to leave.
        addBackPressedCallback { viewModel.onBackPressed() }
        // Listeners are registered in onCreate so a result sent while this fragment was recreated
        // still reaches it. Each request key equals the tag the matching sheet is shown with on
        // parentFragmentManager, which is also the manager these listeners use.
        setFragmentResultListener("sound") { _, bundle ->
            val mode = bundle.requireSerializable<SoundBottomSheet.Mode>("mode")
            // Without the "volume" key, getFloat yields 0f.
            val volume = bundle.getFloat("volume")
            // Defaults to false when the sheet sends no "on_dismiss" flag.
            val onCancel = bundle.getBoolean("on_dismiss", false)
            viewModel.setVolume(mode, volume, onCancel)
        }
        setFragmentResultListener("upload_audio") { _, bundle ->
            bundle.getString("result_url")?.let {
                viewModel.onUrlSelected(it)
            }
            bundle.getString("result_uri")?.let {
                Uri.parse(it)?.let { uri ->
                    viewModel.onUriSelected(uri)
                }
            }
        }

        setFragmentResultListener("upload_video") { _, bundle ->
            bundle.getString("result_url")?.let {
                viewModel.onVideoUrlSelected(it)
            }
            bundle.getString("result_uri")?.let {
                Uri.parse(it)?.let { uri ->
                    viewModel.onVideoUriSelected(uri)
                }
            }
        }

        // requireParcelableList expects "segments_result" to be present in the bundle.
        setFragmentResultListener("choose_segments") { _, bundle ->
            viewModel.addSegments(bundle.requireParcelableList("segments_result"))
        }

        setFragmentResultListener("edit_info") { _, bundle ->
            viewModel.setEditInfo(bundle.requireParcelable<EditInfoSource>("key_extra"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                CoubTheme {
                    VideoEditorScreen(viewModel = viewModel)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, not the fragment's, so the binding follows view recreation.
        viewModel.bindLifecycle(viewLifecycleOwner)
        val events = viewModel.eventFlow
        val lifecycleOwner = viewLifecycleOwner
        // The scope belongs to viewLifecycleOwner, not the fragment, so a recreated view gets a
        // fresh collector and the old one ends with its view.
        lifecycleOwner.lifecycleScope.launch {
            // Events are collected only while the view is at least STARTED. Collection is
            // cancelled on stop and begins again on the next start, so handleEvent never shows
            // dialogs or sheets while the fragment is stopped.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                events.collect {
                    handleEvent(it)
                }
            }
        }
    }

    companion object {
        fun newInstance(extra: VideoEditorExtra): VideoEditorFragment {
            return VideoEditorFragment().apply {
                // The extra is stored under "extra". Anything reading these arguments must use the
                // same key.
                arguments = bundleOf("extra" to extra)
            }
        }
    }
}
