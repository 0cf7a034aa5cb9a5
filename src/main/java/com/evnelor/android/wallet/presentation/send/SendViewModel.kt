/*
 * Runs the send-token screen: it copies wallet balances into screen state, checks the entered
 * address and amount, and submits the transfer. On creation it starts collecting the repository's
 * balance flow and, in a separate coroutine, triggers a fetch, so state fills in when data
 * arrives. The view reports the address and its validity through updateAddress and writes amount
 * directly. onSendClicked reads both and either emits one error event or launches the transfer,
 * setting inProgress around it.
 */
package com.evnelor.android.wallet.presentation.send

import androidx.lifecycle.viewModelScope
import app.fragment.flow.BaseViewModel
import app.resources2.StringResources
import app.send.SendState
import app.wallet.WalletSync
import app.text2.AddressTemplate
import app.text2.parseScaledDecimal
import app.text2.toGroupSign
import app.tokens.model.TokenType
import com.evnelor.android.wallet.presentation.send.choosetoken.ChooseTokenBottomSheetFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.collectLatest
import java.math.BigDecimal

internal class SendViewModel(
    private val repository: WalletSync
) : BaseViewModel<SendState, SendEvent>() {

    private var address: String = ""
    /**
     * Validity comes from the caller and is never checked here; it starts false, so send is
     * refused until updateAddress reports a valid address.
     */
    private var addressValid: Boolean = false
    /**
     * Raw amount text, parsed only when send is clicked.
     */
    var amount: String = ""

    init {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                repository.flow.collectLatest { balances ->
                    updateState { it.copy(tokenBalanceList = balances) }
                }
            }
        }
        // A separate launch keeps the fetch from queuing behind the collection above, which
        // suspends for as long as the flow stays open.
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                repository.fetchBoth()
            }
        }
    }

    override fun createInitialState(): SendState = SendState()

    fun updateAddress(address: String, addressValid: Boolean) {
        this.address = address
        this.addressValid = addressValid
    }

    /**
     * Only emits an event; the stored address changes solely through updateAddress.
     */
    fun onAddressChanged(address: String) {
        sendEvent(SendEvent.FillAddress(address))
    }

    fun openTokenChooser() {
        sendEvent(
            SendEvent.OpenChooseToken(
                ChooseTokenBottomSheetFragment.Extra(
                    vCoubBalance = state.tokenBalanceList.vCoubBalance,
                    vCoubDecimals = state.tokenBalanceList.vCoubDecimals,
                    coubBalance = state.tokenBalanceList.coubBalance,
                    coubDecimals = state.tokenBalanceList.coubDecimals,
                    selectedToken = state.tokenType
                )
            )
        )
    }

    /**
     * Checks run in order (address flag, positive amount, balance), and the first failure emits
     * its error and returns, so each click yields at most one error.
     */
    fun onSendClicked() {
        if (!addressValid) {
            sendEvent(
                SendEvent.AddressErrorEvent { context ->
                    context.getString(StringResources.error_invalid_address)
                }
            )
            return
        }

        val amountDecimal = parseScaledDecimal(amount, state.balanceAmount)
        // Zero or negative results are rejected before the balance comparison.
        if (amountDecimal <= BigDecimal.ZERO) {
            sendEvent(
                SendEvent.AmountErrorEvent { context ->
                    context.getString(StringResources.error_invalid_amount)
                }
            )
            return
        }

        val balance = state.balance.balance
        if (amountDecimal > balance) {
            sendEvent(
                SendEvent.AmountErrorEvent { context ->
                    val short = amountDecimal - balance
                    context.getString(
                        StringResources.error_short_amount,
                        short.toGroupSign(state.balanceAmount),
                        context.getString(state.tokenType.nameRes)
                    )
                }
            )
            return
        }

        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                updateState { it.copy(inProgress = true) }

                // toBigInteger drops any fractional part of the parsed amount.
                repository.transferToken(
                    destinationAddress = address,
                    amount = amountDecimal.toBigInteger(),
                    tokenType = state.tokenType
                ).onSuccess { txHash ->
                    sendEvent(
                        SendEvent.TransactionSentEvent(
                            sentAddress = address,
                            blockchainUrl = AddressTemplate
                                .applyAddress(repository.requireInfo().transaction_template, txHash),
                            sentValue = { context ->
                                String.format(
                                    "%s %s",
                                    amountDecimal.toGroupSign(state.balanceAmount),
                                    context.getString(state.tokenType.nameRes)
                                )
                            }
                        )
                    )
                }.onFailure(::postError)
                // Runs after either result handler, so the flag is cleared on both success and
                // failure of the returned Result.
                updateState { it.copy(inProgress = false) }
            }
        }
    }

    /**
     * Changing the token leaves the amount text alone; it is parsed again on the next send.
     */
    fun onTokenSelected(tokenType: TokenType) {
        updateState { it.copy(tokenType = tokenType) }
    }
}
