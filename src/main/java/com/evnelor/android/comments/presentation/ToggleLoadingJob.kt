/*
 * Loads one page of parent comments, setting the loading-more flag and rebuilding items before and
 * after.
 */
package com.evnelor.android.comments.presentation

import kotlinx.coroutines.supervisorScope

internal suspend fun CommentsViewModel.toggleLoading(keepCurrent: Boolean) = supervisorScope {
    // With keepCurrent false, comments are reloaded before the page load.
    if (!keepCurrent) {
        reloadComments()
    }
    setLoadingMore(true)
    rebuildItems()
    loadParentCommentsPage()
    setLoadingMore(false)
    rebuildItems()
}
