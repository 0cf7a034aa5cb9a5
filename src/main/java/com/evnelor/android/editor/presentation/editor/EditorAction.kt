/*
 * Defines the closed set of events the editor screen emits. Plain commands such as close, save,
 * undo and redo are single objects. Events that need data are data classes carrying it: an error,
 * a transfer status, candidate segments with a count limit, sound sheet mode and volume, popup
 * resources, or publish extras.
 */
package com.evnelor.android.editor.presentation.editor

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.fragment.flow.UiEvent
import com.evnelor.android.editor.presentation.EditorExtra
import com.evnelor.android.editor.presentation.editor.sound.SoundBottomSheet
import com.evnelor.core.entities.DraftSegment
import transfer.TransferStatus

sealed class EditorAction : UiEvent {

    object Close : EditorAction()

    data class Error(val error: Throwable) : EditorAction()

    object Dismiss : EditorAction()

    object Retry : EditorAction()

    object Save : EditorAction()

    object Publish : EditorAction()

    object Share : EditorAction()

    object Undo : EditorAction()

    object Redo : EditorAction()

    data class TransferError(val status: TransferStatus) : EditorAction()

    /**
     * Carries the segments to choose from together with the maximum count the handler is given.
     */
    data class ChooseSegments(
        val segments: List<DraftSegment>,
        val maxCount: Int
    ) : EditorAction()

    data class ShowSoundBottomSheet(
        val mode: SoundBottomSheet.Mode,
        val volume: Float
    ) : EditorAction()

    /**
     * All three values are Android resource ids, so the receiver resolves them against resources
     * before display.
     */
    data class Popup(
        @DrawableRes
        val iconResId: Int,
        @StringRes
        val titleResId: Int,
        @StringRes
        val messageResId: Int
    ) : EditorAction()

    data class OpenPublish(val extra: EditorExtra.NewCoub) : EditorAction()
}
