/*
 * Hosts the video editor screen: a Compose view draws the editor from a fragment-scoped view
 * model, and this fragment turns the view model's one-off actions into dialogs, popups, bottom
 * sheets and navigation. Sheets are shown on the parent fragment manager under tags that equal the
 * result keys registered in onCreate, so each sheet's returned bundle comes back to a matching
 * listener. Those listeners convert bundle values into view model calls. Events are collected only
 * while the view is at least STARTED, and back presses go to the view model instead of leaving
 * directly.
 */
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
import app.fragments.backOrFinish
import app.fragments.replaceFragment
import app.popup2.Popup
import app.resources2.AttrResources
import app.resources2.Drawables
import app.resources2.StringResources
import app.ui.addBackPressedCallback
import app.ui.getThemeColor
import app.ui.requireParcelable
import app.ui.requireParcelableList
import app.ui.requireSerializable
import app.upload.resources.LayoutIds
import theme2.CoubTheme
import dialog.showAlertInFragment
import com.evnelor.android.editor.domain.model.EditInfoSource
import editor.errors.errorMessage
import com.evnelor.android.editor.presentation.editinfo.EditInfoFragment
import com.evnelor.android.editor.presentation.editor.sound.SoundBottomSheet
import editor.segments.ChooseSegmentsSheet
import editor.upload.UploadVideoFragment
import editor.upload.video.UploadVideoBottomSheet
import com.evnelor.android.editorui.BaseEditorFragment
import app.editor.convert.toEditorSource
import com.evnelor.core.entities.DraftSegment
import videoeditor.VideoEditorScreen
import logging.Logger
import transfer.TransferStatus
import upload.audio.UploadAudioBottomSheet
import com.google.android.material.R
import kotlinx.coroutines.launch

class VideoEditorFragment : BaseEditorFragment(LayoutIds.fragment_video_editor) {

    /**
     * Fragment-scoped, so the Compose screen built in onCreateView and the event collector in
     * onViewCreated share this same instance.
     */
    private val viewModel by viewModels<VideoEditorViewModel>()

    private fun showErrorPopup(t: Throwable) {
        showPopup(
            title = getString(StringResources.popup_title_error),
            message = getString(StringResources.popup_description_error),
            t = t
        )
    }

    /**
     * The throwable is only written to the debug log; the popup shows just the title and message
     * strings.
     */
    private fun showPopup(title: String, message: String, t: Throwable?) {
        Logger.d("VideoEditorFragment: title=$title, message=$message, error=$t")
        Popup.showPopup(
            requireActivity(),
            Popup(
                iconRes = Drawables.ic_popup_error,
                title = title,
                message = message,
            )
        )
    }

    /**
     * Maps each editor action to one UI reaction; being a when expression over the action type,
     * each branch runs once per collected event.
     */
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

        is EditorAction.Popup -> {
            Popup.showPopup(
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
            replaceFragment(
                fragment = UploadVideoFragment.newInstance(),
                addToBackStack = true,
                allowStateLoss = false
            )
        }

        // The activity result is set before leaving so that it is already in place if backOrFinish
        // ends the activity.
        EditorAction.Retry -> {
            requireActivity().setResult(
                Activity.RESULT_OK,
                Intent().putExtra("saved_to_drafts_result_extra", true)
            )
            backOrFinish()
        }

        is EditorAction.Error -> {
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
            // The "choose_segments" tag is also the result key that onCreate listens on, which
            // feeds the choice back into optimize.
            ChooseSegmentsSheet.newInstance(action.segments, action.maxCount)
                .show(parentFragmentManager, "choose_segments")
        }
    }

    /**
     * Only an ErrorCarrier status supplies a throwable; for any other status the error is null and
     * the message is built from the status-specific fallback text alone.
     */
    private fun showUploadError(status: TransferStatus) {
        val error = when (status) {
            is TransferStatus.ErrorCarrier -> status.error
            else -> null
        }
        // isSegment picks the wording: true gives the video texts, false gives the audio texts,
        // for both title and description.
        val title = if (status.isSegment()) {
            getString(StringResources.video_not_uploaded_title)
        } else {
            getString(StringResources.audio_not_uploaded_title)
        }
        val message = requireContext().errorMessage(
            error,
            if (status.isSegment()) {
                getString(StringResources.video_not_uploaded_description)
            } else {
                getString(StringResources.audio_not_uploaded_description)
            }
        )

        showPopup(title, message, error)
    }

