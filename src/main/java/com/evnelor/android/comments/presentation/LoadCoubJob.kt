/*
 * Fetches a coub by id and emits its share link as a comments view-model event.
 */
package com.evnelor.android.comments.presentation

import kotlinx.coroutines.supervisorScope
import app.share.ShareLinkFormatter

private suspend fun CommentsViewModel.loadCoub(coubId: Int) = supervisorScope {
    // The subscription is kept through addDisposable; on error the empty handler sends no event.
    addDisposable(coubRepository.getCoub(coubId).subscribe({ coub ->
        sendEvent(CommentsEvent.ShareUrlEvent(ShareLinkFormatter(coub).toString()))
    }, { }))
}
