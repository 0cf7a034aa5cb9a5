package com.evnelor.android.comments.presentation

import kotlinx.coroutines.supervisorScope
import logging.Logger

private suspend fun CommentsViewModel.loadCoubWithHandlers(coubId: Int) = supervisorScope {
    // On error, setCoub is never called and the failure is only logged.
    addDisposable(coubRepository.getCoub(coubId).subscribe({ coub ->
        setCoub(coub)
    }, { e ->
        Logger.error(e)
    }))
}
