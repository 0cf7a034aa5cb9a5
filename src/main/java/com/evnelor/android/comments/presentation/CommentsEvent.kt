/*
 * One-off UI events from the comments screen: dismissing it, sharing a URL, or replacing the input
 * text.
 */
package com.evnelor.android.comments.presentation

import app.fragment.flow.UiEvent

sealed class CommentsEvent : UiEvent {
    object Dismiss : CommentsEvent()
    data class ShareUrlEvent(val url: String) : CommentsEvent()
    data class UpdateInput(val text: String) : CommentsEvent()
}
