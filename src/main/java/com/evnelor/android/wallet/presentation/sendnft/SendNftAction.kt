/*
 * Defines the one-off UI events the send-NFT view model emits. Variants that produce text carry
 * Context lambdas, so the receiver resolves the strings.
 */
package com.evnelor.android.wallet.presentation.sendnft

import android.content.Context
import app.fragment.flow.UiEvent

sealed class SendNftAction : UiEvent {

	class RunBlockAction(val block: (Context) -> String) : SendNftAction()

	class SelectTokenAction(val index: Int) : SendNftAction()

	data class FillAddress(
		val address: String
	) : SendNftAction()

	class SentAction(
		val sentAddress: String,
		val blockchainUrl: String,
		val sentValue: (Context) -> String
	) : SendNftAction()
}
