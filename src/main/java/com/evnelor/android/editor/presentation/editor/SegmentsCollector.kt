/*
 * Passes each list from the adapter's source to handleList unless the adapter is stopped;
 * collectLatest cancels work on an older list when a newer one arrives.
 */
package com.evnelor.android.editor.presentation.editor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class SegmentsCollector(
  private val adapter: AddMemberPayloadAdapter
) {

  suspend operator fun invoke(scope: CoroutineScope) {
    adapter.listSource.observe().collectLatest {
      if (adapter.isStopped()) return@collectLatest
      adapter.handleList(it)
    }
  }
}
