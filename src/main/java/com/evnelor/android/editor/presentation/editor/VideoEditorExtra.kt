/*
 * Parcelable arguments that choose how the video editor opens: a new coub with a draft id and
 * source, an existing draft by its id, or editing a coub from its source.
 */
package com.evnelor.android.editor.presentation.editor

import android.os.Parcelable
import com.evnelor.android.editor.domain.model.EditCoubSource
import com.evnelor.android.editor.domain.model.NewCoubSource
import kotlinx.parcelize.Parcelize

sealed class VideoEditorExtra : Parcelable {
    @Parcelize
    data class NewCoub(val draftId: String, val source: NewCoubSource) : VideoEditorExtra()

    @Parcelize
    data class Draft(val draftId: String) : VideoEditorExtra()

    @Parcelize
    data class EditCoub(val source: EditCoubSource) : VideoEditorExtra()
}
