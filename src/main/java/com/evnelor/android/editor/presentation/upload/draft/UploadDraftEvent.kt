package com.evnelor.android.editor.presentation.upload.draft

import app.fragment.flow.UiEvent

/**
 * One-shot commands handled by UploadPrivoRioFragment.onEvent, each opening a screen or the
 * actions sheet.
 */
sealed class UploadDraftEvent : UiEvent {

    class ShowUploadProgress(val permalink: String) : UploadDraftEvent()

    class OpenDraftEditor(val draftId: String) : UploadDraftEvent()

    class EditCoubInfo(val coubId: Int) : UploadDraftEvent()

    class ShowDraftActions(val canEdit: Boolean, val canDelete: Boolean) : UploadDraftEvent()

}
