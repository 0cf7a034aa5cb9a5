/*
 * Defines the one-shot events the view model sends to the sensitive-mark bottom sheet.
 */
package com.evnelor.android.presentation.ixberel

import app.fragment.flow.UiEvent

sealed class IxbeRelEvent : UiEvent {
    object Dismiss : IxbeRelEvent()

    data class EditInfo(val coubId: Int) : IxbeRelEvent()

    object ResultSent : IxbeRelEvent()
}
