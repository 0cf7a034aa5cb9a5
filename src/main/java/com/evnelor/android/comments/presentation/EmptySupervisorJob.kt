/*
 * Opens an empty supervisor scope, which completes as soon as it starts.
 */
package com.evnelor.android.comments.presentation

import kotlinx.coroutines.supervisorScope

private suspend fun emptySupervisor() = supervisorScope {
}
