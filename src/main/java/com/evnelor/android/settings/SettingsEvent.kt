/*
 * One-off events the settings screen reacts to once, separate from list state.
 */
package com.evnelor.android.settings

import app.fragment.flow.UiEvent

sealed class SettingsEvent : UiEvent {
    object ReportProblem : SettingsEvent()
    object CacheCleared : SettingsEvent()
}
