/*
 * Unless loadingMore is set, drops paging and the cached threads and replies, then force-reloads
 * the current entity.
 */
package com.evnelor.android.comments.presentation

public suspend fun CommentsViewModel.resetCommentsBody() {
    if (loadingMore) return
    paging = null
    threads.clear()
    repliesByParent.clear()
    setEntityAndLoad(entityId, entityType, /* force = */ true)
}
