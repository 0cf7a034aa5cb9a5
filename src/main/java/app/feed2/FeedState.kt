package app.feed2

import app.mvi.ViewState

/**
 * Defaults to an empty list, so FeedState() holds no changes.
 */
data class FeedState(
    val coubsChanges: List<CoubsChange<AuthorizedFeedItem>> = emptyList()
) : ViewState
