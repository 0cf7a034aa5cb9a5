/*
 * Shows the comment thread for one entity, whose id and type come from the arguments set by
 * newInstance, and lets the user page, refresh, reply, edit and act on comments. Input from the
 * toolbar, list, input view, swipe refresh and options dialog is forwarded to CommentsViewModel.
 * render draws each CommentsState, and onEvent handles one-off UiEvents. Loading starts at the end
 * of onViewCreated, after every listener is wired. The adapter is a fragment field that outlives
 * the view, so onDestroyView detaches it.
 */
package com.evnelor.android.comments.presentation

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseStateFragment
import app.comments2.CommentsState
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.comments.databinding.FragmentCommentsBinding
import com.evnelor.android.comments.presentation.dialog.CommentData
import com.evnelor.android.comments.presentation.dialog.CommentOptionsFragment
import com.evnelor.android.comments.presentation.dialog.CommentOptionsResult
import com.google.android.material.R
import com.evnelor.android.R as CommentsR
import app.resources2.NavigationDelegate
import com.evnelor.android.R as CoreR
import app.comments.ui.CommentDelegates
import app.comments.ui.CommentItem
import app.comments.EntityType
import app.fragment.flow.UiEvent
import app.fragment.flow.ViewModelHost
import app.rater.AppRater
import app.util.StatusBarStyler
import app.ui.getThemeColor

class CommentsFragment : BaseStateFragment<CommentsEvent, CommentsState>(CommentsR.layout.fragment_comments), ViewModelHost {

    private val viewModelDelegate by viewModels<CommentsViewModel>()
    private val viewBinding: FragmentCommentsBinding by viewBinding(FragmentCommentsBinding::bind)
    /**
     * Falls back to -1 when there are no arguments or the key is absent; the type falls back to
     * EntityType.COUB when it is missing or is not an EntityType.
     */
    private val entityIdDelegate by lazy { arguments?.getInt(ARG_ENTITY_ID) ?: -1 }
    private val entityTypeDelegate by lazy { arguments?.getSerializable(ARG_ENTITY_TYPE) as? EntityType ?: EntityType.COUB }

    private val binding get() = viewBinding
    private val entityId get() = entityIdDelegate
    private val entityType get() = entityTypeDelegate

    override val viewModel: CommentsViewModel
        get() = viewModelDelegate

