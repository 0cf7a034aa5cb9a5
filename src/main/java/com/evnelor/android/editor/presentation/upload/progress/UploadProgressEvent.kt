/*
 * Defines the one-shot events the upload progress screen reacts to: closing, opening the editor
 * for a new or an edited source, or showing an error.
 */
package com.evnelor.android.editor.presentation.upload.progress

import com.evnelor.android.editor.domain.model.EditCoubSource
import com.evnelor.android.editor.domain.model.NewCoubSource
import app.fragment.flow.UiEvent

sealed interface UploadProgressEvent : UiEvent {

    object Close : UploadProgressEvent

    data class NewCoub(val draftId: String, val newCoubSource: NewCoubSource) : UploadProgressEvent

    data class EditCoub(val editCoubSource: EditCoubSource) : UploadProgressEvent

    /**
     * The error may be null, and it is passed on to the error screen unchanged.
     */
    data class Error(val error: Throwable?) : UploadProgressEvent

}
