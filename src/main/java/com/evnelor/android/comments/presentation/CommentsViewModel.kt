/*
 * Drives a comments screen for a coub or a story: it fetches top-level comments page by page and
 * replies per thread from CommentsApi, keeps them in mutable maps, and flattens them into one
 * ListItem list that is pushed with sendState. Threads are keyed by parent comment id in an
 * insertion-ordered map, so the order of puts sets the display order. Reply, edit and submit calls
 * set replyTarget, editingCommentId and the state's commentType, and submitComment picks
 * publishComment or updateComment from that commentType. Work is launched in viewModelScope with
 * exceptionHandler, and caught API failures become UiMessage events through handleError. onCleared
 * reports the number of comments published here back to the repositories.
 */
package com.evnelor.android.comments.presentation

import app.analytics.Analytics
import app.analytics.buildEventParams
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.ServerException
import com.evnelor.core.repository.CoubRepository
import com.evnelor.core.repository.StoriesRepository
import com.evnelor.core.service.SessionManager
import app.comments.ui.CommentItem
import app.comments.ui.ReplyToggleItem
import commentsapi.CommentsApi
import com.evnelor.core.service.UrlProvider
import coub.comments.CommentData.Meta
import coub.comments.CoubComment
import app.comments2.CommentsBlock
import app.comments2.CommentsState
import app.comments2.PendingReply
import app.comments.EntityType
import app.lists.model2.ListItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import loading.LoadingItem
import logging.Logger
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiMessage
import app.resources2.StringResources
import app.ui.dpToPxInt
import app.util.UrlBuilder
import app.util.retry
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException

/**
 * Every list change follows the same steps: mutate threads, repliesByParent, pendingComment or
 * loadingMore, then call buildListItems so the UI state is rebuilt from them.
 */
