/*
 * Expands or collapses the thread a toggle item belongs to, fetching replies on expansion when
 * none are loaded, then rebuilds the list items.
 */
package com.evnelor.android.comments.presentation

import app.comments.ui.ReplyToggleItem

internal suspend fun CommentsViewModel.updateRepliesBody(item: ReplyToggleItem) {
    // A toggle whose parent has no known thread is ignored, and the list is not rebuilt.
    val block = threads[item.parentId] ?: return
    when (item) {
        is ReplyToggleItem.CollapseState -> {
            block.isExpanded = false
        }
        is ReplyToggleItem.ExpandState -> {
            block.isExpanded = true
            // Replies are only fetched when none are loaded yet
            if (block.isChildListEmpty) {
                setLoadingRepliesBlock(block)
            }
        }
    }
    // Runs for both branches after any reply load finishes, so the list reflects the final
    // expanded and loading flags.
    buildListItems()
}
