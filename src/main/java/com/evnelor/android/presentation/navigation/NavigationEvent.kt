/*
 * Defines the UI event that tells the navigation list to scroll to its top.
 */
package com.evnelor.android.presentation.navigation

import app.fragment.flow.UiEvent

sealed class NavigationEvent : UiEvent {
    object ScrollToTop : NavigationEvent()
}
