/*
 * Loads more parent comments while loadingMore blocks reentry, rebuilding the list before and
 * after so the loading state shows.
 */
package com.evnelor.android.comments.presentation

public suspend fun CommentsViewModel.toggleLoadingBody() {
    if (loadingMore) return
    loadingMore = true
    buildListItems()
    // The failure is caught and printed, so the next lines still clear loadingMore.
    runCatching { loadParentComments() }
        .onFailure { it.printStackTrace() }
    loadingMore = false
    buildListItems()
}
