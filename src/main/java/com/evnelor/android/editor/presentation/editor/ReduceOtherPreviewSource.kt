/*
 * Reducer that wraps the given source as otherMediaSourceData and clears mediaSourceData, so only
 * one of the two preview sources is set.
 */
package com.evnelor.android.editor.presentation.editor

import com.evnelor.android.exoplayer2.source.j_2
import videoeditor.MediaSourceData

class ReduceOtherPreviewSource(
  private val source: j_2
) : (VideoEditorUiState) -> VideoEditorUiState {

  override fun invoke(state: VideoEditorUiState): VideoEditorUiState = state.copy(
      mediaSourceData = null,
      otherMediaSourceData = MediaSourceData(source)
  )
}
