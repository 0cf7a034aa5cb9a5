/*
 * One-off gallery UI events: redraw one list position, or ask for permissions.
 */
package com.evnelor.android.editor.presentation.upload.gallery

import app.fragment.flow.UiEvent

sealed class GalleryEvent : UiEvent {

    data class NotifyItemChangedEvent(val position: Int) : GalleryEvent()

    object RequestPermissionEvent : GalleryEvent()
}
