/*
 * Starts the feed's first load. It shows the progress bar and hides the empty layout and the list,
 * then picks one request by priority.
 */
package com.evnelor.android.fragments.feed

import app.ui.makeVisible
import app.ui.setGone
import com.evnelor.core.service.Reason
import com.evnelor.core.service.SessionManager

class InitialLoadAction(
    private val feed: FeedFragment,
) : Function0<Unit>
{
    override fun invoke()
    {
        val binding = feed.binding

        makeVisible(binding.progressBar)
        setGone(binding.emptyLayout.root)
        setGone(binding.recyclerView)

        // A start coub id other than -1 comes first, then a non-blank permalink, and both load the
        // start coub page. A logged-out user on the feed or smart type gets no request, so the
        // progress bar stays up. Any other case requests page 0 as the initial page.
        when {
            feed.startCoubId != -1 -> feed.callLoadStartCoubPage()

            !feed.startCoubPermalink.isNullOrBlank() -> feed.callLoadStartCoubPage()

            !SessionManager.isUserLoggedIn
                    && (feed.feedType == "feed" || feed.feedType == "smart")
            -> return

            else -> feed.callRequestPage(Reason.INITIAL_PAGE, 0)
        }
    }
}
