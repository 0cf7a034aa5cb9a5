package com.evnelor.android.comments.presentation

public suspend fun CommentsViewModel.toggleLoadingBody() {
    if (isLoadingMore) return
    isLoadingMore = true
    rebuildItems()
    // Errors are only printed, so the loading flag always clears.
    runCatching { loadParentCommentsPage() }
        .onFailure { it.printStackTrace() }
    isLoadingMore = false
    rebuildItems()
}
