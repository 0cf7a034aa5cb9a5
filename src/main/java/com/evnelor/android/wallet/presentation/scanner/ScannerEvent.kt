/*
 * Defines the single event a scan emits when a code is accepted.
 */
package com.evnelor.android.wallet.presentation.scanner

import app.fragment.flow.UiEvent

sealed class ScannerEvent : UiEvent {
    data class ScannerResult(val address: String) : ScannerEvent()
}
