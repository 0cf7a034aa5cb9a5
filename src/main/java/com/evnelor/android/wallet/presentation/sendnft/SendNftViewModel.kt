/*
 * Backs the send-NFT screen. It keeps the destination address and its validity as reported by the
 * UI, plus the selected NFT taken from saved state, and publishes the NFT's title, subtitle and
 * image in its state. send() checks the address first, then signs the transfer through WalletSync.
 * A successful result is reported as a SentAction with an explorer link, and a failed Result is
 * posted as an error. The sending flag is set before the request and cleared after it.
 */
package com.evnelor.android.wallet.presentation.sendnft

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.evnelor.android.wallet.presentation.common.NftCoubSelectionResult
import app.ui.requireStateValue
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import app.text2.AddressTemplate
import app.resources2.StringResources
import state.SendNftState
import app.fragment.flow.BaseViewModel
import app.wallet.WalletSync

class SendNftViewModel(
	savedStateHandle: SavedStateHandle,
	private val repository: WalletSync
) : BaseViewModel<SendNftState, SendNftAction>() {

	/**
	 * Address data is kept out of the state. updateAddress must run before send, or
	 * hasValidAddress stays false and send only emits the invalid-address message.
	 */
	private var address: String = ""
	private var hasValidAddress: Boolean = false
	/**
	 * Required in the saved state under this key, and replaced later through setSelectionResult.
	 */
	private var selectionResult: NftCoubSelectionResult = savedStateHandle.requireStateValue(
		"coub_selection_result_extra"
	)

	override fun createInitialState() = SendNftState(
		sending = false,
		title = selectionResult.title,
		subTitle = selectionResult.subTitle,
		imageUrl = selectionResult.imageUrl
	)

	fun updateAddress(address: String, hasValidAddress: Boolean) {
		this.address = address
		this.hasValidAddress = hasValidAddress
	}

	fun fillAddress(address: String) {
		sendEvent(SendNftAction.FillAddress(address))
	}

	/**
	 * Updates both the field that send and selectToken read and the fields the screen displays.
	 */
	fun setSelectionResult(selectionResult: NftCoubSelectionResult) {
		this.selectionResult = selectionResult
		sendState {
			copy(
				title = selectionResult.title,
				subTitle = selectionResult.subTitle,
				imageUrl = selectionResult.imageUrl
			)
		}
	}

	fun selectToken() {
		// The coubId is passed as the index of the token-selection event.
		sendEvent(SendNftAction.SelectTokenAction(selectionResult.coubId))
	}

	fun send() {
		if (!hasValidAddress) {
			sendEvent(SendNftAction.RunBlockAction(InvalidAddressMessage))
			return
		}

		viewModelScope.launch(exceptionHandler) {
			supervisorScope {
				updateState(SetSendingState)

				// Sign the NFT transfer and, on success, report the explorer link for it
				val signedTransactionResult = repository.fetchSignedTransaction(
					contractAddress = selectionResult.contractAddress,
					destinationAddress = address,
					tokenId = selectionResult.tokenId
				)

				if (signedTransactionResult.isSuccess) {
					val signedTransaction = signedTransactionResult.getOrThrow()
					// The sentValue lambda reads state.title only when the receiver invokes it, so
					// it reflects the state at that moment.
					sendEvent(
						SendNftAction.SentAction(
							sentAddress = address,
							blockchainUrl = AddressTemplate.applyAddress(
								repository.requireInfo().transaction_template,
								signedTransaction
							),
							sentValue = { state.title }
						)
					)
				}

				// A failure Result is posted as an error. On success exceptionOrNull is null, so
				// nothing is posted.
				signedTransactionResult.exceptionOrNull()?.let(::postError)
				// Clears the sending flag after both success and failure Results.
				updateState(ClearSendState)
			}

		}
	}

	/**
	 * These function objects are singletons, so each state update reuses the same instance.
	 */
	private object ClearSendState : (SendNftState) -> SendNftState {
		override fun invoke(state: SendNftState) = state.clearSending()

		private fun SendNftState.clearSending() = copy(sending = false)
	}

	private object SetSendingState : (SendNftState) -> SendNftState {
		override fun invoke(state: SendNftState) = state.setSending()

		private fun SendNftState.setSending() = copy(sending = true)
	}

	/**
	 * Resolves the invalid-address text with the Context the event receiver supplies.
	 */
	private object InvalidAddressMessage : (Context) -> String {
		override fun invoke(context: Context) = context.getString(StringResources.error_invalid_address)
	}
}
