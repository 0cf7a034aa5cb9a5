/*
 * Applies one loaded page to the feed. It clears loading state and merges the page into the
 * adapter as the load reason directs, then updates the empty view, the loader and the footer.
 */
package com.evnelor.android.fragments.feed

import android.view.View
import app.feed3.FeedMode
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.feed.FooterItem
import com.evnelor.core.service.LoadedData
import com.evnelor.core.service.Reason

class OnPageLoadedAction(
    private val feed: FeedFragment,
    private val loaded: LoadedData<CoubVO>,
) : Function0<Unit>
{
    override fun invoke()
    {
        feed.resetLoadingUi()
        feed.isLoading = false

        val (data, reason) = loaded
        feed.hasMorePages = data.isLastPage

        // An initial page replaces everything, so old items are dropped before the new list is
        // built.
        if (reason == Reason.INITIAL_PAGE) feed.adapter?.clearItems()

        val list = feed.buildPageItems(data)

        when (reason)
        {
            Reason.INITIAL_PAGE -> feed.resetPage(data.page, list)

            Reason.INITIAL_PAGE_WITH_COUB -> {
                feed.resetPage(data.page, list)
                // Only this reason scrolls, to the adapter position of the start coub id once the
                // page is reset.
                feed.scrollToPositionInternal(feed.findAdapterPosition(feed.startCoubId))
            }

            Reason.TOP_PAGE -> feed.prependPage(data.page, list)

            Reason.BOTTOM_PAGE -> feed.appendPage(data.page, list)

            else -> {}
        }

        // True only when the adapter exists, is empty and the feed allows an empty view; a null
        // adapter hides the view.
        val isNoMessageShown = feed.adapter?.isEmpty() == true && feed.showEmptyView
        feed.binding.emptyView.root
            .visibility = if (isNoMessageShown) View.VISIBLE else View.GONE

        feed.adapter?.setLoaderShown(isShown = !feed.hasMorePages && feed.feedMode == FeedMode.CARDS)
        if (feed.hasMorePages) feed.adapter?.appendIfNew(FooterItem.INSTANCE)

        feed.isLoading = false
    }
}
