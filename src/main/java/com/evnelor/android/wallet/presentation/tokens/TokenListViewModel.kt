/*
 * Presents wallet token balances as list state and lets the user refresh them. Each account from
 * the repository flow replaces the whole list with two items, VCOUB then COUB. Fetch results are
 * never written to state directly, so the list changes only when the flow emits.
 */
package com.evnelor.android.wallet.presentation.tokens

import androidx.lifecycle.viewModelScope
import app.tokens.model.TokenType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import wallet.tokens.TokenListState
import app.tokens.TokenItem
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiEvent
import app.wallet.WalletSync

class TokenListViewModel(private val repository: WalletSync) : BaseViewModel<TokenListState, UiEvent>() {
    override fun createInitialState(): TokenListState {
        return TokenListState()
    }

    init {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                repository.flow.collectLatest { walletAccount ->
                    sendState {
                        copy(items = listOf(
                            TokenItem(TokenType.VCOUB, walletAccount.vCoubTokenBalance),
                            TokenItem(TokenType.COUB, walletAccount.coubTokenBalance)))
                    }
                }
            }
        }

        // This runs in its own coroutine because collectLatest above suspends while the flow keeps
        // emitting, which would hold back this first fetch.
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                repository.fetchBoth()
            }
        }
    }

    fun refresh() {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                sendState { copy(isRefreshing = true) }
                val result = repository.fetchBoth()
                (result.exceptionOrNull())?.let { postError(it) }
                // A failure carried in the returned Result does not skip this step, so the
                // refreshing flag is cleared on both success and failure.
                sendState { copy(isRefreshing = false) }
            }
        }
    }
}