    /**
     * The delete action runs only from onOk; cancelling closes the alert without reaching the view
     * model.
     */
    private fun showDeleteConfirmation(titleRes: Int, messageRes: Int, action: () -> Unit) {
        showAlertInFragment(
            title = getString(titleRes),
            description = getString(messageRes),
            okText = getString(StringResources.btn_positive_delete_segment),
            cancelText = getString(StringResources.btn_negative_delete_segment),
            okTextColor = requireContext().getThemeColor(android.R.attr.textColorPrimary),
            cancelTextColor = requireContext().getThemeColor(AttrResources.colorSurfaceAccent),
            onOk = action
        )
    }

    private fun confirmDeleteAudio() {
        showDeleteConfirmation(
            titleRes = StringResources.delete_audio_title,
            messageRes = StringResources.delete_audio_description
        ) {
            viewModel.deleteAudioSegment()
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

    /**
     * Either button leads to a view model decision: confirm calls saveDraft and cancel calls
     * discardDraft, so the user is not left without a choice being recorded.
     */
    private fun showSaveToDraftsDialog() {
        showAlertInFragment(
            title = getString(StringResources.save_to_drafts_title),
            description = getString(StringResources.save_to_drafts_description),
            okText = getString(StringResources.btn_save_to_drafts),
            cancelText = getString(StringResources.btn_discard),
            okTextColor = requireContext().getThemeColor(androidx.appcompat.R.attr.colorError),
            cancelTextColor = requireContext().getThemeColor(R.attr.colorOnSurface),
            onOk = {
                viewModel.saveDraft()
            },
            onCancel = {
                viewModel.discardDraft()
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
        UploadVideoBottomSheet.create().show(parentFragmentManager, "upload_video")
    }

    /**
     * The result listeners are registered in onCreate so they exist before any sheet shown from
     * this fragment can post a result, including after recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses are taken over and handed to confirmEdits; any leaving then depends on the
        // actions the view model emits.
        addBackPressedCallback { viewModel.confirmEdits() }
        setFragmentResultListener("sound") { _, bundle ->
            val mode = bundle.requireSerializable("mode") as SoundBottomSheet.Mode
            val volume = bundle.getFloat("volume")
            // A missing "on_dismiss" counts as false. For example, a bundle with mode, volume 0.5
            // and on_dismiss true calls setVolumeFor(mode, 0.5f, false), while one without the
            // flag passes true.
            val onCancel = bundle.getBoolean("on_dismiss", false)
            viewModel.setVolumeFor(mode, volume, !onCancel)
        }
        // The URL and URI keys are checked separately, so a bundle carrying both adds the audio
        // twice, once by URL and once by parsed URI.
        setFragmentResultListener("upload_audio") { _, bundle ->
            bundle.getString("result_url")?.let {
                viewModel.addAudioUrl(it)
            }
            bundle.getString("result_uri")?.let {
                Uri.parse(it)?.let { uri ->
                    viewModel.addAudio(uri)
                }
            }
        }

        // Same handling as the audio listener, but routed to the video add methods.
        setFragmentResultListener("upload_video") { _, bundle ->
            bundle.getString("result_url")?.let {
                viewModel.addVideoUrl(it)
            }
            bundle.getString("result_uri")?.let {
                Uri.parse(it)?.let { uri ->
                    viewModel.addVideo(uri)
                }
            }
        }

        // Each element is cast to DraftSegment before conversion; an element of any other type
        // throws ClassCastException here.
        setFragmentResultListener("choose_segments") { _, bundle ->
            viewModel.optimize(bundle.requireParcelableList("segments_result").map { (it as DraftSegment).toEditorSource() })
        }

        // The "key_extra" value must be an EditInfoSource; requireParcelable and the cast fail on
        // a missing or different value.
        setFragmentResultListener("edit_info") { _, bundle ->
            viewModel.setEditInfo(bundle.requireParcelable("key_extra") as EditInfoSource)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment's whole view is this ComposeView, so VideoEditorScreen reads state from and
        // sends input to the shared view model.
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
        // Uses the view's lifecycle rather than the fragment's, so each new view created after a
        // destroyed one binds again.
        viewModel.bindLifecycle(viewLifecycleOwner)
        val events = viewModel.eventFlow
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts when it
            // returns, so handleEvent only shows dialogs and changes fragments while the view is
            // started.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                events.collect {
                    handleEvent(it)
                }
            }
        }
    }

    companion object {
        /**
         * The extra is stored in the arguments under the "extra" key; nothing in this fragment
         * reads that key itself.
         */
        fun newInstance(extra: VideoEditorExtra): VideoEditorFragment {
            return VideoEditorFragment().apply {
                arguments = bundleOf("extra" to extra)
            }
        }
    }
}
