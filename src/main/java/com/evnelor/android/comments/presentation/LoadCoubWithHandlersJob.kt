package com.evnelor.android.comments.presentation

import kotlinx.coroutines.supervisorScope
import logging.Logger

private suspend fun CommentsViewModel.loadCoubWithHandlers(coubId: Int) = supervisorScope {
    // On error, the coub is never set and the failure is only logged.
    addDisposable(coubRepository.getCoub(coubId).subscribe({ coub ->
        this@loadCoubWithHandlers.coub = coub
    }, { e ->
        Logger.error(e)
    }))
}