class CommentsViewModel(
    private val context: Context,
    internal val commentsApi: CommentsApi,
    internal val coubRepository: CoubRepository,
    private val storiesRepository: StoriesRepository
) : BaseViewModel<CommentsState, CommentsEvent>() {

    internal var entityType = EntityType.COUB
    /**
     * Stays -1 until setEntityAndLoad runs, and every API call below sends this id.
     */
    internal var entityId = -1

    /**
     * Meta of the last non-empty page of top-level comments; null makes the next request use
     * defaultPaging, page 1 with 10 per page.
     */
    internal var paging: Meta? = null
    /**
     * mutableMapOf keeps insertion order, so iterating values in buildListItems gives the
     * on-screen order of threads.
     */
    internal val threads = mutableMapOf<Int, CommentsBlock>()
    /**
     * Rows under key -1 are listed before all threads, and rows under any other key right after
     * that thread; loadReplies drops entries whose id the server has just returned.
     */
    internal val repliesByParent = mutableMapOf<Int, MutableList<CommentItem.Comment>>()
    /**
     * Also read by buildListItems to add a trailing loading row.
     */
    internal var loadingMore = false

    /**
     * Placeholder row for a comment being sent: a null parentId puts it at the top of the list,
     * otherwise it follows the thread whose parent id matches.
     */
    internal var pendingComment: CommentItem.Status? = null

    internal var replyTarget: PendingReply? = null
    internal var editingCommentId: Int? = null
    internal var coub: CoubVO? = null

    private var pendingCommentsCount: Int? = null
    /**
     * Counts only successful publishComment calls and is read once, in onCleared.
     */
    private var publishedCount = 0
    /**
     * At most one like request per comment: a new like cancels the earlier job for that id.
     */
    internal val jobsById = mutableMapOf<Int, Job>()
    private val defaultPaging = Meta(page = 1, perPage = 10)
    private var commentTextJob: Job? = null
    /**
     * Ends both reply and edit modes and clears the input field through an event.
     */
    fun resetInput() {
        replyTarget = null
        editingCommentId = null
        sendState { copy(commentType = null) }
        sendEvent(CommentsEvent.UpdateInput(""))
    }

    /**
     * The avatar is requested as a 35 dp square converted to pixels; with no session or channel,
     * userAvatarUrl is null.
     */
    override fun createInitialState(): CommentsState {
        val userAvatarUrl = SessionManager.lastSession
            ?.currentChannel
            ?.let { channel ->
                val size = context.dpToPxInt(35)
                channel.avatarVersions.getUrl(size, size)
            }
        return CommentsState(userAvatarUrl = userAvatarUrl)
    }

    /**
     * Every error is logged, but a cancellation returns before any message is shown.
     */
    private fun handleError(throwable: Throwable) {
        Logger.error(throwable)
        if (throwable is CancellationException) {
            return
        }

        when (throwable) {
            is ServerException.BadRequest -> {
                // Codes 2 and 13 have their own strings; any other code shows the server's
                // response text, or the exception message if there is none.
                when (throwable.code) {
                    2 -> sendEvent(
                        UiMessage.ErrorMessage(
                            messageResId = StringResources.you_have_already_made_this_comment
                        )
                    )
                    13 -> sendEvent(
                        UiMessage.ErrorMessage(
                            messageResId = StringResources.you_ve_created_too_many_comments_recently
                        )
                    )
                    else -> {
                        val message = throwable.response ?: throwable.message
                        sendEvent(UiMessage.ErrorMessage(message = message))
                    }
                }
            }
            else -> {
                sendEvent(UiMessage.ErrorMessage(throwable = throwable))
            }
        }
    }

    /**
     * The entity is stored before launching, so both loads use it; refresh clears the list and
     * starts again from page 1, otherwise the next page is appended.
     */
    fun setEntityAndLoad(id: Int, type: EntityType, refresh: Boolean) {
        entityId = id
        entityType = type
        viewModelScope.launch(exceptionHandler) {
            // Only launches its own coroutine, so the coub fetch runs alongside the page load
            // rather than before it.
            loadComments()
            if (refresh) refreshComments() else loadNextPage()
        }
    }

    private fun loadCoubComments(coubId: Int) {
        viewModelScope.launch(exceptionHandler) {
            coub = coubRepository.getCoubResult(coubId).getOrThrow()
        }
    }

    private fun loadComments() {
        when (entityType) {
            EntityType.COUB -> {
                loadCoubComments(entityId)
            }
            EntityType.STORY -> {
                loadStoryComments(entityId)
            }
            else -> {
                // noop
            }
        }
    }

    internal suspend fun loadParentComments() {
        // Asks for the page after the stored one: stored page 2 with 10 per page requests page 3
        // with 10; with no stored paging it requests page 1 with 10.
        val meta = paging?.let { (page, perPage) -> Meta(page + 1, perPage) } ?: defaultPaging
        runCatching {
            commentsApi.fetchFeed(entityId, entityType, meta.page, meta.perPage)
        }.onFailure {
            // A failure is only logged and paging is unchanged, so the next call asks for the same
            // page again.
            Logger.error(it)
        }.onSuccess { result ->
            result.comments.forEach { response ->
                repliesByParent.clear()
                // A thread with an id already in the map is replaced but keeps its place in the
                // order.
                threads[response.coubComment.id] = response.coubComment.toCommentThread()
            }
            // An empty page leaves paging as it was, so reaching the end makes later calls repeat
            // the same request.
            if (result.comments.isNotEmpty()) {
                paging = result.meta
            }
            Logger.debug("Comments Test: CoubViewModel: ".plus(" request parent comments, paging = ${meta}, entityId = $entityId ")
                .plus(" response count ${result.comments.size}"))
        }
    }

    /**
     * Uses the thread's own paging, so each expand asks for the next page of that thread's replies
     * and appends them to childList.
     */
    internal suspend fun loadReplies(existedComments: CommentsBlock) {
        val parentId = existedComments.parent.commentId

        val meta = existedComments.paging?.let { (page, perPage) -> Meta(page + 1, perPage) } ?: defaultPaging
        runCatching {
            commentsApi.fetchCount(parentId, meta.page, meta.perPage)
        }.onFailure {
            handleError(it)
        }.onSuccess { result ->
            result.commentData.comments.forEach { response ->
                existedComments.childList.add(response.coubComment.toCommentItem())
                // Drops the local copy of a reply once the server returns the same id, so it is
                // not listed twice.
                repliesByParent[parentId]?.removeIf { it.commentId == response.coubComment.id }
            }
            if (result.commentData.comments.isNotEmpty()) {
                existedComments.paging = result.commentData.meta
            }
            Logger.debug("Comments Test: CoubViewModel: ".plus(" request reply comments, paging = ${meta}, entityId = $entityId ")
                .plus(" response count ${result.commentData.comments.size}"))
        }
    }

    private fun loadStoryComments(storyId: Int) {
        viewModelScope.launch(exceptionHandler) {
        }
    }

    private fun CoubComment.toCommentThread(): CommentsBlock {
        return CommentsBlock(parent = toCommentItem(), hasReplies = hasChildren)
    }

    /**
     * createdAt is printed and parsed as an ISO date-time with offset into a LocalDateTime, which
     * keeps the local fields and drops the offset; a text in any other form throws.
     */
    private fun CoubComment.toCommentItem(): CommentItem.Comment {
        val localUserPermalink = SessionManager.lastSession?.currentChannel?.permalink.orEmpty()

        return CommentItem.Comment(
            commentId = id,
            date = LocalDateTime.parse(
                createdAt.toString(),
                DateTimeFormatter.ISO_OFFSET_DATE_TIME
            ),
            author = author?.name.orEmpty(),
            body = message.orEmpty(),
            avatarUrl = author?.avatar,
            parentId = parentCommentId,
            isCurrentUser = author?.permalink == localUserPermalink,
            isEdited = isEdited,
            isDeleted = isDeleted,
            authorPermalink = author?.permalink
        )
    }

    /**
     * parentId comes from the reply's postId, which decides where buildListItems places this row.
     */
    internal fun buildSendingState(reply: PendingReply): CommentItem.Status {
        return CommentItem.Status(
            state = CommentItem.State.Loading,
            author = SessionManager.lastSession?.currentChannel?.title.orEmpty(),
            body = reply.message,
            avatarUrl = state.userAvatarUrl,
            parentId = reply.postId
        )
    }

    fun clearReplyState() {
        resetInput()
    }

    /**
     * Returns silently when there is no API token or no current channel.
     */
    fun likeComment(commentId: Int) {
        if (SessionManager.apiToken == null) return
        val currentChannel = SessionManager.lastSession?.currentChannel
        currentChannel ?: return

        jobsById[commentId]?.cancel()
        jobsById[commentId] = viewModelScope.launch(exceptionHandler) {
            runCatching {
                commentsApi.like(commentId)
            }.onFailure { throwable ->
                handleError(throwable)
            }
        }
    }

    fun startEditComment(commentId: Int, commentText: String) {
        editingCommentId = commentId
        // Edit mode is recorded in commentType, which submitComment checks, and typing is reset to
        // false.
        sendState {
            copy(commentType = CommentAction.Edit(commentText), isTyping = false)
        }
        sendEvent(CommentsEvent.UpdateInput(commentText))
    }

    /**
     * The first buildListItems shows the loading row and the second removes it; loadingMore is set
     * before the first suspension, so a call launched meanwhile returns at once.
     */
    fun loadNextPage(): Job {
        return viewModelScope.launch(exceptionHandler) {
            if (loadingMore) return@launch
            loadingMore = true
            buildListItems()
            loadParentComments()
            loadingMore = false
            buildListItems()
        }
    }

    /**
     * Unlike loadNextPage it does not check loadingMore, and clearing paging makes
     * loadParentComments ask for page 1.
     */
    fun refreshComments(): Job {
        return viewModelScope.launch(exceptionHandler) {
            paging = null
            threads.clear()
            repliesByParent.clear()
            loadingMore = true
            buildListItems()
            loadParentComments()
            loadingMore = false
            buildListItems()
        }
    }

    fun startReply(postId: Int, userName: String, commentText: String) {
        // The input is prefilled with "userName, " and the target keeps postId as the parent for
        // the comment sent later.
        replyTarget = PendingReply(userName, postId, "$userName, ")
        sendState {
            copy(commentType = CommentAction.Reply(userName, commentText))
        }
        sendEvent(CommentsEvent.UpdateInput(replyTarget?.message.orEmpty()))
    }

    fun reportComment(commentId: Int): Job {
        return viewModelScope.launch(exceptionHandler) {
            reportCommentJob(commentId)
        }
    }

    fun anonymizeComment(commentId: Int): Job {
        return viewModelScope.launch(exceptionHandler) {
            anonymizeCommentJob(commentId)
        }
    }

    /**
     * A failed delete is not caught here and goes to exceptionHandler; on success the whole list
     * is reloaded from page 1.
     */
    fun deleteComment(commentId: Int) {
        val currentChannel = SessionManager.lastSession?.currentChannel
        currentChannel ?: return
        if (SessionManager.apiToken == null) return

        viewModelScope.launch(exceptionHandler) {
            commentsApi.delete(commentId)
            refreshComments()
        }
    }

    /**
     * Debounces typing: each call cancels the previous timer, so isTyping is set only 500 ms after
     * the last call.
     */
    fun restartCommentsWatcher() {
        commentTextJob?.cancel()
        commentTextJob = viewModelScope.launch(exceptionHandler) {
            delay(500)
            val isTyping = state.text.isNotBlank() || state.commentType != null
            sendState { copy(isTyping = isTyping) }
        }
    }

    fun submitComment(msg: String) {
        commentTextJob?.cancel()
        // Accepted lengths are 2 to 1000 characters inclusive: "a" is rejected as too short and a
        // 1000-character text is sent.
        if (msg.length < 2) {
            sendEvent(
                UiMessage.InfoMessage(
                    resId = StringResources.sorry_comment_is_too_short
                )
            )
            return
        }
        if (msg.length > 1000) {
            sendEvent(
                UiMessage.InfoMessage(
                    resId = StringResources.please_reduce
                )
            )
            return
        }

        commentTextJob = viewModelScope.launch(exceptionHandler) {
            when (state.commentType) {
                is CommentAction.Edit -> {
                    updateComment(msg)
                }
                else -> {
                    // Without a reply target the comment is top-level with a null parent; the
                    // typed text replaces the message, so the "userName, " prefix stays only if
                    // the user kept it.
                    val reply = replyTarget?.copy(message = msg) ?: PendingReply("", null, msg)
                    replyTarget = reply
                    // The placeholder is set before publishComment, whose first buildListItems
                    // shows it as loading.
                    pendingComment = buildSendingState(reply)
                    publishComment()
                }
            }
        }
    }

    /**
     * Sends the comment that failed again (the retry of its row).
     */
    fun reloadCurrent(): Job {
        return viewModelScope.launch(exceptionHandler) {
            setLoadingJob()
        }
    }

    fun handleEndButtonClick() {
        when (entityType) {
            EntityType.STORY -> {
                showUserProfile(entityId)
            }
            EntityType.COUB -> {
                loadCoubCommentsAt(entityId)
            }
            else -> {
                // noop
            }
        }
    }

    /**
     * Expanding shows a loading row under the thread while its replies are fetched; collapsing
     * only hides the rows and keeps the loaded children.
     */
    fun toggleReplies(item: ReplyToggleItem): Job {
        return viewModelScope.launch(exceptionHandler) {
            when (item) {
                is ReplyToggleItem.ExpandState -> {
                    threads[item.parentId]?.let { thread ->
                        thread.isExpanded = true
                        thread.isLoading = true
                        buildListItems()
                        loadReplies(thread)
                        thread.isLoading = false
                    }
                }
                is ReplyToggleItem.CollapseState -> {
                    threads[item.parentId]?.isExpanded = false
                }
                else -> {
                    // noop
                }
            }
            buildListItems()
        }
    }

    /**
     * For a thread with replies, collapsed, the rows are parent then expand toggle; expanded, they
     * are parent, collapse toggle, then children, followed by any local replies and a matching
     * pending row.
     */
    internal fun buildListItems() {
        val list: MutableList<ListItem> = mutableListOf()
        pendingComment
            ?.takeIf { it.parentId == null }
            ?.also { list.add(it) }

        repliesByParent[-1]?.also { list.addAll(it) }
        threads.values.forEach { thread ->
            val parent = thread.parent
            list.add(parent)
            if (thread.isExpanded) {
                list.add(ReplyToggleItem.CollapseState(parent.commentId))
                list.addAll(thread.childList)
            }
            if (!thread.isExpanded && thread.hasReplies) {
                list.add(ReplyToggleItem.ExpandState(parent.commentId))
            }
            if (thread.isLoading) {
                list.add(LoadingItem())
            }
            repliesByParent[parent.commentId]?.also { list.addAll(it) }
            pendingComment
                ?.takeIf { it.parentId == parent.commentId }
                ?.also { list.add(it) }
        }
        if (loadingMore) {
            // The loading row fills the screen only when no other row was listed.
            list.add(LoadingItem(isFullHeight = list.isEmpty()))
        }

        sendState { copy(items = list) }
    }

    /**
     * Counts are pushed only if at least one comment was published while this model lived.
     */
    override fun onCleared() {
        coub?.let {
            if (publishedCount > 0) {
                it.commentsCount += publishedCount
                coubRepository.notifyCoubChanged(it)
            }
        }
        pendingCommentsCount?.let {
            if (publishedCount > 0) {
                storiesRepository.notifyCommentsCountChanged(entityId, it + publishedCount)
            }
        }
        super.onCleared()
    }

    internal suspend fun publishComment() {
        // With no reply target or no current channel, nothing is sent and no progress is shown.
        val currentReplyTarget = replyTarget ?: return
        val currentChannel = SessionManager.lastSession?.currentChannel ?: return

        sendState { copy(isSendProgress = true) }
        buildListItems()

        runCatching {
            // The create call goes through retry with 5 retries and a 2000 ms delay, and
            // runCatching catches whatever error is left.
            retry(
                retries = 5,
                delayMs = 2000
            ) {
                commentsApi.createComment(
                    message = currentReplyTarget.message,
                    entityId = entityId,
                    entityType = entityType,
                    channelId = currentChannel.id,
                    parentCommentId = currentReplyTarget.postId
                )
            }
        }.onSuccess { sendedComment ->
            val entryThread = threads[currentReplyTarget.postId]
            if (entryThread != null) {
                entryThread.childList.add(sendedComment.toCommentItem())
                entryThread.isExpanded = true
            } else {
                // The map is rebuilt so the new comment's thread is inserted first and keeps the
                // front position; the later puts only restore the old threads.
                val replyThreads = threads.entries.toList()
                threads.clear()
                threads[sendedComment.id] = sendedComment.toCommentThread()
                replyThreads.forEach { (id, thread) ->
                    threads[id] = thread
                }
            }
            // Cleared only on success, so the pending row is gone in the final buildListItems.
            pendingComment = null

            Analytics.logEvent("comment_published", buildEventParams { })
            publishedCount += 1
            resetInput()
            sendEvent(CommentsEvent.Dismiss)
        }.onFailure { throwable ->
            handleError(throwable)
            // On failure the row stays in place marked Error, so it can be sent again from its
            // row.
            pendingComment = pendingComment?.copy(state = CommentItem.State.Error)
        }

        sendState { copy(isSendProgress = false) }
        buildListItems()
    }

    /**
     * Fetches the coub to build a share URL from COUB_VIEW and its permalink; a failure is only
     * logged and no event is sent.
     */
    fun loadCoubCommentsAt(coubId: Int) {
        viewModelScope.launch(exceptionHandler) {
            runCatching {
                coubRepository.getCoubResult(coubId).getOrThrow()
            }.onSuccess {
                sendEvent(CommentsEvent.ShareUrlEvent(UrlProvider.COUB_VIEW + it.permalink))
            }.onFailure {
                Logger.error(it)
            }
        }
    }

    /**
     * Emits the story's URL as a share event.
     */
    fun showUserProfile(storyId: Int) {
        sendEvent(CommentsEvent.ShareUrlEvent(UrlBuilder.storyUrl(storyId)))
    }

    /**
     * Does nothing unless startEditComment set an id, and uses the same retry settings as
     * publishComment.
     */
    internal suspend fun updateComment(text: String) {
        val commentId = editingCommentId ?: return

        sendState { copy(isSendProgress = true) }
        buildListItems()
        runCatching {
            retry(retries = 5, delayMs = 2000) {
                commentsApi.fetchByName(text, commentId)
            }
        }.onSuccess { response ->
            val updatedComment = response.toCommentItem()
            // Local replies are searched first; break ends only this loop, so threads are searched
            // as well.
            for (comments in repliesByParent.values) {
                val pos = comments.indexOfFirst { it.commentId == updatedComment.commentId }
                if (pos >= 0) {
                    comments[pos] = updatedComment
                    break
                }
            }
            for (thread in threads.values) {
                if (thread.parent.commentId == commentId) {
                    thread.parent = updatedComment
                    break
                }
                // childList can hold rows other than comments, so the type is checked before
                // comparing ids.
                val pos = thread.childList.indexOfFirst { it is CommentItem.Comment && it.commentId == commentId }
                if (pos >= 0) {
                    thread.childList[pos] = updatedComment
                    break
                }
            }
            Analytics.logEvent("comment_updated", buildEventParams { })
            resetInput()
        }.onFailure { throwable ->
            handleError(throwable)
        }
        sendState { copy(isSendProgress = false) }
        buildListItems()
    }

    companion object
}
