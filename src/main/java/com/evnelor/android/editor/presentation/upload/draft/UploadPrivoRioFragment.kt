/*
 * Shows drafts and scheduled items in a three-column grid with full-width rows above it, and
 * handles UploadDraftEvent values by opening a screen or the actions sheet. onState receives each
 * UploadPrivoRioState, submits its items and stores gridFirstPosition in gridStartIndex. The span
 * lookup and SpacingItemDecoration read that field on later layout passes. Taps in the adapter go
 * to the view model's selectDraft or selectScheduled. Results from other screens, keyed by three
 * request names, call back into the view model.
 */
package com.evnelor.android.editor.presentation.upload.draft

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import app.binding.RefreshListBinding
import com.evnelor.android.editor.presentation.EditorExtra
import com.evnelor.android.editor.presentation.editinfo.EditInfoFragment
import com.evnelor.android.editor.presentation.editor.VideoEditorExtra
import com.evnelor.android.editor.presentation.editor.VideoEditorFragment
import com.evnelor.android.editor.presentation.upload.progress.UploadVideoProgressFragment
import app.drafts.DraftsAdapterFactory
import app.fragment.flow.UiEvent
import app.fragment.flow.ViewModelHost
import app.fragments.replaceFragment
import app.fragment.flow.UiState
import app.lists.model2.ListItem
import app.upload.resources.LayoutIds
import app.ui.setProgressOverlay
import app.upload2.HiltUploadDraftFragment
import app.upload2.UploadPrivoRioState
import app.privorio.ui.PrivoRioActionsSheet

internal class UploadPrivoRioFragment :
    HiltUploadDraftFragment(LayoutIds.fragment_upload_video_draft),
    ViewModelHost {

    override val viewModel by viewModels<UploadPrivoRioViewModel>()

    private val adapter by lazy { DraftsAdapterFactory.createDelegationAdapter(viewModel::selectDraft, viewModel::selectScheduled) }

    /**
     * This is -1 until the first state arrives, so every position counts as a grid cell: the span
     * lookup returns 1 and the decoration adds spacing.
     */
    internal var gridStartIndex = -1

    private val viewBinding by viewBinding(RefreshListBinding::bind)

    override fun onEvent(event: UiEvent) {
        when (event) {
            is UploadDraftEvent.ShowDraftActions -> PrivoRioActionsSheet.newInstance(
                event.canEdit,
                event.canDelete
            ).show(parentFragmentManager, "video_draft_actions")

            is UploadDraftEvent.OpenDraftEditor -> {
                // Only the editor is added to the back stack here; the other two screens use
                // replaceFragment's defaults.
                replaceFragment(VideoEditorFragment.newInstance(VideoEditorExtra.Draft(event.draftId)), addToBackStack = true, false)
            }

            is UploadDraftEvent.EditCoubInfo -> {
                replaceFragment(EditInfoFragment.newInstance(EditorExtra.EditCoubInfo(event.coubId)))
            }

            is UploadDraftEvent.ShowUploadProgress -> {
                replaceFragment(UploadVideoProgressFragment.newInstance(permalink = event.permalink))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each result only triggers the matching view-model call, and the result bundle is
        // ignored.
        setFragmentResultListener("edit_coub_result") { _, _ -> viewModel.showSelection() }
        setFragmentResultListener("edit_info_result") { _, _ -> viewModel.showScheduledDate() }
        setFragmentResultListener("delete_result") { _, _ -> viewModel.deleteSelected() }
        with(viewBinding.recyclerView) {
            itemAnimator = null
            adapter = this@UploadPrivoRioFragment.adapter
            layoutManager = GridLayoutManager(requireContext(), 3).apply {
                // Items before the grid start take the whole row.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // With gridStartIndex 2, positions 0 and 1 each fill all three spans, and
                        // from position 2 on, three items share a row.
                        return if (position < gridStartIndex) 3 else 1
                    }
                }
            }
            addItemDecoration(SpacingItemDecoration(this, this@UploadPrivoRioFragment))
        }
        // Pull-to-refresh passes false to loadLists; the spinner is then driven by
        // state.isSwipeToRefresh in onState.
        viewBinding.refreshLayout.setOnRefreshListener { viewModel.loadLists(false) }
    }

    override fun onState(state: UiState) {
        state as UploadPrivoRioState
        viewBinding.refreshLayout.isRefreshing = state.isSwipeToRefresh
        viewBinding.rootView.setProgressOverlay(show = state.inProgress, alpha = 1.0f)
        // Only ListItem elements reach the adapter, while the empty view below checks the
        // unfiltered items.
        adapter.submitList(state.items.filterIsInstance<ListItem>())
        viewBinding.emptyView.root.isVisible = state.items.isEmpty()
        gridStartIndex = state.gridFirstPosition
    }

    companion object {

        fun newInstance() = UploadPrivoRioFragment()
    }
}
