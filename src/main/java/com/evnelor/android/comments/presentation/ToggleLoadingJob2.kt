/*
 * Runs toggleLoadingBody inside a supervisorScope and suspends until it finishes.
 */
package com.evnelor.android.comments.presentation

import kotlinx.coroutines.supervisorScope

public suspend fun CommentsViewModel.toggleLoadingJob2() {
    supervisorScope {
        toggleLoadingBody()
    }
}