    /**
     * Reply targets the parent when one exists, so answering a reply (parentId 7, commentId 12)
     * starts a reply to 7 and keeps threads one level deep.
     */
    private var adapter = CommentDelegates.buildAdapter(
        onReplyClicked = { comment -> viewModelDelegate.startReply(comment.parentId ?: comment.commentId, comment.author, comment.body) },
        onRetryClicked = { viewModelDelegate.reloadCurrent() },
        onCommentClicked = { openCommentOptions(it) },
        onToggleReplies = { viewModelDelegate.toggleReplies(it) },
    )

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Can fire many times while the list sits at the bottom, so loadNextPage may be called
        // repeatedly for the same page.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Request the next page once the list can't scroll further down.
            if (!recyclerView.canScrollVertically(1)) {
                viewModelDelegate.loadNextPage()
            }
        }
    }

    /**
     * The chosen action comes back through the "comments_options_result" listener registered in
     * onViewCreated, not from this call.
     */
    private fun openCommentOptions(item: CommentItem.Comment) {
        val data = CommentData(
            item.commentId,
            item.parentId,
            item.author,
            item.body,
            item.isCurrentUser,
            item.authorPermalink,
        )
        val newInstance = CommentOptionsFragment.newInstance(data)
        // Shown in childFragmentManager because that is the manager the result listener is
        // registered on.
        newInstance.show(childFragmentManager, "comment_options_dialog")
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is CommentsEvent.UpdateInput -> binding.inputView.setText(event.text)
            is CommentsEvent.ShareUrlEvent -> NavigationDelegate.requireInstance().copyToClipboard(requireActivity(), event.url, "comments")
            is CommentsEvent.Dismiss -> AppRater.showRateDialog(requireContext())
        }
    }

    /**
     * Detaches the scroll listener and adapter while the binding is still reachable, so the
     * adapter that outlives the view holds no link to the old RecyclerView.
     */
    override fun onDestroyView() {
        binding.recyclerView.removeOnScrollListener(scrollListener)
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    /**
     * The surface-coloured bars apply only while the screen is started; onStop restores the theme
     * bars.
     */
    override fun onStart() {
        super.onStart()
        val activity = requireActivity()
        StatusBarStyler.applyStatusBarColors(activity, navigationBarColor = activity.getThemeColor(R.attr.colorSurface))
    }

    override fun onStop() {
        super.onStop()
        StatusBarStyler.applyThemeBars(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = this.binding

        with(binding.toolbar) {
            // Back finishes the whole activity rather than popping this fragment.
            setOnNavigateBack { activity?.finish() }
            setOnEndButtonClick {
                viewModelDelegate.handleEndButtonClick()
            }
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CommentsFragment.adapter
            // No item animator, so whole-list updates from render swap rows without change
            // animations.
            itemAnimator = null
            addOnScrollListener(scrollListener)
        }

        binding.inputView.onSendClick = {
            viewModelDelegate.submitComment(it)
        }

        binding.swipeRefresh.setOnRefreshListener {
            // The pull spinner is hidden at once; any loading indicator comes from the items that
            // render draws.
            binding.swipeRefresh.isRefreshing = false
            viewModelDelegate.refreshComments()
        }

        binding.commentInputHeaderView.setCloseButtonClickListener { viewModelDelegate.clearReplyState() }

        with(binding.emptyState) {
            titleLabel.text = getString(CoreR.string.comments_empty_title)
            subtitleLabel.text = getString(CoreR.string.comments_empty)
            imageEmpty.setImageResource(CoreR.drawable.ic_new_empty_smile)
        }
        // Tied to viewLifecycleOwner, so results are delivered only while this view exists.
        childFragmentManager.setFragmentResultListener(
            "comments_options_result",
            viewLifecycleOwner
        ) { _, bundle ->
            val result = bundle.getParcelable<CommentOptionsResult>("comments_options_result_KEY")
            result?.let(::applyOptionsResult)
        }

        // Runs last, so every listener above is in place before the first state arrives.
        viewModelDelegate.setEntityAndLoad(entityId, entityType, false)
    }

    private fun applyOptionsResult(result: CommentOptionsResult) {
        // Maps each dialog choice to one view model call; all five result kinds are handled.
        when (result) {
            is CommentOptionsResult.Reply -> {
                viewModelDelegate.startReply(result.postId, result.userName, result.message)
            }
            is CommentOptionsResult.Report -> {
                viewModelDelegate.reportComment(result.postId)
            }
            is CommentOptionsResult.Edit -> {
                viewModelDelegate.startEditComment(result.postId, result.message)
            }
            is CommentOptionsResult.Delete -> {
                viewModelDelegate.deleteComment(result.postId)
            }
            is CommentOptionsResult.Like -> {
                viewModelDelegate.likeComment(result.postId)
            }
        }
    }

    /**
     * Rebuilds the list, the empty state, the input view and the reply or edit header from a
     * single state.
     */
    override fun render(state: CommentsState) {
        val binding = this.binding
        // The callback runs after the adapter applies the new items, so the loading row's index is
        // searched in the updated list.
        adapter.setItems(state.items) {
            scrollToLoadingAfterUpdate()
        }
        binding.emptyState.root.isVisible = state.items.isEmpty()

        with(binding.inputView) {
            // A null avatar URL is passed on as an empty string.
            setAvatar(state.userAvatarUrl ?: "")
            val noCommentAction = state.commentType == null
            // The emoji control shows only when neither a reply nor an edit is in progress.
            setEmojiVisibility(noCommentAction)
            setProgress(state.isSendProgress)
        }

        // A null commentType sets nothing below, so hiding the header here is what clears it.
        binding.commentInputHeaderView.isVisible = state.commentType != null
        when (val commentType = state.commentType) {
            is CommentAction.Edit -> binding.commentInputHeaderView.setEdit(commentType.text)
            is CommentAction.Reply -> binding.commentInputHeaderView.showReply(commentType.to, commentType.text)
            null -> Unit
        }
    }

    /**
     * Finds the first Status row in Loading state; with 20 comments followed by that row, index is
     * 20 and the list scrolls to it, while -1 means no row is loading and nothing scrolls.
     */
    private fun scrollToLoadingAfterUpdate() {
        val index = adapter.items.indexOfFirst { it is CommentItem.Status && it.state == CommentItem.State.Loading }
        if (index >= 0) {
            binding.recyclerView.smoothScrollToPosition(index)
        }
    }

    companion object {
        private const val ARG_ENTITY_ID = "arg_entity_id"
        private const val ARG_ENTITY_TYPE = "arg_entity_type"

        /**
         * The entity type goes into the bundle and is read back with getSerializable by
         * entityTypeDelegate, so both sides must use the same key.
         */
        fun newInstance(entityId: Int, entityType: EntityType): CommentsFragment {
            val args = bundleOf(
                ARG_ENTITY_ID to entityId,
                ARG_ENTITY_TYPE to entityType,
            )

            return CommentsFragment().apply { arguments = args }
        }
    }
}
