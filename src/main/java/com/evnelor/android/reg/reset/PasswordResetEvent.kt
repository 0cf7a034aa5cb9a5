/*
 * One-off UI events from password reset, where Success marks a completed reset.
 */
package com.evnelor.android.reg.reset

import app.fragment.flow.UiEvent

sealed class PasswordResetEvent : UiEvent {
    object Success : PasswordResetEvent()
}
