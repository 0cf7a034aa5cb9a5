/*
 * Reducer that wraps the given source as mediaSourceData and clears otherMediaSourceData, the
 * reverse of ReduceOtherPreviewSource.
 */
package com.evnelor.android.editor.presentation.editor

import com.evnelor.android.exoplayer2.source.j_2
import videoeditor.MediaSourceData

class ReducePreviewSource(
  private val source: j_2
) : (VideoEditorUiState) -> VideoEditorUiState {

  override fun invoke(state: VideoEditorUiState): VideoEditorUiState = state.copy(
      mediaSourceData = MediaSourceData(source),
      otherMediaSourceData = null
  )
}
