/*
 * Immutable UiState holding an optional upload status and a sessionChecked flag, defaulting to
 * null and false.
 */
package app.state

import app.fragment.flow.UiState
import transfer.TransferStatus

data class MainState(
	val status: TransferStatus.Upload? = null,
	val sessionChecked: Boolean = false,
) : UiState
