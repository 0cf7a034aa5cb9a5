/*
 * Wallet screen UI event: OpenTorbeTo carries an address and a blockchain URL built for it.
 */
package com.evnelor.android.wallet.presentation.main

import app.fragment.flow.UiEvent

sealed class WalletAction : UiEvent {

    data class OpenTorbeTo(
        val address: String,
        val blockchainUrl: String
    ) : WalletAction()
}
