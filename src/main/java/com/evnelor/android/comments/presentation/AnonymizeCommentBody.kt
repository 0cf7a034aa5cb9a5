/*
 * Calls the anonymize endpoint for one comment. On success it rewrites the first matching cached
 * reply, and the first matching thread parent or child, as a guest author. It then rebuilds the
 * list items and removes the id from jobsById. On failure it logs and posts the error, leaving the
 * caches unchanged.
 */
package com.evnelor.android.comments.presentation

import app.comments.ui.CommentItem
import logging.Logger

public suspend fun CommentsViewModel.anonymizeCommentBody(commentId: Int) {
    runCatching {
        commentsApi.anonymize(commentId)
    }.onFailure { e ->
        Logger.e(e); postError(e)
    }.onSuccess {
        // This stops at the first reply chunk that holds the id. If that item is not a Comment,
        // the reply search ends without a change.
        run replies@{
            repliesByParent.values.forEach { chunk ->
                val idx = chunk.indexOfFirst {
                    it.commentId == commentId
                }
                if (idx >= 0) {
                    val c = chunk[idx] as? CommentItem.Comment ?: return@replies
                    chunk[idx] = GuestAuthorMapper.toGuest(c)
                    return@replies
                }
            }
        }
        // Each thread's parent is checked before its children, and the first match ends the thread
        // search.
        run threads@{
            threads.values.forEach { t ->
                if (t.parent.commentId == commentId) {
                    t.parent = GuestAuthorMapper.toGuest(t.parent)
                    return@threads
                }
                val idx = t.childList.indexOfFirst {
                    (it as? CommentItem.Comment)?.commentId == commentId
                }
                if (idx >= 0) {
                    val c = t.childList[idx] as? CommentItem.Comment ?: return@threads
                    t.childList[idx] = GuestAuthorMapper.toGuest(c)
                    return@threads
                }
            }
        }

        buildListItems()
        jobsById.remove(commentId)
    }
}
