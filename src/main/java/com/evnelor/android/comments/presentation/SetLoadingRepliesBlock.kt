/*
 * Loads a thread's replies with its loading flag raised, rebuilding list items first so the
 * loading state is shown.
 */
package com.evnelor.android.comments.presentation

import app.comments2.CommentsBlock

internal suspend fun CommentsViewModel.setLoadingRepliesBlock(block: CommentsBlock) {
    block.isLoading = true
    buildListItems()
    loadReplies(block)
    // The flag is cleared without rebuilding items; updateRepliesBody rebuilds them afterwards.
    block.isLoading = false
}
